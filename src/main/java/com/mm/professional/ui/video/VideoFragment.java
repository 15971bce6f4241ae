package com.mm.professional.ui.video;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The list of videos. (Skeleton: filled by the issue for its area.) */
public class VideoFragment extends Fragment {

    /** The instance on screen, or null. The video screen and HomeActivity hide its blockLayout. */
    public static VideoFragment videoFragm;

    /** The overlay that blocks the list while a video is opening. */
    public View blockLayout;

    public VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
