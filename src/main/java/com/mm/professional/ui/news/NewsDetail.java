/*
 * Shows one news item in a WebView and keeps the stored news favourites and medical shortcuts in
 * step with a favourite toggle. onCreateView takes either a NewsMediaResponse, whose item id is
 * built into a content URL, or a ready URL string from the "mediaResponse" argument. It loads that
 * URL only when the application reports a network; otherwise it shows the error page. Link taps
 * are intercepted: calculator links open bundled asset pages, and other http links open outside
 * the app after confirmation. The toolbar title is set from the item name on create and resume,
 * then restored on detach from the parentTitle captured in onAttach and the "Home"-family values
 * in StorageUtil.
 */
package com.mm.professional.ui.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.NewsMediaResponse;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.utils.FileUtils;
import com.mm.professional.utils.StorageUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Displays a news item in a web view with favourite and navigation controls.
 */
public class NewsDetail extends Fragment {

    /**
     * The activity's toolbar title view, not part of this fragment's layout; it is looked up again
     * in onAttach.
     */
    private TextView textView;
    private StorageUtil mStore;
    private ImageView mIvBmbFavorite;
    private ProfessionalApplication application;
    private WebView webView;
    private Button button1, button2;
    private TextView errtextview2;
    /**
     * name and mloadUrl stay "" when the arguments hold neither a NewsMediaResponse with an item
     * id nor a String, and both are still used by the favourite logic.
     */
    private String parentTitle = "", name = "",mloadUrl = "";
    private LinearLayout mErrorPage;
    /**
     * True while the in-memory favourite lists hold an entry for this item that has not been saved
     * yet; the next favourite click then saves it instead of removing it.
     */
    private boolean added = false;
    /**
     * Each group of lists is parallel: the same index in each list describes one entry, so every
     * add and remove must touch all lists of a group together.
     */
    private List<String> favNews_CategoryList, favNews_TopicList, favNews_UrlList, shortcut_SectionList, shortcut_ChapterList, shortcut_TopicList, shortcut_UrlList;
    private ImageView ivBmNext, ivBmShare;
    private RelativeLayout rBarLayout;
    /**
     * Empty until the about icon is first tapped; the next icon only acts once it reads
     * "AboutHomeFragment".
     */
    private String nextFragment = "";
    /**
     * Copies of the three stored Favorite slots, reloaded on every favourite click before any slot
     * is compared with this item.
     */
    private Favorite1Items favorite1 = null, favorite2 = null, favorite3 = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout serves the page, the offline error panel, the progress bar and the
        // bottom bar icons.
        View rootView = inflater.inflate(R.layout.fragment_common_webview, container, false);

        webView = rootView.findViewById(R.id.wvFcwWebVw);
        Activity activity = getActivity();
        // If the activity or its application is missing here, the exception is only printed, and
        // later uses of textView, application or mStore will fail.
        try {
            textView = activity.findViewById(R.id.toolbartext);
            application = (ProfessionalApplication) activity.getApplication();
            mStore = StorageUtil.getInstance(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mErrorPage = rootView.findViewById(R.id.mErrorPage);
        button1 = rootView.findViewById(R.id.button1);
        button2 = rootView.findViewById(R.id.button2);
        errtextview2 = rootView.findViewById(R.id.errtextview2);
        ivBmNext = rootView.findViewById(R.id.mIvBmbNext);
        ImageView ivBmPrevious = rootView.findViewById(R.id.mIvBmbPrevious);
        mIvBmbFavorite = rootView.findViewById(R.id.mIvBmbFavorite);
        ivBmShare = rootView.findViewById(R.id.mIvBmbShare);
        rBarLayout = rootView.findViewById(R.id.pBarLayout);
        // JavaScript, DOM storage and pinch zoom are enabled for the loaded content; the on-screen
        // zoom buttons are hidden while zoom stays supported.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
            // Below API 19 the page is reflowed to a single column; from 19 on, overview mode with
            // a wide viewport fits the page to the screen. Each setting is written only if it
            // differs from its current value.
            if (Build.VERSION.SDK_INT < 19) {
                if (!webView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                }
            } else {
                if (!webView.getSettings().getLoadWithOverviewMode()) {
                    webView.getSettings().setLoadWithOverviewMode(true);
                }
                if (!webView.getSettings().getUseWideViewPort()) {
                    webView.getSettings().setUseWideViewPort(true);
                }
            }

        webView.setWebChromeClient(new WebChromeClient());

        // Sharing is never offered here; onResume hides it again.
        ivBmShare.setVisibility(View.GONE);

        // On the error page, button1 opens Wi-Fi settings and button2 leaves the screen by popping
        // the back stack when there is an entry, then hides the error panel.
        button1.setOnClickListener(v -> FileUtils.openWifiSettings(getActivity()));
        button2.setOnClickListener(v -> {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            mErrorPage.setVisibility(View.GONE);
        });

        // The saved favourites are read before the arguments so the membership test below sees
        // what is already stored.
        favNews_CategoryList = mStore.getListString("newsCategoryName_fav");
        favNews_TopicList = mStore.getListString("newsTopicName_fav");
        favNews_UrlList = mStore.getListString("newsTopicUrl_fav");

        // Arguments must be set: a null bundle throws here, and this call is outside any try
        // block.
        Bundle bundle = this.getArguments();
        Serializable serializable = bundle.getSerializable("mediaResponse");
        if (serializable instanceof NewsMediaResponse) {
            NewsMediaResponse mediaResponse = (NewsMediaResponse) serializable;
            String itemId = mediaResponse.getItemId();
            if (itemId != null) {
                name = mediaResponse.getTitle();
                textView.setText(name);
                // Example: item id 42 gives NEWS_DETAILS + "api/content/pagecontent?version=" +
                // VERSION + "&language=" + LOCALE + "&itemid=42&itemtype=news". A null item id
                // leaves the title and URL unset and loads nothing.
                mloadUrl = Configuration.NEWS_DETAILS + "api/content/pagecontent?version=" + Configuration.VERSION + "&language=" + Configuration.LOCALE + "&itemid=" + itemId + "&itemtype=news";
                if (application.isNetworkAvailable()) {
                    webView.loadUrl(mloadUrl);
                } else {
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }
            }

        } else if (serializable instanceof String) {
            // A String argument is taken as the full page URL, and the title comes from the
            // separate "mediaName" argument.
            mloadUrl = (String) serializable;
            name = bundle.getString("mediaName");
            textView.setText(name);
            if (application.isNetworkAvailable()) {
                webView.loadUrl(mloadUrl);
            } else {
                mErrorPage.setVisibility(View.VISIBLE);
                errtextview2.setText(R.string.not_connected);
            }
        }

        // A new item is appended only in memory and not marked active. Nothing is stored until the
        // favourite icon is tapped, when the whole list is written.
        if (!favNews_TopicList.contains(name)) {
            added = true;
            favNews_CategoryList.add("News & Commentary");
            favNews_TopicList.add(name);
            favNews_UrlList.add(mloadUrl);
        } else {
            mIvBmbFavorite.setImageResource(R.drawable.favoriteactive);
        }

        // Registered after loadUrl, but the client is set in the same call on the UI thread,
        // before the page starts loading.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar shows for every page start, including asset pages loaded for
                // calculator links.
                rBarLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only hides the bar if it is showing, so repeated finish callbacks do nothing
                // more.
                if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                    rBarLayout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "https" also contains "http", so both schemes take the external-link path unless
                // the URL names a calculator page after "calculators/".
                if (url.contains("http") || url.contains("calculators")) {
                    if (url.split("calculators/").length > 1) {
                        String quesID = url.split("calculators/")[1].split(".htm")[0];
                        view.loadUrl("file:///android_asset/" + quesID + "-en.html");
                    } else {
                        // Without a network the external link is not offered; the error page is
                        // brought in front of the WebView instead.
                        if (application.isNetworkAvailable()) {
                            new AlertDialog.Builder(getActivity()).setCancelable(false)
                                    .setMessage(R.string.proceed_outside_app)
                                    .setNegativeButton(R.string.noThanks, (dialog, which) -> dialog.dismiss())
                                    .setPositiveButton(R.string.proceed, (dialog, which) -> {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }).show();
                        } else {
                            mErrorPage.setVisibility(View.VISIBLE);
                            mErrorPage.bringToFront();
                            errtextview2.setText(R.string.not_connected);
                            button1.setOnClickListener(v -> FileUtils.openWifiSettings(getActivity()));
                            // From this point button2 only hides the panel and no longer pops the
                            // back stack as bound in onCreateView.
                            button2.setOnClickListener(v -> mErrorPage.setVisibility(View.GONE));
                        }
                    }
                }
                // Always true, so the WebView never follows a tapped link by itself; URLs matching
                // neither test are ignored.
                return true;
            }

        });

        ImageView mLcAbout = rootView.findViewById(R.id.mIvLcAbout);

        // Adds AboutHomeFragment on top of this one and records it on the back stack as
        // "newsFragment", passing the original mediaResponse argument along.
        mLcAbout.setOnClickListener(view -> {
            Bundle pBundle = new Bundle();
            mStore.setString("Home", "HomePage");
            // The bundle gets nextFragment's old value, "" on the first tap, before it is set to
            // "AboutHomeFragment" below.
            pBundle.putString("nextFragment", nextFragment);
            pBundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
            nextFragment = "AboutHomeFragment";
            Fragment fragment = new AboutHomeFragment();
            fragment.setArguments(pBundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment").addToBackStack("newsFragment").commit();
            // The next icon is shown only after the about page has been opened once, since it does
            // nothing until then.
            ivBmNext.setVisibility(View.VISIBLE);

        });

        // The previous icon acts as system back, but only when this fragment manager has a back
        // stack entry.
        ivBmPrevious.setOnClickListener(v -> {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Re-opens the about page the same way as the about icon, with "AboutHomeFragment" passed
        // as nextFragment.
        ivBmNext.setOnClickListener(view -> {
            if (nextFragment.equals("AboutHomeFragment")) {
                Bundle pBundle = new Bundle();
                mStore.setString("Home", "HomePage");
                pBundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                pBundle.putString("nextFragment", nextFragment);
                Fragment fragment = new AboutHomeFragment();
                fragment.setArguments(pBundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment").addToBackStack("newsFragment").commit();
            }
        });

        // Shortcut lists are loaded once here so a removed favourite can also be dropped from the
        // pinned shortcuts.
        shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
        //Favourite toggle
        mIvBmbFavorite.setOnClickListener(v -> {
            try {
                int index;
                favorite1 = mStore.getObject("Favorite1", Favorite1Items.class);
                favorite2 = mStore.getObject("Favorite2", Favorite1Items.class);
                favorite3 = mStore.getObject("Favorite3", Favorite1Items.class);
                //FAV LIST
                mStore.putListString("newsCategoryName_fav", favNews_CategoryList);
                mStore.putListString("newsTopicName_fav", favNews_TopicList);
                mStore.putListString("newsTopicUrl_fav", favNews_UrlList);
                //CHECK FAV
                if (added) {
                    mIvBmbFavorite.setImageResource(R.drawable.favoriteactive);
                    added = false;
                } else {
                    //REMOVE
                    if (favNews_TopicList.contains(name)) {
                        index = favNews_TopicList.indexOf(name);
                        if (index != -1) {
                            // A stored Favorite slot that names this item is cleared, so that
                            // slot no longer points at a removed favourite.
                            if (null != favorite1.getName() && favorite1.getName().equals(favNews_TopicList.get(index))) {
                                mStore.putObject("Favorite1", null);
                            }
                            if (null != favorite2.getName() && favorite2.getName().equals(favNews_TopicList.get(index))) {
                                mStore.putObject("Favorite2", null);
                            }
                            if (null != favorite3.getName() && favorite3.getName().equals(favNews_TopicList.get(index))) {
                                mStore.putObject("Favorite3", null);
                            }
                            // Same index in all three lists keeps the category, title and URL of
                            // each remaining favourite aligned.
                            favNews_CategoryList.remove(index);
                            favNews_TopicList.remove(index);
                            favNews_UrlList.remove(index);

                            mStore.putListString("newsCategoryName_fav", favNews_CategoryList);
                            mStore.putListString("newsTopicName_fav", favNews_TopicList);
                            mStore.putListString("newsTopicUrl_fav", favNews_UrlList);
                            //FOR PINNED REMOVE
                            if (null != shortcut_TopicList && shortcut_TopicList.size() != 0) {
                                index = shortcut_TopicList.indexOf(name);
                                if (index != -1) {
                                    // The first pinnedCount shortcut entries count as pinned.
                                    // Removing one of them shrinks the count by one. Example:
                                    // pinnedCount 3 and index 1 give 2, while index 5 leaves 3.
                                    int pinnedCount = mStore.getInt("pinnedCount");
                                    if (index < pinnedCount) {
                                        pinnedCount = pinnedCount - 1;
                                        mStore.setInt("pinnedCount", pinnedCount);
                                    }
                                    // The four shortcut lists are parallel like the favourite
                                    // lists, so the same index is removed from each before all
                                    // four are saved.
                                    shortcut_TopicList.remove(index);
                                    shortcut_UrlList.remove(index);
                                    shortcut_SectionList.remove(index);
                                    shortcut_ChapterList.remove(index);
                                    mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                                    mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                                    mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                                    mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                                }
                            }
                        }
                        //RESET IMAGE AND SET BUTTONCHECK
                        mIvBmbFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                        // The item is appended again only in memory, so the stored list no longer
                        // has it but a further tap saves it back.
                        added = true;
                        //KEEP READY TO ADD AGAIN ON NEXT CLICK
                        favNews_CategoryList.add("News & Commentary");
                        favNews_TopicList.add(name);
                        favNews_UrlList.add(mloadUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                textView = activity.findViewById(R.id.toolbartext);
                parentTitle = textView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        // The WebView is destroyed before the title is restored; any exception in this method is
        // printed and the title stays as it was.
        super.onDetach();
        try {
            webView.destroy();
            // When "AboutClicked" is set, the flag is cleared and this item's title is kept, or
            // parentTitle if name is null.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (name != null) {
                    textView.setText(name);
                } else {
                    textView.setText(parentTitle);
                }
            } else {
                // A non-empty parentTitle other than the about_app text uses the "Home" value,
                // falling back to parentTitle. An empty or about title also checks "HomeFav" and
                // "HomeRecycleFav" and falls back to the news_commentary string. The about and
                // next icons set "Home" to "HomePage", which matches no branch, so the fallback
                // applies.
                if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        textView.setText(R.string.videos);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        textView.setText(R.string.resources);
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        textView.setText(R.string.news);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        textView.setText(R.string.favourites);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        textView.setText(R.string.calculators);
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        textView.setText(R.string.medical_topics);
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        textView.setText(R.string.about_the_app);
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        textView.setText(R.string.faq);
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        textView.setText(R.string.sync_now);
                    } else {
                        textView.setText(parentTitle);
                    }
                } else {
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        textView.setText(R.string.videos);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        textView.setText(R.string.resources);
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        textView.setText(R.string.news);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        textView.setText(R.string.favourites);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        textView.setText(R.string.calculators);
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        textView.setText(R.string.medical_topics);
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        textView.setText(R.string.about_the_app);
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        textView.setText(R.string.faq);
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        textView.setText(R.string.sync_now);
                    } else if (mStore.getString("HomeFav").equalsIgnoreCase("NewsFavorite")) {
                        textView.setText(R.string.newsfavorites);
                    } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                        textView.setText(R.string.favourites);
                    } else {
                        textView.setText(getString(R.string.news_commentary));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragment onDestroy runs before onDetach, which calls destroy on the same WebView again.
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume because other screens may have changed the shared
        // toolbar text while this one was hidden.
        ivBmShare.setVisibility(View.GONE);
        try {
            textView.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
