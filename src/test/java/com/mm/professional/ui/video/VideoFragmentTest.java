package com.mm.professional.ui.video;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mm.professional.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video list, playback from the device and streamed through the catalog, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest extends HomeTestBase {

    private static final DataSource SMALLEST = DataSource.toDataSource(TestProfessionalApplication.SERVER_URL
            + "video/videofile?id=1002&rendition=160x96.mp4");
    private static final DataSource NONE = DataSource.toDataSource("none");
    private StorageUtil store;
    private ShadowMediaPlayer latest;

    @Before
    public void setUp() throws Exception {
        TestProfessionalApplication.installContent();
        // The downloaded sample and the server's smallest rendition are the only sources that prepare
        File local = new File(ProfessionalApplication.filesDirectory, "downloadvideos/Hand Washing.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.addMediaInfo(SMALLEST, new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The player resumes before a streamed source is set. A device ignores start() on a new
        // player; the shadow needs some media for it, so each new player gets a long placeholder
        // that never ends while the test runs.
        ShadowMediaPlayer.addMediaInfo(NONE, new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.doSetDataSource(NONE);
            latest = shadow;
        });
        store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        startHome();
    }

    private void openVideos(int position) {
        drawer(R.id.nav_videos);
        tap(position);
    }

    private void tap(int position) {
        assertTrue(current() instanceof VideoFragment);
        shadowOf((ListView) activity.findViewById(R.id.mLvVideos)).performItemClick(position);
        idle();
    }

    // Prepared (the progress bar goes) and playing the smallest of the server's MP4 sources
    private void waitForStream() throws InterruptedException {
        await(() -> current() instanceof VideoPlayFragment
                && activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(SMALLEST, latest.getDataSource());
        assertTrue(player().isPlaying());
    }

    private VideoPlayFragment player() {
        return (VideoPlayFragment) current();
    }

    @Test
    public void downloadedVideoPlaysFromItsFileWithItsDetails() {
        openVideos(0);
        assertTrue(current() instanceof VideoPlayFragment);
        assertEquals(View.VISIBLE, VideoFragment.videoFragm.blockLayout.getVisibility());
        assertTrue(player().isPlaying());
        assertEquals("Hand Washing", ((TextView) activity.findViewById(R.id.mTvTitle)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txt_description)).getText().toString().startsWith("Wet, soap"));
        RecyclerView locations = activity.findViewById(R.id.location_listview);
        assertTrue(locations.getAdapter() instanceof RecyclerLocationAdapter);

        // Back leaves the player, lifts the overlay and shows the list again
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof VideoFragment);
        assertEquals(View.GONE, VideoFragment.videoFragm.blockLayout.getVisibility());
        assertEquals("Videos", title());
    }

    @Test
    public void videoNotOnTheDeviceStreamsTheSmallestSourceWithTheServersKey() throws Exception {
        // From the home screen's Videos tile this time
        activity.findViewById(R.id.mTvCmVideos).performClick();
        idle();
        tap(1);
        waitForStream();
        assertEquals("1234500001", store.getString("videoAccId"));
        assertEquals("sample-policy-key-7f3a", store.getString("videoPolicyKey"));
        assertEquals("Taking a Pulse", ((TextView) activity.findViewById(R.id.mTvTitle)).getText().toString());
    }

    @Test
    public void cachedKeyIsUsedAndAWrongOneIsFetchedAgain() throws Exception {
        store.setString("videoAccId", "1234500001");
        store.setString("videoPolicyKey", "sample-policy-key-7f3a");
        openVideos(1);
        waitForStream();

        // A stored key the catalog rejects is cleared and the server's key replaces it
        activity.onBackPressed();
        idle();
        store.setString("videoAccId", "999");
        store.setString("videoPolicyKey", "expired");
        tap(1);
        waitForStream();
        assertEquals("1234500001", store.getString("videoAccId"));
        assertEquals("sample-policy-key-7f3a", store.getString("videoPolicyKey"));
    }

    @Test
    public void offlineTheListAsksForAConnectionAndThePlayerShowsItsErrorPage() throws Exception {
        offline();
        openVideos(1);
        assertTrue(current() instanceof VideoFragment);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A favourite slot names the video and its id: offline, the player shows the error page
        Favorite1Items favorite = new Favorite1Items();
        favorite.setName("Taking a Pulse");
        favorite.setType("Videos");
        favorite.setUrl("1002");
        store.putObject("Favorite1", favorite);
        drawer(R.id.nav_home);
        activity.findViewById(R.id.mFavoriteItem1).performClick();
        idle();
        assertTrue(current() instanceof VideoPlayFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mErrorPage).getVisibility());
        assertEquals(NONE, latest.getDataSource());
    }

    /** Puts the video in the first home slot and opens it from the home screen. */
    private void openFromHomeSlot(String name, String id) {
        Favorite1Items favorite = new Favorite1Items();
        favorite.setName(name);
        favorite.setType("Videos");
        favorite.setUrl(id);
        store.putObject("Favorite1", favorite);
        drawer(R.id.nav_home);
        activity.findViewById(R.id.mFavoriteItem1).performClick();
        idle();
        assertTrue(current() instanceof VideoPlayFragment);
    }

    @Test
    public void homeSlotPlaysTheDownloadedFileWhateverItsNameAndWithoutTheVideoList() throws Exception {
        // A downloaded video named with a colon and a hyphen: its file name drops them
        File folder = new File(ProfessionalApplication.filesDirectory, "downloadvideos");
        File file = new File(folder, "Pulse TwoFinger Check.mp4");
        Files.copy(new File(folder, "Hand Washing.mp4").toPath(), file.toPath());
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(10000, 0));
        openFromHomeSlot("Pulse: Two-Finger Check", "1003");
        assertEquals("plays " + file.getName(), source, latest.getDataSource());
        assertEquals("Pulse: Two-Finger Check", ((TextView) activity.findViewById(R.id.mTvTitle)).getText().toString());

        // Content without its videos file still plays a downloaded video
        new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2 + "/Json/" + Configuration.VIDEOS + ".json").delete();
        openFromHomeSlot("Hand Washing", "1001");
        assertTrue(player().isPlaying());
        assertEquals(DataSource.toDataSource(new File(folder, "Hand Washing.mp4").getAbsolutePath()), latest.getDataSource());
    }

    @Test
    public void videoTheCatalogDoesNotHoldGivesAToastAndGoesBack() throws Exception {
        Favorite1Items favorite = new Favorite1Items();
        favorite.setName("Retired Clip");
        favorite.setType("Videos");
        favorite.setUrl("9999");
        store.putObject("Favorite1", favorite);
        drawer(R.id.nav_home);
        activity.findViewById(R.id.mFavoriteItem1).performClick();
        idle();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Video Retired Clip " + activity.getString(R.string.notAvailableInServer), ShadowToast.getTextOfLatestToast());
        assertFalse(current() instanceof VideoPlayFragment);
    }
}
