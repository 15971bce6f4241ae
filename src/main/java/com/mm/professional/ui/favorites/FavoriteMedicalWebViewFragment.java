package com.mm.professional.ui.favorites;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mm.professional.R;

/**
 * Shows a favourite page whose category no detail screen takes: the stored url
 * ("medical_favorite_url") in a WebView, titled with its name ("page_name"). Previous goes back
 * through the page's history, then leaves.
 */
public class FavoriteMedicalWebViewFragment extends Fragment {

    public FavoriteMedicalWebViewFragment() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_webview, container, false);
        final WebView webView = rootView.findViewById(R.id.wvFcwWebVw);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links inside the page stay in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("medical_favorite_url"));
        ((TextView) getActivity().findViewById(R.id.toolbartext)).setText(getArguments().getString("page_name"));
        // The page is already a favourite; sharing and About are not offered for it.
        rootView.findViewById(R.id.mIvBmbFavorite).setVisibility(View.GONE);
        rootView.findViewById(R.id.mIvBmbShare).setVisibility(View.GONE);
        rootView.findViewById(R.id.mIvLcAbout).setVisibility(View.GONE);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }
}
