package com.mm.professional.ui.favorites;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The list of favourite medical topics. (Skeleton: filled by the issue for its area.) */
public class FavMedicaltopicsFragment extends Fragment {

    /** The arguments of the topic last opened from this list, for the Next arrow; null when none. */
    public static Bundle bundle;

    public FavMedicaltopicsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
