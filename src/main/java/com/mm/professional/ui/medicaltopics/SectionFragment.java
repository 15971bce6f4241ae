package com.mm.professional.ui.medicaltopics;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The list of medical topic sections. (Skeleton: filled by the issue for its area.) */
public class SectionFragment extends Fragment {

    /** The arguments of the topic last opened from a chapter, for the Next arrow; null when none. */
    public static Bundle nextTopicBundle;

    public SectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
