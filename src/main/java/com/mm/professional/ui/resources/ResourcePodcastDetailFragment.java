/*
 * Shows one podcast page in a WebView and lets the user favorite it, step through its web history,
 * or open the About screen on top. onCreateView finds the views, configures the WebView, then
 * reads the podcast from the arguments and loads its URL. Favorites and shortcuts are parallel
 * string lists in StorageUtil: they are read into fields, edited in memory and written back when
 * the favorite icon is tapped. onAttach, onResume and onDetach share the activity's toolbar
 * TextView: they show the podcast title while this page is visible and pick a section label when
 * it leaves.
 */
package com.mm.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.PodcastModel;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.utils.StorageUtil;

import java.io.Serializable;
import java.util.List;

public class ResourcePodcastDetailFragment extends Fragment implements View.OnClickListener {

    //Class Variables
    private View respodcastDetailRootView;
    private WebView webView;
    private String url = "";
    /**
     * True while the in-memory favorite lists hold this title as an entry not yet saved; the next
     * favorite tap saves the lists and clears the flag.
     */
    private boolean added = false;
    /**
     * Set to "AboutHomeFragment" once About has been opened, so Next can reopen it; a tapped link
     * resets it to empty.
     */
    private String nextFragment = "";
    private String title = "";
    private String parentTitle = "";
    private ProfessionalApplication application;
    private StorageUtil mStore;

    //Xml Variables
    private ImageView ivBmFavorite;
    private ImageView ivBmNext;
    private TextView mTvTitle;
    private TextView textView;
    private RelativeLayout rBarLayout;

    //Favorite Variable
    private List<String> favResource_CategoryList, favResource_TopicList, favResource_UrlList;
    private List<String> shortcut_TopicList, shortcut_UrlList, shortcut_SectionList, shortcut_ChapterList;

    private LinearLayout mErrorPage;
    private TextView errtextview2;
    LinearLayout mLLLocation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG ", "Share");
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        respodcastDetailRootView = inflater.inflate(R.layout.res_3dmodeldetail, container, false);
        // Relaxes StrictMode for the calling thread so disk or network work on the main thread is
        // not flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Order matters: views must be found before setWebView configures webView, and the WebView
        // must be configured before setPodcastDetail loads the URL.
        initilization();
        setWebView();
        setPodcastDetail();
        return respodcastDetailRootView;
    }

    private void initilization() {
        try {
            // Any exception in this method is only printed, so the fields it failed to assign stay
            // null.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            application = (ProfessionalApplication) getActivity().getApplication();
            webView = (WebView) respodcastDetailRootView.findViewById(R.id.lab_detail_page);

            ImageView aboutView = (ImageView) respodcastDetailRootView.findViewById(R.id.mIvLcAbout);
            ImageView shareView = (ImageView) respodcastDetailRootView.findViewById(R.id.mIvBmbShare);
            ivBmFavorite = (ImageView) respodcastDetailRootView.findViewById(R.id.mIvBmbFavorite);
            ivBmNext = (ImageView) respodcastDetailRootView.findViewById(R.id.mIvBmbNext);
            mTvTitle = (TextView) respodcastDetailRootView.findViewById(R.id.mTvTitle);
            ImageView previousView = (ImageView) respodcastDetailRootView.findViewById(R.id.mIvBmbPrevious);
            rBarLayout = (RelativeLayout) respodcastDetailRootView.findViewById(R.id.pBarLayout);
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            Button retryButton, closeButton;
            retryButton = (Button) respodcastDetailRootView.findViewById(R.id.button1);
            closeButton = (Button) respodcastDetailRootView.findViewById(R.id.button2);

            mErrorPage = (LinearLayout) respodcastDetailRootView.findViewById(R.id.mErrorPage);
            errtextview2 = (TextView) respodcastDetailRootView.findViewById(R.id.errtextview2);
            mTvTitle = (TextView) respodcastDetailRootView.findViewById(R.id.mTvTitle);
            mLLLocation = (LinearLayout) respodcastDetailRootView.findViewById(R.id.mLLLocation);
            // The location row in this shared layout is hidden for podcasts.
            mLLLocation.setVisibility(View.GONE);

            aboutView.setOnClickListener(this);
            shareView.setOnClickListener(this);
            previousView.setOnClickListener(this);
            ivBmNext.setOnClickListener(this);
            ivBmFavorite.setOnClickListener(this);

            alert.setCancelable(false).setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
                    .create();


            // The error page's retry button opens the device's Wi-Fi settings; it does not reload
            // the page.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfessionalApplication.openWifiSettings();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the error page behaves like the back button.
                    getActivity().onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPodcastDetail() {
        try {
            // A PodcastModel under "PodcastResponse" takes priority; any other value, null
            // included, falls back to the "PodcastURL" and "Podcast_name" string arguments.
            Serializable object = getArguments().getSerializable("PodcastResponse");

            if (object instanceof PodcastModel) {
                PodcastModel podcastModel = (PodcastModel) object;
                title = podcastModel.getTitle();
                url = podcastModel.getExternalUrl();
            } else {
                url = getArguments().getString("PodcastURL");
                title = getArguments().getString("Podcast_name");
            }

            // textView is found in onAttach, which runs before onCreateView, so it is normally set
            // by now.
            if (textView != null)
                textView.setText(title);

            mTvTitle.setText(title);

            favResource_CategoryList = mStore.getListString("resourceCategoryName_fav");
            favResource_TopicList = mStore.getListString("resourceTopicName_fav");
            favResource_UrlList = mStore.getListString("resourceTopicUrl_fav");

            if (favResource_TopicList.contains(title)) { // highlight fav icon if already in favorites
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
            }


            // When offline, the URL stays in the field but is not loaded, and the error page is
            // raised above the WebView.
            if (application.isNetworkAvailable()) {
                webView.loadUrl(url);
            } else {
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                errtextview2.setText(R.string.not_connected);
            }

            // A title that is not yet a favorite is appended to all three lists at the same index
            // and marked as added; nothing is saved until the favorite icon is tapped.
            if (!favResource_TopicList.contains(title)) {
                favResource_TopicList.add(title);
                favResource_UrlList.add(url);
                favResource_CategoryList.add("Podcasts");
                added = true;
            }

            //Get list of shortcuts
            shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
            // These four shortcut lists are parallel: index i in each belongs to the same
            // shortcut, so removals in onClick must use one index for all of them.
            shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
            shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
            shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // JavaScript, DOM storage and pop-up windows are enabled for the podcast's web player;
        // pinch zoom works without the on-screen zoom buttons.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        // Before API 19 the page is reflowed into a single column; from 19 on, overview mode and a
        // wide viewport scale the page to fit the screen width.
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

        // A default WebChromeClient lets the WebView handle browser UI such as JavaScript dialogs.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar shows for each page load and is hidden again in onPageFinished.
                rBarLayout.setVisibility(View.VISIBLE);
                // Next is only shown when the web history has a forward entry.
                if (webView.canGoForward()) {
                    ivBmNext.setVisibility(View.VISIBLE);
                } else {
                    ivBmNext.setVisibility(View.GONE);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // A new link loses any path back to About through Next.
                    nextFragment = "";
                    if (webView.canGoForward()) {
                        ivBmNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets the WebView load the tapped link (or a redirect) itself,
                // so the page's history grows and Previous/Next can step through it.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked again at the end of a load because the forward history may have changed
                // since onPageStarted.
                if (webView.canGoForward()) {
                    ivBmNext.setVisibility(View.VISIBLE);
                } else {
                    ivBmNext.setVisibility(View.GONE);
                }

                if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                    rBarLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // The WebView is released and cleared here, so no WebView call is valid after onDestroy.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Saves the toolbar title that was showing before this page so onDetach can restore
            // it; if the toolbar is not found, parentTitle stays empty.
            textView = (TextView) getActivity().findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {

            // When the stored "AboutClicked" flag is true, the flag is cleared and the toolbar
            // keeps the podcast title, or the saved parent title if there is none.
            if (mStore.getBoolean("AboutClicked")) {
                ivBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (title != null)
                    textView.setText(title);
                else textView.setText(parentTitle);
            } else if (!(parentTitle.equalsIgnoreCase("")) && !(parentTitle.equalsIgnoreCase(getString(R.string.about_app)))) {

                if (mStore.getString("Home").equalsIgnoreCase("Videos"))
                    textView.setText(R.string.videos);
                else if (mStore.getString("Home").equalsIgnoreCase("Resources"))
                    textView.setText(R.string.resources);
                else if (mStore.getString("Home").equalsIgnoreCase("News"))
                    textView.setText(R.string.news);
                else if (mStore.getString("Home").equalsIgnoreCase("Favorites"))
                    textView.setText(R.string.favourites);
                else if (mStore.getString("Home").equalsIgnoreCase("Calculator"))
                    textView.setText(R.string.calculators);
                else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                    textView.setText(R.string.medical_topics);
                else if (mStore.getString("Home").equalsIgnoreCase("About"))
                    textView.setText(R.string.about_the_app);
                else if (mStore.getString("Home").equalsIgnoreCase("FAQ"))
                    textView.setText(R.string.faq);
                else if (mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                    textView.setText(R.string.sync_now);
                else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResPodcast")) {
                    textView.setText(getString(R.string.podcast));
                    mStore.setString("ResourceClicked", "Resource");
                } else
                    textView.setText(parentTitle);

            } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("PodcastClicked"))
                textView.setText(getString(R.string.podcast));
            else if (mStore.getString("Home").equalsIgnoreCase("Videos"))
                textView.setText(R.string.videos);
            else if (mStore.getString("Home").equalsIgnoreCase("Resources"))
                textView.setText(R.string.resources);
            else if (mStore.getString("Home").equalsIgnoreCase("News"))
                textView.setText(R.string.news);
            else if (mStore.getString("Home").equalsIgnoreCase("Favorites"))
                textView.setText(R.string.favourites);
            else if (mStore.getString("Home").equalsIgnoreCase("Calculator"))
                textView.setText(R.string.calculators);
            else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                textView.setText(R.string.medical_topics);
            else if (mStore.getString("Home").equalsIgnoreCase("About"))
                textView.setText(R.string.about_the_app);
            else if (mStore.getString("Home").equalsIgnoreCase("FAQ"))
                textView.setText(R.string.faq);
            else if (mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                textView.setText(R.string.sync_now);
            else if (mStore.getString("HomeFav").equalsIgnoreCase("PodcastFavorite"))
                textView.setText(R.string.resources_fav);
            else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites"))
                textView.setText(R.string.favourites);
            else textView.setText(getString(R.string.podcast));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Puts the podcast title back on the toolbar each time this page resumes, for example
            // after returning from About.
            textView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // resumeTimers resumes JavaScript and layout timers for all WebViews in the process;
        // onResume restarts this WebView after the pause done when About was opened.
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void onClick(View view) {

        // The same listener serves the About, Share, Previous, Next and Favorite icons; the Share
        // id matches none of the branches below.
        int id = view.getId();

        if (id == R.id.mIvLcAbout) {

            Bundle bundle = new Bundle();
            // "HomePage" matches none of the section names that onDetach checks.
            mStore.setString("Home", "HomePage");

            // The bundle gets the value nextFragment had before this tap, which is empty the first
            // time.
            bundle.putString("nextFragment", nextFragment);
            nextFragment = "AboutHomeFragment";
            // This page's own arguments are passed on so About can later recreate this podcast.
            bundle.putSerializable("PodcastResponse", getArguments().getSerializable("PodcastResponse"));
            bundle.putString("Podcast_name", getArguments().getString("Podcast_name"));
            bundle.putString("PodcastURL", getArguments().getString("PodcastURL"));
            bundle.putString("Clicked", getArguments().getString("Clicked"));
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            // About is added on top instead of replacing this page, so Back returns here with the
            // WebView intact.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("ResPodcastDetailFragment").commit();

            // The page stays under About, so its WebView is only paused here; onDestroy releases it.
            webView.onPause();
            ivBmNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mIvBmbPrevious) {

            // Previous goes back in web history first and leaves the page only when no earlier
            // page is left.
            if (webView.canGoBack())
                webView.goBack();
            else
                getActivity().onBackPressed();

        } else if (id == R.id.mIvBmbNext) {

            // Steps forward through web history first; without it, reopens About if it was opened.
            if (webView.canGoForward()) {
                webView.goForward();
            } else if (nextFragment != null && nextFragment.equals("AboutHomeFragment")) {

                Bundle bundle = new Bundle();
                mStore.setString("Home", "HomePage");

                bundle.putString("nextFragment", nextFragment);
                bundle.putSerializable("PodcastResponse", getArguments().getSerializable("PodcastResponse"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("ResPodcastDetailFragment").commit();
            }

        } else if (id == R.id.mIvBmbFavorite) {

            // The three stored favorite slots are read so that one holding this title can be
            // cleared on removal.
            Favorite1Items fav1 = mStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items fav2 = mStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items fav3 = mStore.getObject("Favorite3", Favorite1Items.class);

            // Saving the lists first is what stores a pending entry; when added is false they are
            // saved again below after the removal.
            mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
            mStore.putListString("resourceTopicName_fav", favResource_TopicList);
            mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);

            // The first tap after opening a page that was not a favorite only confirms it: the
            // lists are already saved and the icon turns active.
            if (added) {
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                added = false;
            } else if (favResource_TopicList.contains(title)) {
                // Each of the three parallel lists must lose the same row to stay aligned.
                int row = favResource_TopicList.indexOf(title);


                if (row != -1) {
                    // A slot whose name matches the removed title is cleared by storing null.
                    if (fav1.getName() != null && (fav1.getName().equals(favResource_TopicList.get(row)))) {
                        mStore.putObject("Favorite1", null);
                    }

                    if (fav2.getName() != null && (fav2.getName().equals(favResource_TopicList.get(row)))) {
                        mStore.putObject("Favorite2", null);
                    }

                    if (fav3.getName() != null && (fav3.getName().equals(favResource_TopicList.get(row)))) {
                        mStore.putObject("Favorite3", null);
                    }


                    favResource_CategoryList.remove(row);
                    favResource_TopicList.remove(row);
                    favResource_UrlList.remove(row);

                    mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                    mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                    mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);


                    //Remove if it is shortcut
                    if (shortcut_TopicList != null && shortcut_TopicList.size() != 0) {
                        int index = shortcut_TopicList.indexOf(title);
                        if (index != -1) {
                            int pinnedCount = mStore.getInt("pinnedCount");
                            // Shortcuts before index pinnedCount are counted as pinned, so
                            // removing one of them lowers the count; for example, pinnedCount 3
                            // and index 1 give 2, while index 4 leaves it at 3.
                            if (index < pinnedCount) {
                                mStore.setInt("pinnedCount", --pinnedCount);
                            }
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
                // After removal the title is appended again in memory with the category
                // "ResPodcastModel" and added is set to true, so the next tap saves it back as a
                // favorite.
                ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                added = true;
                favResource_TopicList.add(title);
                favResource_UrlList.add(url);
                favResource_CategoryList.add("ResPodcastModel");
            }
        }
    }

}
