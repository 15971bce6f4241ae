package com.mm.professional.common;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows one local HTML page (abbreviations, conversion tables and the like), with an optional share icon. (Skeleton: filled by the issue for its area.) */
public class CommonWebView extends Fragment {

    /** Handles Back while this page is on screen. */
    public void internalBackpress() {
    }

    public CommonWebView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
