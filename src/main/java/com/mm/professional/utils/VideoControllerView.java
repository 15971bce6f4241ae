package com.mm.professional.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.professional.R;

import java.util.Locale;

/**
 * Play/pause, seek and full-screen controls shown over a video. The player binds it in onPrepared
 * (setMediaPlayer, then setAnchorView); a touch on the video calls show(), and the controls hide
 * again after a few seconds.
 */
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

    private static final int DEFAULT_TIMEOUT = 3000;
    private MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private SeekBar mProgress;
    private TextView mEndTime, mCurrentTime;
    private ImageButton mPauseButton, mFullscreenButton;
    private boolean mShowing;
    private boolean mDragging;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // Hides the controls once the timeout set by show() has passed.
    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    // Moves the seek bar and the times along while the video plays, about once a second.
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(mShowProgress, 1000 - (pos % 1000));
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
    }

    /** Sets the player the controls drive. */
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
        updateFullScreen();
    }

    /** Sets the view the controls are shown over: they sit at its bottom when shown. */
    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
        removeAllViews();
        View root = LayoutInflater.from(getContext()).inflate(R.layout.video_controller_view, this, false);
        addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPauseButton = root.findViewById(R.id.pause);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses a playing video and resumes a paused one.
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                updatePausePlay();
                show(DEFAULT_TIMEOUT);
            }
        });
        mFullscreenButton = root.findViewById(R.id.fullscreen);
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                mPlayer.toggleFullScreen();
                updateFullScreen();
                show(DEFAULT_TIMEOUT);
            }
        });
        mProgress = root.findViewById(R.id.mediacontroller_progress);
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mEndTime = root.findViewById(R.id.time);
        mCurrentTime = root.findViewById(R.id.time_current);
    }

    /** Shows the controls for a few seconds. */
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** Shows the controls until the timeout has passed. Nothing shows before setAnchorView. */
    private void show(int timeout) {
        if (!mShowing && mAnchor != null) {
            setProgress();
            mPauseButton.requestFocus();
            disableUnsupportedButtons();
            mAnchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            mShowing = true;
        }
        updatePausePlay();
        updateFullScreen();
        mHandler.post(mShowProgress);
        mHandler.removeCallbacks(mFadeOut);
        mHandler.postDelayed(mFadeOut, timeout);
    }

    /** Takes the controls off the anchor. */
    private void hide() {
        if (mAnchor == null) {
            return;
        }
        mAnchor.removeView(this);
        mHandler.removeCallbacks(mShowProgress);
        mShowing = false;
    }

    // Without the player's permission, pausing and seeking are switched off.
    private void disableUnsupportedButtons() {
        if (!mPlayer.canPause()) {
            mPauseButton.setEnabled(false);
        }
        if (!mPlayer.canSeekBackward() && !mPlayer.canSeekForward()) {
            mProgress.setEnabled(false);
        }
    }

    /** Puts the position on the seek bar (0..1000) and the times beside it; returns the position. */
    private int setProgress() {
        if (mPlayer == null || mDragging || mProgress == null) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            mProgress.setProgress((int) (1000L * position / duration));
        }
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    // mm:ss, or h:mm:ss from an hour on.
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // The button shows pause while playing and play while paused.
    private void updatePausePlay() {
        if (mPauseButton == null || mPlayer == null) {
            return;
        }
        mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    private void updateFullScreen() {
        if (mFullscreenButton == null || mPlayer == null) {
            return;
        }
        mFullscreenButton.setSelected(mPlayer.isFullScreen());
    }

    // While the thumb is dragged the controls stay up and the player follows the thumb.
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            show(3600000);
            mDragging = true;
            mHandler.removeCallbacks(mShowProgress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (mPlayer == null || !fromUser) {
                return;
            }
            int newPosition = (int) ((long) mPlayer.getDuration() * progress / 1000L);
            mPlayer.seekTo(newPosition);
            mCurrentTime.setText(stringForTime(newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            setProgress();
            updatePausePlay();
            show(DEFAULT_TIMEOUT);
        }
    };
}
