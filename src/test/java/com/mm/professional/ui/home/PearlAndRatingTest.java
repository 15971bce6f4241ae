/*
 * Covers the dialogs HomeActivity can show on start: a pearl of the day read from a Pearls.json
 * written into the sample content, the offline-images notice, and the rating prompt driven by
 * StorageUtil keys. Pearl tests build the activity and poll with dialogWith, because the pearl
 * appears only after a background read. The rating tests preset four store keys through
 * promptShows and check once. Buttons are pressed through click, which idles so the follow-up
 * dialog, screen or store write is in place before the next assertion.
 */
package com.mm.professional.ui.home;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pearl of the day, the offline-images notice and the rating prompt, from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class PearlAndRatingTest extends HomeTestBase {

    /**
     * The application context and its StorageUtil, fetched before each test and used to preset and
     * read the dialog state keys.
     */
    private Context app;
    private StorageUtil store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = StorageUtil.getInstance(app);
    }

    /** The sample content with a Pearls.json of one pearl dated on the given day. */
    private static void pearlOn(Date day) throws Exception {
        // installContent returns the content directory, and the file in it is overwritten with one
        // pearl. The pearl's date is the day in yyyy-MM-dd under Locale.US followed by T00:00:00;
        // today's date shows it and yesterday's does not, as the tests below check.
        File content = TestProfessionalApplication.installContent();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day);
        Files.write(new File(content, "Json/Pearls.json").toPath(), ("[{\"id\": \"wound-care\", \"title\": \"Wound Care\","
                + " \"text\": \"Clean water is enough.\", \"date\": \"" + date + "T00:00:00\"}]").getBytes(StandardCharsets.UTF_8));
    }

    private static Date daysAgo(int days) {
        // Counts back from the current time and keeps the time of day; Calendar.add rolls across
        // month and year boundaries.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    /** The latest dialog once it shows the text, waiting for the pearl's background read. */
    private static AlertDialog dialogWith(int id, String text) throws InterruptedException {
        // Runs up to 100 rounds of idle, check and a 50 ms sleep, about five seconds in all, then
        // returns null. Asserting that a dialog is absent therefore always costs the full wait.
        for (int i = 0; i < 100; i++) {
            idle();
            AlertDialog dialog = showing(id, text);
            if (dialog != null) {
                return dialog;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The latest dialog if it is showing the text now. */
    private static AlertDialog showing(int id, String text) {
        // Only the latest dialog is examined, and it must be showing with exactly the given text
        // in the view with that id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView view = dialog.findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private AlertDialog dialogWith(int id, int text) throws InterruptedException {
        return dialogWith(id, app.getString(text));
    }

    private static void click(AlertDialog dialog, int button) {
        // idle() after the click lets the dialog's handler finish before the caller asserts.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void todaysPearlShowsOnceADayAndLearnMoreOpensTheTopic() throws Exception {
        pearlOn(new Date());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog pearl = dialogWith(R.id.content_title, "Wound Care");
        assertEquals("Clean water is enough.", ((TextView) pearl.findViewById(R.id.content_text)).getText().toString());
        // Showing the pearl stores today as MM-dd under last_shown_pearl_day; the negative button
        // opens TopicsFragment with the pearl's id as topicId.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), store.getString("last_shown_pearl_day"));
        click(pearl, DialogInterface.BUTTON_NEGATIVE);
        Fragment topic = controller.get().getFragmentManager().findFragmentById(R.id.container_fragment);
        assertTrue(topic instanceof TopicsFragment);
        assertEquals("wound-care", topic.getArguments().getString("topicId"));

        // Back in the app the same day, it does not show again
        ShadowDialog.reset();
        // ShadowDialog.reset drops the first pearl so it cannot match again; pausing and resuming
        // the same activity then shows nothing.
        controller.pause().resume();
        assertNull(dialogWith(R.id.content_title, "Wound Care"));
    }

    @Test
    public void settingsTurnThePearlOffOrKeepItAndTheDrawerShowsItOnDemand() throws Exception {
        pearlOn(new Date());
        startHome();
        dialogWith(R.id.content_title, "Wound Care").findViewById(R.id.settings_icon).performClick();
        click(dialogWith(android.R.id.message, R.string.pearl_of_the_day_settings), DialogInterface.BUTTON_POSITIVE);
        // The positive button of the settings question turns the pearl off; reading with a default
        // of true shows that false was written.
        assertFalse(store.getBoolean("show_pearl_of_the_day", true));

        // Off, and already shown today: the drawer's Pearl still shows it
        drawer(R.id.nav_pearl);
        dialogWith(R.id.content_title, "Wound Care").findViewById(R.id.settings_icon).performClick();
        click(dialogWith(android.R.id.message, R.string.pearl_of_the_day_settings), DialogInterface.BUTTON_NEGATIVE);
        // Here the negative button keeps the pearl on, and the default of false shows that true
        // was written.
        assertTrue(store.getBoolean("show_pearl_of_the_day", false));
    }

    @Test
    public void noPearlForTodayShowsNothingAndNoFileShowsTheUpdateMessage() throws Exception {
        pearlOn(daysAgo(1));
        startHome();
        // A pearl dated yesterday shows neither on start nor from the drawer, and
        // last_shown_pearl_day stays empty.
        assertNull(dialogWith(R.id.content_title, "Wound Care"));
        assertEquals("", store.getString("last_shown_pearl_day"));
        drawer(R.id.nav_pearl);
        assertNull(dialogWith(R.id.content_title, "Wound Care"));

        // Deleting the Pearls.json makes the drawer's Pearl item show a toast with
        // pearls_update_message.
        new File(ProfessionalApplication.filesDirectory, "content_v2/Json/Pearls.json").delete();
        drawer(R.id.nav_pearl);
        assertEquals(app.getString(R.string.pearls_update_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineImagesNoticeLeadsToThePearl() throws Exception {
        pearlOn(new Date());
        // With this flag set, the offline-images notice shows first and the pearl waits for its
        // positive button, which also clears the flag.
        store.setBoolean("store_images_offline_diloag", true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog notice = dialogWith(android.R.id.message, R.string.dialog_image_offline);
        assertNull(dialogWith(R.id.content_title, "Wound Care"));
        click(notice, DialogInterface.BUTTON_POSITIVE);
        assertFalse(store.getBoolean("store_images_offline_diloag"));
        assertTrue(dialogWith(R.id.content_title, "Wound Care").isShowing());
    }

    /** Stores the rating state and starts home; true when the rating prompt shows. */
    private boolean promptShows(int flag, int opens, int days, int answered) throws InterruptedException {
        // Stores the prompt flag, the launch count, the date as dd/MM/yyyy that many days back,
        // and dilog_open_count. ShadowDialog.reset keeps a prompt from an earlier call from
        // counting.
        store.setInt("rate_the_app_flag", flag);
        store.setInt("app_open_count", opens);
        store.setString("app_open_date", new SimpleDateFormat("dd/MM/yyyy").format(daysAgo(days)));
        store.setInt("dilog_open_count", answered);
        ShadowDialog.reset();
        startHome();
        // The prompt opens in onCreate, so no waiting
        return showing(android.R.id.message, app.getString(R.string.msg_rate_the_app)) != null;
    }

    @Test
    public void ratingPromptThresholds() throws Exception {
        // Default: the 10th launch and 14 days
        assertFalse(promptShows(0, 8, 14, 0));
        // Eight stored launches with 14 days and nine with 13 days both stay silent, while nine
        // with 14 days shows the prompt. Showing it raises dilog_open_count from 0 to 1.
        assertFalse(promptShows(0, 9, 13, 0));
        assertTrue(promptShows(0, 9, 14, 0));
        assertEquals(1, store.getInt("dilog_open_count"));
        // Later: 29 days; Dismiss: 366 days; launches no longer count
        assertFalse(promptShows(1, 0, 28, 1));
        assertTrue(promptShows(1, 0, 29, 1));
        assertFalse(promptShows(2, 0, 365, 1));
        assertTrue(promptShows(2, 0, 366, 1));
        // Never after four answers
        assertFalse(promptShows(0, 9, 14, 4));
    }

    @Test
    public void rateNowLeadsToTheStoreAndLaterOrDismissStoreTheirFlags() throws Exception {
        assertTrue(promptShows(0, 9, 14, 0));
        click(dialogWith(android.R.id.message, R.string.msg_rate_the_app), DialogInterface.BUTTON_POSITIVE);
        AlertDialog confirm = dialogWith(android.R.id.message, R.string.proceed_outside_app);
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.mm.professional", market.getDataString());
        // After Rate now and the outside-app confirmation, dilog_open_count ends at 5, above the
        // four answers that already stop the prompt.
        assertEquals(5, store.getInt("dilog_open_count"));

        assertTrue(promptShows(0, 9, 14, 0));
        click(dialogWith(android.R.id.message, R.string.msg_rate_the_app), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, store.getInt("rate_the_app_flag"));
        // Later stores flag 1 and counts a second answer on top of the 1 from showing. It also
        // resets app_open_date to today, so the 29 days count from now.
        assertEquals(2, store.getInt("dilog_open_count"));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), store.getString("app_open_date"));

        assertTrue(promptShows(0, 9, 14, 0));
        click(dialogWith(android.R.id.message, R.string.msg_rate_the_app), DialogInterface.BUTTON_NEUTRAL);
        // Dismiss, the neutral button, stores flag 2, the flag with the 366-day wait.
        assertEquals(2, store.getInt("rate_the_app_flag"));

        // Offline, Now keeps the prompt up and asks for a connection
        assertTrue(promptShows(0, 9, 14, 0));
        offline();
        click(dialogWith(android.R.id.message, R.string.msg_rate_the_app), DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.turnOnInternet), ShadowToast.getTextOfLatestToast());
        assertTrue(dialogWith(android.R.id.message, R.string.msg_rate_the_app).isShowing());
    }
}
