package com.mm.professional.ui.resources;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows the questions of one quiz or case study. (Skeleton: filled by the issue for its area.) */
public class QuizzesQuestionFragment extends Fragment {

    public QuizzesQuestionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
