/*
 * Robolectric tests that reach TopicsFragment by routes other than the chapter list: a home
 * favourite slot holding only a name, extras from a search result, links inside a topic page, and
 * related-topic rows on the table and video screens opened from search. start builds the
 * HomeActivity intent, optionally with extras, and passes it to the inherited startHome. tapLink
 * calls the WebView client's shouldOverrideUrlLoading directly and returns whether the client took
 * the URL. tapRow lays the RecyclerView out by hand so its rows exist before they are tapped.
 */
package com.mm.professional.ui.medicaltopics;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.ui.video.VideoPlayFragment;
import com.mm.professional.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic opened by name alone, by id alone (its page's links), from search and from related-topic rows. */
@RunWith(RobolectricTestRunner.class)
public class TopicsFragmentTest extends HomeTestBase {

    /**
     * Root of the installed content, used to build file URLs of its pages.
     */
    private File content;
    private StorageUtil store;

    @Before
    public void setUp() throws Exception {
        content = TestProfessionalApplication.installContent();
        store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        // The pearl of the day would open over the screens; it is not what these tests look at.
        store.setBoolean("show_pearl_of_the_day", false);
    }

    /** HomeActivity as the launcher starts it, or as a search result starts it with these extras. */
    private void start(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (extras != null) {
            // Extras are copied onto the intent only when given; null starts home as the launcher
            // would.
            intent.putExtras(extras);
        }
        startHome(intent);
    }

    private WebView webView() {
        return current().getView().findViewById(R.id.wvTopic);
    }

    private boolean tapLink(String url) {
        // No page loads under Robolectric, so links go straight to the client; true means the app
        // took the URL, false lets the WebView load it in place.
        boolean handled = shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), url);
        idle();
        return handled;
    }

    @Test
    public void homeSlotOpensATopicByItsNameAlone() {
        Favorite1Items slot = new Favorite1Items();
        // The name is stored in lower case, so finding the topic depends on a match that ignores
        // case.
        slot.setName("oxygen levels");
        slot.setType("Medical Topics");
        store.putObject("Favorite1", slot);
        start(null);

        // The first home favourite item opens the slot stored under Favorite1.
        activity.findViewById(R.id.mFavoriteItem1).performClick();
        idle();
        assertTrue(current() instanceof TopicsFragment);
        // Found by name, ignoring case: its page, its own title and its place in the content
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/content_v2/oxygen-levels.html"));
        assertEquals("Oxygen Levels", title());
        assertEquals(Arrays.asList("Lungs and Breathing", "Breathing Basics", "Oxygen Levels"), breadcrumb());
    }

    @Test
    public void searchResultTopicReturnsToSearchOnBack() {
        Bundle extras = new Bundle();
        // These extras make home open the topic at once, with no chapter list underneath.
        extras.putString("SearchActivity", "topics");
        extras.putString("topicName", "Wound Care");
        extras.putString("topicId", "wound-care");
        start(extras);

        assertTrue(current() instanceof TopicsFragment);
        assertEquals("Wound Care", title());
        activity.onBackPressed();
        // Back finishes the activity instead of showing home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageLinksOpenOtherTopics() {
        Favorite1Items slot = new Favorite1Items();
        slot.setName("Heart Rhythm");
        slot.setType("Medical Topics");
        store.putObject("Favorite1", slot);
        start(null);
        activity.findViewById(R.id.mFavoriteItem1).performClick();
        idle();
        Fragment rhythm = current();
        // Base file URL of the content directory, with a trailing slash so page names can be
        // appended.
        String page = "file://" + content.getAbsolutePath() + "/";

        // An anchor in this page loads in place; a link to a missing page is swallowed
        assertFalse(tapLink(page + "heart-rhythm.html#tbl-heart-rates"));
        assertTrue(tapLink(page + "missing.html"));
        assertSame(rhythm, current());

        // Another page opens as a topic known by its id alone
        assertTrue(tapLink(page + "blood-pressure.html"));
        assertTrue(current() instanceof TopicsFragment);
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/blood-pressure.html"));
        assertEquals("Blood Pressure", title());
        assertEquals(Arrays.asList("Heart and Circulation", "Heart Basics", "Blood Pressure"), breadcrumb());

        // A web link asks before leaving the app
        assertTrue(tapLink("https://example.org/guide"));
        // The first click starts nothing: the external page opens only after the dialog's positive
        // button is pressed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Back from the linked topic brings back the same fragment instance, not a new one.
        activity.onBackPressed();
        idle();
        assertSame(rhythm, current());
        assertEquals("Heart Rhythm", title());
    }

    @Test
    public void relatedTopicRowsOpenTheirTopic() {
        // A table from search lists the topics it appears in
        Bundle extras = new Bundle();
        extras.putString("SearchActivity", "tables");
        extras.putString("mediaResponse", "Pulse and Breathing at Rest");
        // The topic id carries the table's anchor after the page name.
        extras.putString("topicId", "breathing-rate.html#tbl-rest-values");
        extras.putString("url", "breathing-rate.html#tbl-rest-values");
        start(extras);
        assertTrue(current() instanceof ResourceTableDetail);
        // Row 1 of the table's list of related topics must read Heart Rhythm.
        tapRow(1, "Heart Rhythm");
        assertTrue(current() instanceof TopicsFragment);
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/heart-rhythm.html"));
        activity.onBackPressed();
        idle();
        // Back returns to the table screen with its title.
        assertTrue(current() instanceof ResourceTableDetail);
        assertEquals("Pulse and Breathing at Rest", title());

        // The video screen stops its video before the topic opens
        extras = new Bundle();
        extras.putString("SearchActivity", "videos");
        extras.putString("videoResponse", "Hand Washing");
        extras.putString("path", "1001");
        extras.putString("mVideoURL", "searchType");
        File local = new File(ProfessionalApplication.filesDirectory, "downloadvideos/Hand Washing.mp4");
        // Registers a 10000 ms duration with no preparation delay for the local video file, so the
        // shadow media player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        start(extras);
        VideoPlayFragment video = (VideoPlayFragment) current();
        assertTrue(video.isPlaying());
        tapRow(0, "Wound Care");
        assertTrue(current() instanceof TopicsFragment);
        // After the topic opens, the video fragment reports not playing and a duration of 0.
        assertFalse(video.isPlaying());
        assertEquals(0, video.getDuration());
    }

    /** Taps a row of the screen's related-topic list, once it is laid out. */
    private void tapRow(int position, String name) {
        RecyclerView rows = current().getView().findViewById(R.id.location_listview);
        // Exact width 720 and height at most 1280; the layout pass creates view holders only for
        // rows that fit, and a lookup for any other position finds none.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, 1280);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // The row's text is checked before the tap, so a change in row order fails here.
        assertEquals(name, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        row.performClick();
        idle();
    }
}
