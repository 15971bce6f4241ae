/*
 * Plays the first video of the Resources menu's Videos list from the downloaded content, then
 * drives its on-screen controller and favourite button and checks the player and the layout after
 * each step. The media shadow is told that the local file lasts 10000 ms, which sets both the
 * length label and where a seek to the middle lands. The main looper is idled after steps that
 * post work, so the fragment's callbacks have run before the next assertion.
 */
package com.mm.professional.ui.video;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The on-screen controller over a playing video, and the video's favourite toggle. */
@RunWith(RobolectricTestRunner.class)
public class VideoControllerViewTest {

    @Test
    public void controllerPausesResumesSeeksAndTogglesFullScreenAndFavouriteToggles() throws Exception {
        TestProfessionalApplication.installContent();
        // The player's source is this file in the downloaded videos folder; registering it with
        // 10000 ms duration and no preparation delay lets the shadow player prepare it and report
        // its length.
        File local = new File(ProfessionalApplication.filesDirectory, "downloadvideos/Hand Washing.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Through the Resources menu's Videos row
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view3)).getMenu().findItem(R.id.nav_resources));
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.mTvFrVideo).performClick();
        shadowOf(getMainLooper()).idle();
        // Row 0 of the Videos list is the Hand Washing video, the title the favourite checks look
        // for at the end.
        shadowOf((ListView) activity.findViewById(R.id.mLvVideos)).performItemClick(0);
        shadowOf(getMainLooper()).idle();
        VideoPlayFragment player = (VideoPlayFragment) activity.getFragmentManager().findFragmentById(R.id.container_fragment);
        assertTrue(player.isPlaying());
        View root = player.getView();

        // A touch on the video shows the controls over it, with the length beside the seek bar
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to bring the controls up; 10000 ms then shows as 00:10 in
        // the time label.
        root.findViewById(R.id.videoSurface).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(getMainLooper()).idle();
        View pause = root.findViewById(R.id.pause);
        assertEquals("00:10", ((TextView) root.findViewById(R.id.time)).getText().toString());

        // One button both pauses and resumes: the first tap pauses, the second plays again.
        pause.performClick();
        assertFalse(player.isPlaying());
        pause.performClick();
        assertTrue(player.isPlaying());

        // Dragging the thumb to the middle seeks to half the length
        SeekBar seekBar = root.findViewById(R.id.mediacontroller_progress);
        // The listener is called as a user drag (fromUser true); 500 is the middle of the bar, so
        // playback seeks to half of 10000 ms, which is 5000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(5000, player.getCurrentPosition());
        // Paused, the controller keeps that place
        pause.performClick();
        assertEquals(5000, player.getCurrentPosition());
        // Playback resumes, so the full-screen steps run on a playing video.
        pause.performClick();

        // Full screen hides the toolbar, the description and the bottom bar; a second tap brings them back
        root.findViewById(R.id.fullscreen).performClick();
        assertTrue(player.isFullScreen());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.desc_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mCommonBottomBar).getVisibility());
        // A second tap on the same button leaves full screen and shows the toolbar and the
        // description again.
        root.findViewById(R.id.fullscreen).performClick();
        assertFalse(player.isFullScreen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.desc_layout).getVisibility());

        // The controls leave after a few idle seconds
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(root.findViewById(R.id.pause));

        // Favourite on, then off
        StorageUtil store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        // The favourite button stores the video's title in the videosTopicName_fav list, and a
        // second tap removes it.
        View favourite = root.findViewById(R.id.mIvBmbFavorite);
        favourite.performClick();
        assertTrue(store.getListString("videosTopicName_fav").contains("Hand Washing"));
        favourite.performClick();
        assertFalse(store.getListString("videosTopicName_fav").contains("Hand Washing"));
    }
}
