package com.mm.professional.ui.medicaltopics;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mm.professional.model.Chapters;

import java.util.List;

/** Shows one medical topic page, with its breadcrumb in the right drawer. (Skeleton: filled by the issue for its area.) */
public class TopicsFragment extends Fragment {

    /** The chapters of the section last opened, set by ChaptersFragment. */
    public static List<Chapters> mChapters;
    /** The position in mChapters of the chapter shown, set by ChaptersFragment. */
    public static int mChapterParentPosition;
    /** The position of the topic in that chapter, or -1 when the whole chapter is shown. */
    public static int mChapterChildPosition;

    public TopicsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Handles Back while this page is on screen. */
    public void internalBackpress() {
    }

    /** Builds the breadcrumb of this topic in the right drawer. */
    public void createBreadCrumb() {
    }
}
