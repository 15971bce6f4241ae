package com.mm.professional.ui.favorites;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows a favourite page saved from a medical topic. (Skeleton: filled by the issue for its area.) */
public class FavoriteMedicalWebViewFragment extends Fragment {

    public FavoriteMedicalWebViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
