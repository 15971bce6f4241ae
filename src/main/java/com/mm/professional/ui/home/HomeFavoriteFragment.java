package com.mm.professional.ui.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Chooses the favourite for the home screen's first slot. (Skeleton: filled by the issue for its area.) */
public class HomeFavoriteFragment extends Fragment {

    public HomeFavoriteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
