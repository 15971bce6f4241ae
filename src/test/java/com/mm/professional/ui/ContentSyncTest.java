/*
 * Drives HomeActivity and DownloadActivity under Robolectric and checks what a content download
 * leaves behind: files under content_v2, StorageUtil keys such as LastUpdatedDate and
 * ImageDefault, and the search index that DbHelper builds. Each test first arranges state with
 * installContent, stored keys or offline(), then starts a screen or DownloadActivity directly.
 * runDownload takes the intent a screen started and runs it until DownloadActivity finishes and
 * hands back to HomeActivity. Network answers reach the main looper from other threads, so the
 * tests rely on HomeTestBase's idle and await to pump it before they assert.
 */
package com.mm.professional.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.db.DbData;
import com.mm.professional.db.DbHelper;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.home.HomeFragment;
import com.mm.professional.ui.search.AlphabetFragment;
import com.mm.professional.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content download and sync from HomeActivity against the in-process stub server: the first run,
 * Sync Now, the download and its failures, content settings, and the search index built from the
 * content.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest extends HomeTestBase {

    private Context app;
    private StorageUtil store;
    /**
     * The installed content directory. images() and the JSON and appDetail.js checks all resolve
     * under it, and the offline test checks that it does not exist to show nothing was unpacked.
     */
    private File content;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = StorageUtil.getInstance(app);
        // Built from ProfessionalApplication.filesDirectory, so it names the same directory the
        // app writes its content into.
        content = new File(ProfessionalApplication.filesDirectory, "content_v2");
    }

    /** The server's content date as yyyyMMdd, from the stub server's settings. */
    static String serverDate() throws Exception {
        Properties settings = new Properties();
        // The relative path resolves against the test process's working directory, not the app's
        // files directory.
        try (FileInputStream in = new FileInputStream("stubs/server/data/server.properties")) {
            settings.load(in);
        }
        // Dashes are stripped so a yyyy-MM-dd value becomes yyyyMMdd, the form the app stores
        // under LastUpdatedDate. Expected dates therefore follow the properties file rather than a
        // constant in the test.
        return settings.getProperty("content.date").replace("-", "");
    }

    /** Runs the DownloadActivity that the screen started until it returns to HomeActivity. */
    private static DownloadActivity runDownload(Intent intent) throws InterruptedException {
        // Fails at once if the screen started something other than DownloadActivity, so a wrong
        // navigation is reported here rather than as a timeout in await.
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, which begins the download.
        // await then pumps the looper for up to about five seconds (100 rounds of 50 ms) until the
        // activity finishes.
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        await(download::isFinishing);
        // Success, failure and offline runs must all end by starting HomeActivity; every test that
        // uses this helper checks that.
        assertEquals(HomeActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        return download;
    }

    private File images() {
        // The ~ is a literal directory name inside content_v2; java.io.File does not expand it.
        return new File(content, "~/media/manual/professional/images");
    }

    @Test
    public void firstRunSaysContentIsMissingAndTheDrawersSyncNowDownloadsIt() throws Exception {
        startHome();
        // With no content installed, the home screen shows the pearls update toast on start-up
        // without any tap.
        assertEquals(app.getString(R.string.pearls_update_message), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.alphabet_button).performClick();
        assertEquals(app.getString(R.string.atoz_update_message), ShadowToast.getTextOfLatestToast());

        drawer(R.id.nav_sync);
        assertTrue(current() instanceof SyncNowFragment);
        TextView status = activity.findViewById(R.id.mTvSyncStatus);
        // The status text is filled in only after the server answers, so the test waits for it to
        // become non-empty.
        await(() -> status.length() > 0);
        assertEquals(app.getString(R.string.new_content_available), status.getText().toString());
        assertEquals(app.getString(R.string.no_content_yet), ((TextView) activity.findViewById(R.id.mTvContentDate)).getText().toString());
        activity.findViewById(R.id.mBtnSyncNow).performClick();
        // Sync Now does not download in place; it starts DownloadActivity, whose intent the shadow
        // records and runDownload then runs.
        runDownload(shadowOf(activity).getNextStartedActivity());

        assertEquals(app.getString(R.string.content_downloaded), ShadowToast.getTextOfLatestToast());
        // A successful download stores the server's date, keeps images on the device and sets the
        // unzip-completed flag.
        assertEquals(serverDate(), store.getString("LastUpdatedDate"));
        assertEquals("ImagesOnDevice", store.getString("ImageDefault"));
        assertTrue(store.getBoolean("unzipcompleted"));
        assertTrue(new File(images(), "heart-chambers.png").exists());
        // The index is rebuilt from the new content, so a Tables search for the phrase finds
        // exactly one row.
        assertEquals(1, new DbHelper(app).getSearchedDataWithFilter("resting heart", "Tables").size());
        // The package's links point at the server the app asked
        assertTrue(new String(Files.readAllBytes(new File(content, "Json/figures.json").toPath()), StandardCharsets.UTF_8)
                .contains(TestProfessionalApplication.SERVER_URL));

        // Back home, the A–Z button and the pearl find their files
        ShadowToast.reset();
        // A new HomeActivity reads the content again; the pearls toast not coming back shows the
        // files are found.
        startHome();
        drawer(R.id.nav_pearl);
        assertFalse(app.getString(R.string.pearls_update_message).equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.alphabet_button).performClick();
        idle();
        // The A–Z button now opens AlphabetFragment instead of showing the update toast.
        assertTrue(current() instanceof AlphabetFragment);
    }

    @Test
    public void downloadRebuildsTheSearchIndexThatTheCopiedDatabaseHolds() throws Exception {
        // Content is put in place without DownloadActivity, and the index is built by calling
        // createSearchIndex directly.
        TestProfessionalApplication.installContent();
        DbHelper db = new DbHelper(app);
        db.createSearchIndex();
        // A quote is a plain character of the query, not SQL
        assertTrue(db.getSearchedData("heart's").isEmpty());
        List<DbData> tables = db.getSearchedDataWithFilter("heart", "Tables");
        assertEquals(1, tables.size());
        // A table row carries the table's anchor as its url and the name of the topic that holds
        // it.
        assertEquals("tbl-heart-rates", tables.get(0).getUrl());
        assertEquals("Heart Rhythm", tables.get(0).getRelatedTopicName());
        DbData figure = db.getSingleDataWithFigureTitle("airways and vessels");
        assertEquals("Figures", figure.getType());
        assertEquals("breathing-rate", figure.getRelatedTopicId());
        assertTrue(figure.getFiguresDescription().contains("Airways"));
        assertNotNull(figure.getFiguresCopyright());
        // A chapter without topics is a page itself, and videos keep their own related topic
        assertEquals("heart-care", db.getSearchedDataWithFilter("everyday", "Medical Topics").get(0).getUrl());
        assertEquals("Heart Rhythm", db.getSearchedDataWithFilter("pulse", "Videos").get(0).getRelatedTopicName());
        // Row count for a broad one-letter query; it is the baseline for the rebuild below.
        int rows = db.getSearchedData("e").size();

        // A list the new content no longer has leaves the index after the next download
        new File(content, "Json/threedmodels.json").delete();
        // Rebuilding after deleting threedmodels.json drops that list's rows. The baseline shrinks
        // by exactly two, so the model list contributed two rows that match "e".
        db.createSearchIndex();
        assertTrue(db.getSearchedDataWithFilter("model", "3D Models").isEmpty());
        assertEquals(rows - 2, db.getSearchedData("e").size());

        // The home screen copies the database out; the copy holds every row
        startHome();
        // The home screen writes a copy of the database into filesDirectory under
        // DbHelper.DATABASE_NAME. The copy is opened read-only so the check cannot change it.
        File copy = new File(ProfessionalApplication.filesDirectory, DbHelper.DATABASE_NAME);
        SQLiteDatabase copied = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Equal searchdata counts in the live database and the copy show the copy was taken after
        // the rebuild above.
        assertEquals(DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "searchdata"), DatabaseUtils.queryNumEntries(copied, "searchdata"));
        copied.close();
    }

    @Test
    public void failedDownloadKeepsTheInstalledContent() throws Exception {
        TestProfessionalApplication.installContent();
        // A known value stored beforehand lets the test see that a failed download leaves
        // LastUpdatedDate untouched.
        store.setString("LastUpdatedDate", "20260101");
        // The package cannot be written where the download puts it
        assertTrue(new File(ProfessionalApplication.filesDirectory, "contentpackage.zip").mkdirs());
        // With a directory already at the zip's path, writing the package fails, which drives the
        // failure path without any network fault.
        runDownload(new Intent(app, DownloadActivity.class));
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("20260101", store.getString("LastUpdatedDate"));
        // Failure must not start unzipping, must keep the installed Pearls.json and must leave no
        // content_v2_new directory.
        assertFalse(store.getBoolean("UnZipstarted"));
        assertTrue(new File(content, "Json/Pearls.json").exists());
        assertFalse(new File(ProfessionalApplication.filesDirectory, "content_v2_new").exists());
    }

    @Test
    public void offlineDownloadSaysSoAndChangesNothing() throws Exception {
        offline();
        runDownload(new Intent(app, DownloadActivity.class));
        assertEquals(app.getString(R.string.turnOnInternet), ShadowToast.getTextOfLatestToast());
        // Offline, nothing is unpacked and no date is stored.
        assertFalse(content.exists());
        assertEquals("", store.getString("LastUpdatedDate"));
    }

    @Test
    public void syncScreenComparesDatesAndLaterLeavesTheUpdateLink() throws Exception {
        TestProfessionalApplication.installContent();
        // Storing the server's own date makes the dates match, so the screen reports up to date
        // and hides Sync Now.
        store.setString("LastUpdatedDate", serverDate());
        startHome();
        drawer(R.id.nav_sync);
        TextView status = activity.findViewById(R.id.mTvSyncStatus);
        await(() -> status.length() > 0);
        assertEquals(app.getString(R.string.content_up_to_date), status.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.mBtnSyncNow).getVisibility());
        activity.onBackPressed();
        idle();

        // The resources' sync dialog marks its list as missing: the update is offered all the same
        store.setBoolean("FromLabTestresource", true);
        drawer(R.id.nav_sync);
        TextView missing = activity.findViewById(R.id.mTvSyncStatus);
        await(() -> missing.length() > 0);
        assertEquals(app.getString(R.string.new_content_available), missing.getText().toString());
        assertFalse(store.getBoolean("FromLabTestresource"));
        // Later records UpdateLater and returns to HomeFragment;
        // downloadKeepsTheImageModeAndItsFlags shows that a download clears the flag again.
        activity.findViewById(R.id.mBtnSyncLater).performClick();
        idle();
        assertTrue(store.getBoolean("UpdateLater"));
        assertTrue(current() instanceof HomeFragment);
    }

    @Test
    public void notificationExtrasOpenTheSyncScreen() {
        // Either extra key carrying notifyFrag routes straight to SyncNowFragment.
        for (String extra : new String[]{"From", "NotificationPage"}) {
            Intent intent = new Intent(app, HomeActivity.class).putExtra(extra, "notifyFrag");
            startHome(intent);
            assertTrue(current() instanceof SyncNowFragment);
        }
        // Back from the notification's sync screen goes home
        Intent intent = new Intent(app, HomeActivity.class).putExtra("From", "notifyFrag");
        startHome(intent);
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof HomeFragment);
    }

    @Test
    public void contentSettingsSwitchesBetweenOnlineAndOnDeviceImages() throws Exception {
        TestProfessionalApplication.installContent();
        // Starts in on-device mode, so the dialog offers the switch to online images.
        store.setString("ImageDefault", "ImagesOnDevice");
        startHome();

        // Cancel changes nothing
        drawer(R.id.nav_contentSettings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.image_online_Info_txt), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("ImagesOnDevice", store.getString("ImageDefault"));
        assertTrue(images().exists());

        // From on-device images: the server's user option, then the images go and the pages learn it
        drawer(R.id.nav_contentSettings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Switching to online images waits on the server, so the test polls until the stored mode
        // changes.
        await(() -> store.getString("ImageDefault").equals("ImagesOnline"));
        assertEquals("ImagesOnline", store.getString("ImageDefault"));
        assertFalse(images().exists());
        // appDetail.js is rewritten to carry the "Min" text, which the last test expects a later
        // download to preserve or remove depending on the mode.
        assertTrue(new String(Files.readAllBytes(new File(content, "appDetail.js").toPath()), StandardCharsets.UTF_8).contains("\"Min\""));
        assertEquals(app.getString(R.string.images_online_status_text), ShadowToast.getTextOfLatestToast());

        // From online images: Proceed starts the full download in place of HomeActivity
        drawer(R.id.nav_contentSettings);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.image_on_device_info_txt), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Proceed stores ContentSettings and ImagesFigureOnly, then finishes HomeActivity and
        // starts DownloadActivity instead of downloading in place.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(store.getBoolean("ContentSettings"));
        assertEquals("ImagesFigureOnly", store.getString("ImageDefault"));
        assertTrue(activity.isFinishing());
        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadKeepsTheImageModeAndItsFlags() throws Exception {
        // While images are online a sync leaves them on the server
        TestProfessionalApplication.installContent();
        // Online mode with the "Min" text already stored: the download must fetch no images, must
        // clear UpdateLater and must write the text back into appDetail.js.
        store.setString("ImageDefault", "ImagesOnline");
        store.setString("appDetailText", "\"Min\"");
        store.setBoolean("UpdateLater", true);
        runDownload(new Intent(app, DownloadActivity.class));
        assertFalse(images().exists());
        assertTrue(new File(content, "Json/Pearls.json").exists());
        assertEquals("ImagesOnline", store.getString("ImageDefault"));
        assertFalse(store.getBoolean("UpdateLater"));
        assertFalse(store.getBoolean("store_images_offline_diloag"));
        assertTrue(new String(Files.readAllBytes(new File(content, "appDetail.js").toPath()), StandardCharsets.UTF_8).contains("\"Min\""));

        // The full download of content settings brings them, and the notice for the next start
        store.setBoolean("ContentSettings", true);
        store.setString("ImageDefault", "ImagesFigureOnly");
        runDownload(new Intent(app, DownloadActivity.class));
        assertTrue(new File(images(), "pulse-points.png").exists());
        assertFalse(store.getBoolean("ContentSettings"));
        assertTrue(store.getBoolean("store_images_offline_diloag"));
        assertEquals("ImagesFigureOnly", store.getString("ImageDefault"));
        assertFalse(new String(Files.readAllBytes(new File(content, "appDetail.js").toPath()), StandardCharsets.UTF_8).contains("Min"));
    }
}
