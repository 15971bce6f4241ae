package com.mm.professional.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Play/pause, seek and full-screen controls shown over a video. (Skeleton: filled by the issue for its area.) */
public class VideoControllerView extends FrameLayout {

    /** The player the controls drive. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    public VideoControllerView(Context context) {
        super(context);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the player the controls drive. */
    public void setMediaPlayer(MediaPlayerControl player) {
    }

    /** Sets the view the controls are shown over. */
    public void setAnchorView(ViewGroup view) {
    }

    /** Shows the controls. */
    public void show() {
    }
}
