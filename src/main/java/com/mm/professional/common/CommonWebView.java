package com.mm.professional.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mm.professional.R;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * Shows one local HTML page (abbreviations, conversion tables and the like), titled by the
 * "parent" argument. "commonUrl" is the page's absolute file path; "isshareIconEnable" shows the
 * share icon, which hands the page to another app. The page can be kept as a resource favourite
 * filed under its title, which is how the favourites screens recognise it ("Abbreviations",
 * "Conversion Tables").
 */
public class CommonWebView extends Fragment implements View.OnClickListener {

    private WebView webView;
    private TextView textView;
    private ImageView ivBmNext, ivBmFavorite;
    private StorageUtil mStore;
    private String parent, commonUrl;
    private String parentTitle = "";
    private String nextFragment = "";
    private List<String> favCategoryList, favTopicList, favUrlList;

    public CommonWebView() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_webview, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        parent = getArguments().getString("parent");
        commonUrl = getArguments().getString("commonUrl");
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        textView.setText(parent);

        webView = (WebView) rootView.findViewById(R.id.wvFcwWebVw);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The page is a file in the app's storage, which a WebView reads only when allowed to.
        webView.getSettings().setAllowFileAccess(true);
        // Links inside the page open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // A path is a file in the content folder; anything else is loaded as the address it is.
        webView.loadUrl(commonUrl.startsWith("/") ? "file://" + commonUrl : commonUrl);

        ivBmNext = (ImageView) rootView.findViewById(R.id.mIvBmbNext);
        ivBmFavorite = (ImageView) rootView.findViewById(R.id.mIvBmbFavorite);
        ImageView ivBmShare = (ImageView) rootView.findViewById(R.id.mIvBmbShare);
        ivBmShare.setVisibility(getArguments().getBoolean("isshareIconEnable") ? View.VISIBLE : View.GONE);
        ivBmShare.setOnClickListener(this);
        ivBmFavorite.setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);

        // The three resource favourite lists are parallel: index i of each is one favourite.
        favCategoryList = mStore.getListString("resourceCategoryName_fav");
        favTopicList = mStore.getListString("resourceTopicName_fav");
        favUrlList = mStore.getListString("resourceTopicUrl_fav");
        ivBmFavorite.setImageResource(favTopicList.contains(parent) ? R.drawable.favoriteactive : R.drawable.bm_favorite_inactive);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvBmbPrevious) {
            // Back steps through the page's own history first.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.mIvBmbNext) {
            if (webView.canGoForward()) {
                webView.goForward();
            } else if (nextFragment.equals("AboutHomeFragment")) {
                openAbout();
            }
        } else if (id == R.id.mIvLcAbout) {
            openAbout();
            nextFragment = "AboutHomeFragment";
            ivBmNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbShare) {
            // The page goes out through the app's FileProvider, readable by the receiving app only.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/html");
            share.putExtra(Intent.EXTRA_SUBJECT, parent);
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.mm.professional.provider", new File(commonUrl)));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, getString(R.string.share)));
        } else if (id == R.id.mIvBmbFavorite) {
            toggleFavorite();
        }
    }

    /**
     * Adds the page to the resource favourites (category and name are the title), or removes it,
     * together with any home slot and shortcut that name it, as the other detail screens do.
     */
    private void toggleFavorite() {
        int index = favTopicList.indexOf(parent);
        if (index == -1) {
            favCategoryList.add(parent);
            favTopicList.add(parent);
            favUrlList.add(commonUrl);
            ivBmFavorite.setImageResource(R.drawable.favoriteactive);
        } else {
            for (String slot : new String[]{"Favorite1", "Favorite2", "Favorite3"}) {
                if (parent.equals(mStore.getObject(slot, Favorite1Items.class).getName())) {
                    mStore.putObject(slot, null);
                }
            }
            favCategoryList.remove(index);
            favTopicList.remove(index);
            favUrlList.remove(index);
            // The four shortcut lists are parallel too; the first pinnedCount rows are the pinned ones.
            List<String> shortcutTopics = mStore.getListString("medicalTopicName_shortcuts");
            int shortcut = shortcutTopics.indexOf(parent);
            if (shortcut != -1) {
                if (shortcut < mStore.getInt("pinnedCount")) {
                    mStore.setInt("pinnedCount", mStore.getInt("pinnedCount") - 1);
                }
                for (String key : new String[]{"medicalTopicName_shortcuts", "medicalTopicUrl_shortcuts",
                        "medicalSectionName_shortcuts", "medicalChapterName_shortcuts"}) {
                    List<String> list = mStore.getListString(key);
                    list.remove(shortcut);
                    mStore.putListString(key, list);
                }
            }
            ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        }
        mStore.putListString("resourceCategoryName_fav", favCategoryList);
        mStore.putListString("resourceTopicName_fav", favTopicList);
        mStore.putListString("resourceTopicUrl_fav", favUrlList);
    }

    /**
     * Adds About over this page. Its back-stack name "commonWebViewFragment" is what
     * AboutHomeFragment.internalBackpress rebuilds this page from, with these arguments; About
     * gets the previous nextFragment ("" the first time).
     */
    private void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", nextFragment);
        bundle.putString("commonUrl", commonUrl);
        bundle.putString("parent", parent);
        bundle.putBoolean("isshareIconEnable", getArguments().getBoolean("isshareIconEnable"));
        mStore.setString("Home", "HomePage");
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                .addToBackStack("commonWebViewFragment").commit();
    }

    /** Handles Back while this page is on screen: the page's history first, then the back stack. */
    public void internalBackpress() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /** Keeps the toolbar title of the screen underneath, for onDetach to restore. */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = (TextView) activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the toolbar: after About (a one-shot flag) this page's title, which the rebuilt page
     * shows; otherwise the section that "Home" names, else the kept title, or Resources when that
     * was empty or About's.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                textView.setText(parent);
            } else if (HomeTitles.of(mStore) != 0) {
                textView.setText(HomeTitles.of(mStore));
            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
                textView.setText(parentTitle);
            } else {
                textView.setText(R.string.resources);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screens added on top rewrite the shared toolbar.
        textView.setText(parent);
    }
}
