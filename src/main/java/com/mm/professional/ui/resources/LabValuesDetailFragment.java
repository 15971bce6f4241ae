/*
 * Shows one lab-value page from the downloaded HTML content in a WebView, with a bottom bar for
 * back, forward, favourite and an about screen. onCreateView must run initialization first,
 * because setWebView and getLabDetail both use the views and the StorageUtil it sets up.
 * setWebView installs a client that routes tapped links: drug links fetch a monograph with
 * Retrofit and show it in a dialog, calculator links open bundled asset pages in a dialog, web
 * links ask before leaving the app, and local content links load only if the file exists.
 * Favourites and shortcuts are parallel string lists in StorageUtil that must stay index-aligned;
 * getLabDetail loads them and onClick writes them back. onAttach captures the activity's toolbar
 * TextView, and onResume and onDetach rewrite its text.
 */
package com.mm.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.analytics.AnalyticsUtils;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.ChapterTopics;
import com.mm.professional.model.DrugResponse;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class for displaying the contents of lab value, after selecting on Hierarchy,under resources tab
 *
 */
public class LabValuesDetailFragment extends Fragment implements View.OnClickListener{

    /**
     * Inflated layout root; initialization looks up every view through it, so it must be set
     * before that method runs.
     */
    private View mRootView;
    /**
     * ivBmFavorite switches between the active and inactive drawables as the favourite toggles;
     * ivBmNext is shown only when the WebView has forward history or the about screen can be
     * reopened.
     */
    private ImageView ivBmFavorite, ivBmNext;
    /**
     * Main content WebView; getLabDetail loads the topic file into it, and its history drives the
     * previous and next buttons.
     */
    private WebView webView;
    /**
     * Progress overlay, made visible while a page or a drug request loads and hidden when it
     * finishes or fails.
     */
    private RelativeLayout rBarLayout;
    private StorageUtil mStore;
    /**
     * parentTitle is the toolbar text captured in onAttach and used as the favourite category and
     * as a fallback title; url is the topic id that names the HTML file; nextFragment holds
     * "AboutHomeFragment" after the about button is used and is cleared when a link is followed.
     */
    private String parentTitle ="", url="", nextFragment="";
    /**
     * Toolbar TextView in the hosting activity's layout, not in this fragment's view; it stays
     * null if onAttach cannot find it.
     */
    private TextView textView;
    private ProfessionalApplication application;
    /**
     * True when the in-memory favourite lists hold an entry for this page that is not yet saved;
     * the next favourite tap saves it instead of removing anything.
     */
    private boolean added=false;
    /**
     * Three parallel lists: the same index in each holds one favourite's category, title and URL,
     * so every add or remove must touch all three at that index.
     */
    private List<String> favResource_CategoryList, favResource_TopicList, favResource_UrlList;
    /**
     * Parallel shortcut lists loaded from StorageUtil; the favourite handler removes this page's
     * title from all four at one index when the favourite is cleared.
     */
    private List<String> shortcut_TopicList, shortcut_UrlList, shortcut_SectionList,shortcut_ChapterList;
    /**
     * One dialog builder shared by the drug and calculator dialogs; each show() builds a new
     * dialog from whatever view was last set on it.
     */
    private AlertDialog.Builder builderDrug;
    /**
     * Page title from the arguments; onResume puts it into the toolbar and the favourite lists are
     * matched on it.
     */
    private String title = "";

    /**
     * Default constructor
     */
    public LabValuesDetailFragment() {

    }

    /**
     * Order matters here: views must exist before setWebView configures the WebView, and the
     * client must be installed before getLabDetail starts the first load, so that its progress and
     * next-button handling covers that load.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate view for this fragment
        mRootView = inflater.inflate(R.layout.fragment_lab_values_detail, container, false);
        //to allow network on main thread
        if (android.os.Build.VERSION.SDK_INT > 9) {
            // Permits every operation on the current thread, so disk and network work done on the
            // main thread is not flagged; the policy applies to the whole thread, not just this
            // fragment.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        //call to initialization method
        initialization();
        //call to setWebView method
        setWebView();
        //call to getLabDetail method
        getLabDetail();
        // The returned view already has its WebView loading the topic file.
        return mRootView;
    }

    /**
     * Initialization method for views and objects
     */
    private void initialization() {
        // Any lookup failure is printed and swallowed, which leaves the affected fields null for
        // the methods that follow.
        try{
            //Initialization of ProfessionalApplication class
            application = (ProfessionalApplication) getActivity().getApplication();
            //Initialization of StorageUtil class
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            //Initialization of view
            webView = (WebView)mRootView.findViewById(R.id.lab_detail_page);
            // About, share and previous are only needed for their click listeners, so they stay
            // local.
            ImageView ReturnToAbout = (ImageView) mRootView.findViewById(R.id.mIvLcAbout);
            ImageView bmbShare = (ImageView) mRootView.findViewById(R.id.mIvBmbShare);
            ivBmFavorite = (ImageView) mRootView.findViewById(R.id.mIvBmbFavorite);
            ivBmNext = (ImageView) mRootView.findViewById(R.id.mIvBmbNext);
            ImageView Back = (ImageView) mRootView.findViewById(R.id.mIvBmbPrevious);
            rBarLayout = (RelativeLayout) mRootView.findViewById(R.id.pBarLayout);
            // The builder keeps a non-cancelable Close button for every dialog it later shows; the
            // create() result is discarded and only the configured builder is kept.
            builderDrug = new AlertDialog.Builder(getActivity());
            builderDrug.setCancelable(false).setPositiveButton("Close",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Close only dismisses the dialog; the web content inside it is
                            // dropped with the dialog.
                            dialog.dismiss();
                        }
                    })
                    .create();
            //set click listener on views
            ReturnToAbout.setOnClickListener(this);
            // All five buttons share this fragment as listener, and onClick tells them apart by
            // view id.
            bmbShare.setOnClickListener(this);
            Back.setOnClickListener(this);
            ivBmNext.setOnClickListener(this);
            ivBmFavorite.setOnClickListener(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receive value on click of list item and display results in webView
     */
    private void getLabDetail() {

        // The caller passes either a ChapterTopics object or a plain String URL under the same
        // key; which one decides where the title comes from.
        Serializable serializable = getArguments().getSerializable("labValuesResponse");
        // A ChapterTopics gives both the title and the topic id, and that id is used as the file
        // name of the page.
        if(serializable instanceof ChapterTopics) {
            ChapterTopics chapterTopics = (ChapterTopics)serializable;
            title = chapterTopics.getTitle();
            url = chapterTopics.getTopicId();
        }
        else{
            // Any other argument type is cast to String here, outside any try, so a non-String
            // value throws ClassCastException; a null value leaves url null, and the file name
            // becomes "null.html".
            url = (String)serializable;
            title = getArguments().getString("lab_name");
        }
        // textView is null when onAttach could not find the toolbar, so the title is shown only
        // when that view exists.
        if(textView!=null){
            textView.setText(title);
        }

        //post event for analytics
        AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(title), "NormalLabValue", "");

        //Get resource lists from sharedpreference
        favResource_CategoryList = mStore.getListString("resourceCategoryName_fav");
        // Each list is read under its own key; the three must have equal length for the
        // index-based removal in onClick to stay aligned.
        favResource_TopicList = mStore.getListString("resourceTopicName_fav");
        favResource_UrlList = mStore.getListString("resourceTopicUrl_fav");

        //Check if favaourite list contains title and display the favourite icon highlighted on top right of screen
        if(favResource_TopicList.contains(title))
            ivBmFavorite.setImageResource(R.drawable.favoriteactive);

        // The page file is filesDirectory/VERSION2/<url>.html; a topic id "abc" resolves to
        // "abc.html" inside the version folder.
        File fileVersion = new File(ProfessionalApplication.filesDirectory,Configuration.VERSION2);
        File file = new File(fileVersion.getAbsolutePath(),url+".html");
        String filePath = file.getAbsolutePath();

        // The load is asynchronous; the client set in setWebView shows the progress bar on start
        // and hides it on finish.
        try {
            //Load the webview with file
            webView.loadUrl("file:///" + filePath);
        }catch(Exception e){
            e.printStackTrace();
        }

        //if favaourite list does not contain title
        if(!favResource_TopicList.contains(title)) {
            //add title in resource title list
            favResource_TopicList.add(title);
            //add url in resource url list
            favResource_UrlList.add(url);
            //add category in resource category list
            favResource_CategoryList.add(parentTitle);
            // The new entry is appended in memory only; it reaches storage only when the favourite
            // button is tapped, which saves all three lists as they stand.
            added=true;
        }
        // Shortcut lists are loaded now so that unfavouriting can remove this page's title from
        // them too.
        shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
    }


    /**
     * Method to set properties of webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(){
        // JavaScript and DOM storage are enabled because the content pages can run scripts; the
        // same settings are repeated for each dialog WebView created below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Enable zooming in web view
        webView.getSettings().setBuiltInZoomControls(true);
        // Lets page scripts open windows without a user gesture; the WebChromeClient set below
        // receives those requests.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        // Zoom out the best fit your screen
        if(Build.VERSION.SDK_INT < 19) {
            // Below API 19 the page is fitted by reflowing it into a single column, which is only
            // set if it is not already in use.
            if (!webView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        }
        else{
            // From API 19 on, fitting uses overview mode with a wide viewport, so a page wider
            // than the screen starts zoomed out to its full width.
            if (!webView.getSettings().getLoadWithOverviewMode()) {
                webView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!webView.getSettings().getUseWideViewPort()) {
                webView.getSettings().setUseWideViewPort(true);
            }
        }
        // A default WebChromeClient is installed so JavaScript dialogs and window requests have a
        // handler.
        webView.setWebChromeClient(new WebChromeClient());
        //set webview client and launch detail after clicking on link
        webView.setWebViewClient(new WebViewClient() {
            // The progress bar shows at every page start, and the next button is synced with
            // forward history, because goBack and goForward also pass through here.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                rBarLayout.setVisibility(View.VISIBLE);
                if(webView.canGoForward())
                    ivBmNext.setVisibility(View.VISIBLE);
                else
                    ivBmNext.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any exception while routing a link is printed and the method still returns true,
                // so a failing link leaves the current page in place.
                try{
                    // A "drug:" link is never loaded as a page: the text after the marker names a
                    // monograph fetched from the server and shown in a dialog.
                    if (url.contains("drug:")) {

                        // Offline, the progress bar is hidden and the link is consumed with no
                        // dialog and no message.
                        if(application.isNetworkAvailable()) {
                            rBarLayout.setVisibility(View.VISIBLE);
                            String[] hrefArray = null;
                            hrefArray = url.split("drug:");
                            String name = hrefArray[1];
                            // The request is sent asynchronously with the configured version,
                            // locale and country; Retrofit on Android delivers onResponse and
                            // onFailure on the main thread.
                            new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getDrugDetails("merck-manuals/v1/" + Configuration.MONOGRAPH, Configuration.VERSION, Configuration.LOCALE, Configuration.COUNTRY, name)
                                    .enqueue(new Callback<DrugResponse>() {
                                        @Override
                                        public void onResponse(Call<DrugResponse> call, Response<DrugResponse> response) {
                                            // body() is null for a non-2xx response, so later use
                                            // of drugResponse throws and lands in a catch that
                                            // hides the progress bar.
                                            final DrugResponse drugResponse = response.body();
                                            try {
                                                rBarLayout.setVisibility(View.GONE);
                                                // The dialog content is a vertical layout with a
                                                // centred title TextView above a WebView that shows
                                                // the monograph HTML.
                                                LinearLayout linearLayout = new LinearLayout(getActivity());
                                                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT));
                                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                                final TextView tv = new TextView(getActivity());
                                                tv.setGravity(Gravity.CENTER);
                                                // This WebView is final so the nested callbacks can
                                                // load new monographs into the same dialog.
                                                final WebView wv = new WebView(getActivity());
                                                wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.MATCH_PARENT));
                                                wv.setWebViewClient(new WebViewClient());
                                                // An initial scale of 1 starts the view at its most
                                                // zoomed-out level, so with overview mode the
                                                // monograph fits the dialog width.
                                                wv.setInitialScale(1);
                                                wv.getSettings().setJavaScriptEnabled(true);
                                                wv.getSettings().setDomStorageEnabled(true);
                                                wv.getSettings().setLoadsImagesAutomatically(true);
                                                // Enable zooming in web view
                                                wv.getSettings().setBuiltInZoomControls(true);
                                                wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                                wv.getSettings().setDisplayZoomControls(false);
                                                wv.getSettings().setSupportZoom(true);

                                                // Zoom out the best fit your screen
                                                if (Build.VERSION.SDK_INT < 19) {
                                                    if (!wv.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                                                        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                                    }
                                                } else {
                                                    if (!wv.getSettings().getLoadWithOverviewMode()) {
                                                        wv.getSettings().setLoadWithOverviewMode(true);
                                                    }
                                                    if (!wv.getSettings().getUseWideViewPort()) {
                                                        wv.getSettings().setUseWideViewPort(true);
                                                    }
                                                }
                                                wv.setWebChromeClient(new WebChromeClient());

                                                // This client decides how links tapped inside the
                                                // monograph dialog behave.
                                                wv.setWebViewClient(new WebViewClient() {
                                                    @Override
                                                    public void onPageFinished(WebView view, String url) {
                                                        super.onPageFinished(view, url);
                                                        // When a page finishes as about:blank and there is
                                                        // history, the view steps back so the dialog does
                                                        // not stay on an empty page.
                                                        if (url.contains("about:blank")) {
                                                            if (view.canGoBack())
                                                                view.goBack();
                                                        }
                                                    }

                                                    @Override
                                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                        // A drug link inside the dialog fetches the new
                                                        // monograph and replaces this dialog's content and
                                                        // title instead of opening a second dialog.
                                                        if (url.contains("drug:")) {

                                                            if(application.isNetworkAvailable()) {
                                                                rBarLayout.setVisibility(View.VISIBLE);
                                                                String[] hrefArray = null;
                                                                hrefArray = url.split("drug:");
                                                                String name = hrefArray[1];
                                                                new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getDrugDetails("merck-manuals/v1/" + Configuration.MONOGRAPH, Configuration.VERSION, Configuration.LOCALE, Configuration.COUNTRY, name)
                                                                        .enqueue(new Callback<DrugResponse>() {
                                                                            @Override
                                                                            public void onResponse(Call<DrugResponse> call, Response<DrugResponse> response) {
                                                                                // As above, a null body on an error response makes
                                                                                // the runnable throw.
                                                                                final DrugResponse drugResponse = response.body();
                                                                                try {
                                                                                    rBarLayout.setVisibility(View.GONE);
                                                                                    // If the callback is already on the UI thread,
                                                                                    // runOnUiThread runs the runnable at once, so
                                                                                    // exceptions from it are caught by the surrounding
                                                                                    // try.
                                                                                    getActivity().runOnUiThread(
                                                                                            new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    rBarLayout.setVisibility(View.VISIBLE);
                                                                                                    // Images in the monograph are resolved against the
                                                                                                    // same local version folder used for lab pages.
                                                                                                    File fileVersion = new File(ProfessionalApplication.filesDirectory,Configuration.VERSION2);
                                                                                                    String baseUrl = fileVersion.getAbsolutePath();
                                                                                                    // Header, body and footer are concatenated into one
                                                                                                    // document so Jsoup can rewrite the first image
                                                                                                    // before display.
                                                                                                    Document doc = Jsoup.parse(drugResponse.getHeader()+drugResponse.getBody()+drugResponse.getFooter());
                                                                                                    //select the first element with img tag
                                                                                                    Element img = doc.select("img").first();
                                                                                                    //Get source of image from the img tag
                                                                                                    String imgUrl = baseUrl + img.attr("src").substring(2);
                                                                                                    //process the html for image
                                                                                                    img.attr("src", "file://" + imgUrl);
                                                                                                    //set the document in html format
                                                                                                    String ht = doc.outerHtml();
                                                                                                    // Relative references in the rewritten HTML resolve
                                                                                                    // against the local version folder.
                                                                                                    wv.loadDataWithBaseURL(baseUrl, ht, "text/html", "UTF-8", null);
                                                                                                    tv.setText(drugResponse.getTitle());
                                                                                                    rBarLayout.setVisibility(View.GONE);
                                                                                                }
                                                                                            });
                                                                                } catch (Exception e) {
                                                                                    // Failures are printed and the progress bar is
                                                                                    // hidden so the screen does not stay in a loading
                                                                                    // state.
                                                                                    e.printStackTrace();
                                                                                    rBarLayout.setVisibility(View.GONE);
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Call<DrugResponse> call, Throwable t) {
                                                                                // Network or parsing failures of the request only
                                                                                // hide the progress bar; no error is shown to the
                                                                                // user.
                                                                                t.printStackTrace();
                                                                                rBarLayout.setVisibility(View.GONE);
                                                                            }
                                                                        });
                                                            }
                                                        } else if (url.contains("http")) {
                                                            if(application.isNetworkAvailable()) {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                                builder.setCancelable(false).setMessage(getActivity().getString(R.string.proceed_outside_app)).setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // The link is handed to whichever activity handles
                                                                        // ACTION_VIEW for that URL.
                                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                                        startActivity(intent);
                                                                        dialog.dismiss();
                                                                    }
                                                                }).show();
                                                            }
                                                        }else if(url.contains("about:blank")){
                                                            // about:blank is consumed so the dialog view never
                                                            // navigates to it.
                                                            return true;
                                                        }
                                                        // Every link is consumed, so the dialog WebView
                                                        // never navigates on its own; only a drug link
                                                        // changes its content.
                                                        return true;
                                                    }
                                                });

                                                // Builds the first monograph page and shows the
                                                // dialog; the shared builder receives this call's
                                                // layout, replacing any view set by an earlier
                                                // dialog.
                                                getActivity().runOnUiThread(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                rBarLayout.setVisibility(View.VISIBLE);
                                                                // Same image rewrite as in the nested handler: drop
                                                                // two characters of the first src and prefix the
                                                                // version folder path.
                                                                File fileVersion = new File(ProfessionalApplication.filesDirectory,Configuration.VERSION2);
                                                                String baseUrl = fileVersion.getAbsolutePath();
                                                                Document doc = Jsoup.parse(drugResponse.getHeader()+drugResponse.getBody()+drugResponse.getFooter());
                                                                //select the first element with img tag
                                                                Element img = doc.select("img").first();
                                                                //Get source of image from the img tag
                                                                String imgUrl = baseUrl + img.attr("src").substring(2);
                                                                //process the html for image
                                                                img.attr("src", "file://" + imgUrl);
                                                                //set the document in html format
                                                                String ht = doc.outerHtml();
                                                                wv.loadDataWithBaseURL(baseUrl, ht, "text/html","UTF-8", null);
                                                                // The title is set after loading; the dialog is
                                                                // shown with the layout holding both views.
                                                                rBarLayout.setVisibility(View.GONE);
                                                                tv.setText(drugResponse.getTitle());
                                                                builderDrug.setView(linearLayout);
                                                                // Each show() creates a new dialog from the builder,
                                                                // so repeated drug taps open fresh dialogs with
                                                                // their own WebView.
                                                                builderDrug.show();
                                                            }
                                                        });
                                                // The layout object given to setView is the dialog's
                                                // own content, so the children added here appear in
                                                // it even though the show call may already have run.
                                                linearLayout.addView(tv);
                                                linearLayout.addView(wv);
                                            } catch (Exception e) {
                                                // Errors while building the dialog are printed and
                                                // the progress bar hidden; the tapped link stays
                                                // consumed.
                                                e.printStackTrace();
                                                rBarLayout.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<DrugResponse> call, Throwable t) {
                                            // A failed request hides the progress bar and leaves
                                            // the main page unchanged.
                                            t.printStackTrace();
                                            rBarLayout.setVisibility(View.GONE);
                                        }
                                    });
                        }
                        else {
                            // Offline drug taps do nothing beyond hiding the progress bar.
                            rBarLayout.setVisibility(View.GONE);
                        }
                        // The drug link is always consumed so the main WebView never tries to load
                        // a "drug:" URL.
                        return true;

                    } else if(url.contains("calculators")){
                        if(url.contains("calculators")){
                            String[] hrefArray = null;
                            String calculatorName = "";
                            hrefArray = url.split("calculators/");
                            String name = hrefArray[1];
                            calculatorName = name.split(".htm")[0];
                            try {
                                rBarLayout.setVisibility(View.GONE);
                                // Reporting itself as a text editor lets the soft keyboard open
                                // for the calculator's input fields while it sits inside the
                                // dialog.
                                final WebView myWebView = new WebView(getActivity()) {
                                    @Override
                                    public boolean onCheckIsTextEditor() {
                                        return true;
                                    }
                                };
                                myWebView.setWebViewClient(new WebViewClient());
                                // Starts fully zoomed out so, with overview mode, the calculator
                                // fits the dialog width.
                                myWebView.setInitialScale(1);
                                myWebView.getSettings().setJavaScriptEnabled(true);
                                myWebView.getSettings().setDomStorageEnabled(true);
                                myWebView.getSettings().setLoadsImagesAutomatically(true);
                                // Enable zooming in web view
                                myWebView.getSettings().setBuiltInZoomControls(true);
                                myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                myWebView.getSettings().setDisplayZoomControls(false);
                                myWebView.getSettings().setSupportZoom(true);

                                // Zoom out the best fit your screen
                                if(Build.VERSION.SDK_INT < 19) {
                                    if (!myWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                                        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                    }
                                }
                                else{
                                    if (!myWebView.getSettings().getLoadWithOverviewMode()) {
                                        myWebView.getSettings().setLoadWithOverviewMode(true);
                                    }
                                    if (!myWebView.getSettings().getUseWideViewPort()) {
                                        myWebView.getSettings().setUseWideViewPort(true);
                                    }
                                }
                                myWebView.setWebChromeClient(new WebChromeClient());
                                // Keeps calculator navigation inside the dialog: localized pages
                                // load directly, web links ask first, and other .htm links are
                                // rewritten to their English asset page.
                                myWebView.setWebViewClient(new WebViewClient() {

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        // "-en.html" also contains ".htm", so localized pages are
                                        // caught by the first inner check before any rewriting.
                                        if (url.contains(".htm")) {
                                            if (url.contains("-en.html")) {
                                                myWebView.loadUrl(url);
                                            } else if (url.contains("http")) {
                                                // External calculator links need the network and a
                                                // confirmation; offline the tap is ignored.
                                                if(application.isNetworkAvailable()) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                                            getActivity());
                                                    builder.setCancelable(false)
                                                            .setMessage(getActivity().getString(R.string.proceed_outside_app))

                                                            .setNegativeButton(
                                                                    "No Thanks",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();

                                                                        }
                                                                    }).setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,int which) {
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                            // A new task is required for the browser to open in
                                                            // its own task stack.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            // Opens the link in the stock browser component
                                                            // named explicitly, in its own task; a device
                                                            // without it opens the link in any browser.
                                                            intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
                                                            try {
                                                                startActivity(intent);
                                                            } catch (ActivityNotFoundException e) {
                                                                // Clearing the component turns the intent into an
                                                                // implicit ACTION_VIEW, so any installed browser can
                                                                // take it.
                                                                intent.setComponent(null);
                                                                startActivity(intent);
                                                            }
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                                }
                                            } else {
                                                String pageName = "";
                                                String[] hrefArray = url.split(".htm");
                                                String name = hrefArray[0];
                                                pageName = name + "-en.html";
                                                view.loadUrl(pageName);
                                            }
                                        } else {
                                            // Links without ".htm" load unchanged in the
                                            // calculator dialog.
                                            view.loadUrl(url);
                                        }
                                        return true;
                                    }
                                });
                                myWebView.loadUrl("file:///android_asset/"+calculatorName+ "-en.html");
                                // The shared builder gets the calculator WebView as its view and a
                                // Close button again before showing a new dialog.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        builderDrug.setView(myWebView);
                                        builderDrug.setCancelable(false).setPositiveButton("Close",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                });

                            } catch (Exception e) {
                                // A failure building the dialog is printed and the progress bar
                                // hidden; the link stays consumed.
                                e.printStackTrace();
                                rBarLayout.setVisibility(View.GONE);
                            }
                        }
                        // Calculator links are always consumed so the main WebView stays on the
                        // lab page.
                        return true;
                    }
                    else{
                        // Every remaining link is checked against the version folder, the same
                        // folder the lab page was loaded from.
                        File fileVersion = new File(ProfessionalApplication.filesDirectory,Configuration.VERSION2);
                        String baseUrl = fileVersion.getAbsolutePath();
                        //external links ask before leaving the app, calculator pages load from assets
                        if (url.contains("http") || url.contains("calculators")) {
                            if (url.contains("calculators")){
                                String[] hrefArray = null;
                                String calculatorName = "";
                                hrefArray = url.split("calculators/");
                                String a = hrefArray[1];
                                calculatorName = a.split(".htm")[0];
                                view.loadUrl("file:///android_asset/"+calculatorName+ "-en.html");
                            }else {
                                // Web links leave the app only after the user confirms and only
                                // when the network is available.
                                if (application.isNetworkAvailable()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setCancelable(false).setMessage(R.string.proceed_outside_app).setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }).show();

                                }
                            }
                        }
                        else if (!(url.contains("file://" + baseUrl + "/"))) {
                            //if the link is not inside the downloaded content folder, load it directly
                            view.loadUrl(url);
                        } else {
                            //link inside the downloaded content folder, load it only if the file exists
                            String relativePath = URLDecoder.decode(url.split("file://" + baseUrl + "/")[1], "UTF-8");

                            // The anchor is removed only for the existence check, so
                            // "topic.html#sec2" checks "topic.html" and then loads the full path
                            // with "#sec2".
                            if (relativePath.contains("#")) {
                                String url1 = relativePath.split("#")[0];
                                File file = new File(fileVersion.getAbsolutePath(), url1);
                                if (file.exists()) {
                                    // The path is URL-decoded before checking, so names with
                                    // encoded spaces match real files; the decoded path is then
                                    // used for loading.
                                    view.loadUrl("file:" + baseUrl + "/" + relativePath);
                                } else {
                                    // A link to a missing local file is consumed and ignored, so
                                    // the current page stays.
                                    return true;
                                }
                            } else {
                                File file = new File(fileVersion.getAbsolutePath(), relativePath);
                                if (file.exists()) {
                                    view.loadUrl("file:" + baseUrl + "/" + relativePath);
                                } else {
                                    // Same rule without an anchor: load only if the decoded file
                                    // exists.
                                    return true;
                                }
                            }
                        }
                    }
                    // Following any link clears nextFragment, so the next button no longer reopens
                    // the about screen.
                    nextFragment = "";
                    // Forward history may exist after in-page navigation, so the next button is
                    // shown again when it does.
                    if(webView.canGoForward())
                        ivBmNext.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning true means the WebView never loads a URL by itself here; every load
                // above is started explicitly.
                return true;
            }

            // When a page finishes, the next button is synced with forward history and a visible
            // progress bar is hidden.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(webView.canGoForward())
                    ivBmNext.setVisibility(View.VISIBLE);
                else
                    ivBmNext.setVisibility(View.GONE);
                // The null check covers a page that finishes after the views were cleared.
                if(rBarLayout!=null) {
                    if (rBarLayout.getVisibility() == View.VISIBLE) {
                        rBarLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Method to set title
     * @param activity-Was attached to
     */
    @Override
    public void onAttach(Activity activity) {
        // The toolbar belongs to the activity, so it is read once attached; its current text
        // becomes parentTitle, used as the favourite category and the fallback title on detach.
        super.onAttach(activity);
        try {
            // If the activity has no toolbar view, textView stays null and parentTitle stays "",
            // which onDetach handles with its empty-title branch.
            textView =  (TextView) getActivity().findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Method to set the title of page when fragment is viewed
     */
    @Override
    public void onDetach() {
        // Restores the toolbar text for the screen that comes back when this fragment goes;
        // exceptions from a missing view or stored value are printed and swallowed.
        super.onDetach();

        try {
            // When the about screen set this flag, the flag is cleared and this page's title is
            // restored instead of a section name.
            if(mStore.getBoolean("AboutClicked")) {
                ivBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (title!=null) {
                    textView.setText(title);
                } else {
                    textView.setText(parentTitle);
                }
            } else if(!parentTitle.equalsIgnoreCase("")&&!parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
                if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                    textView.setText(R.string.videos);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                    textView.setText(R.string.resources);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("News")){
                    textView.setText(R.string.news);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                    textView.setText(R.string.favourites);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                    textView.setText(R.string.calculators);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    textView.setText(R.string.medical_topics);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("About")){
                    textView.setText(R.string.about_the_app);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    textView.setText(R.string.faq);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    textView.setText(R.string.sync_now);
                }
                else if(mStore.getString("ResourceClicked").equalsIgnoreCase("ResLabValue")){
                    textView.setText(getString(R.string.labvalues));
                    mStore.setString("ResourceClicked","Resource");
                }
                else{
                    // No known section matched, so the title captured at attach time is put back.
                    textView.setText(parentTitle);
                }
            }
            else if(parentTitle.equalsIgnoreCase("")||parentTitle.equalsIgnoreCase(getString(R.string.about_app))){
                 // An empty or about-screen parent title means no section title was captured, so
                 // the "Clicked" argument and the stored keys decide; the lab values opener takes
                 // priority.
                 if(getArguments().getString("Clicked")!=null && getArguments().getString("Clicked").equalsIgnoreCase("NormalLabValuesClicked")){
                    textView.setText(getString(R.string.labvalues));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                    textView.setText(R.string.videos);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                    textView.setText(R.string.resources);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("News")){
                    textView.setText(R.string.news);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                    textView.setText(R.string.favourites);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                    textView.setText(R.string.calculators);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    textView.setText(R.string.medical_topics);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("About")){
                    textView.setText(R.string.about_the_app);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    textView.setText(R.string.faq);
                }
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    textView.setText(R.string.sync_now);
                }
                else if(mStore.getString("HomeFav").equalsIgnoreCase("NormalLabValuesFavorite")){
                    textView.setText(R.string.resources_fav);
                }
                else if(mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")){
                    textView.setText(R.string.favourites);
                }
                else{
                    // The final fallback is the lab values title.
                    textView.setText(getString(R.string.labvalues));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Method to set the title of page when fragment resumes
     */
    @Override
    public void onResume() {
        // Puts this page's title back into the toolbar, since other screens change it while this
        // fragment is paused; a missing toolbar throws and is printed.
        super.onResume();
        try {
            textView.setText(title);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each bottom-bar button is told apart by view id; the share button has no branch here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the about screen on top of this page and passes along the arguments it needs to
        // reopen the same lab page.
        if (id == R.id.mIvLcAbout) {
            Bundle bundle = new Bundle();
            mStore.setString("Home", "HomePage");
            // The bundle receives nextFragment before it is set to "AboutHomeFragment" two lines
            // below, so it carries the earlier value.
            bundle.putString("nextFragment", nextFragment);
            bundle.putSerializable("labValuesResponse", getArguments().getSerializable("labValuesResponse"));
            bundle.putString("Clicked", getArguments().getString("Clicked"));
            nextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            // add, not replace, keeps this fragment and its WebView alive beneath the about
            // screen, and the back-stack entry returns to it.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("labValuesDetailFragment").commit();
            // The next button stays visible so that after returning it can reopen the about
            // screen.
            ivBmNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mIvBmbPrevious) {
            // Previous walks back through WebView history first and leaves the screen only when no
            // history is left.
            if (webView.canGoBack()) {
                webView.goBack();
            }else{
                getActivity().onBackPressed();
            }
        } else if (id == R.id.mIvBmbNext) {
            // Next prefers WebView forward history and reopens the about screen only when forward
            // history is empty and the last action was the about button.
            if(webView.canGoForward())
                webView.goForward();
            else{
                 if(nextFragment.equals("AboutHomeFragment")){
                    Bundle bundle1 = new Bundle();
                    mStore.setString("Home", "HomePage");
                    bundle1.putString("nextFragment", nextFragment);
                    bundle1.putSerializable("labValuesResponse", getArguments().getSerializable("labValuesResponse"));
                    bundle1.putString("Clicked", getArguments().getString("Clicked"));
                    AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                    aboutHomeFragment.setArguments(bundle1);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("labValuesDetailFragment").commit();
                }
            }
        } else if (id == R.id.mIvBmbFavorite) {
            // The three pinned favourite slots are read so that any slot matching this page can be
            // cleared when it is unfavourited.
            Favorite1Items favorite1 = mStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items favorite2 = mStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items favorite3 = mStore.getObject("Favorite3", Favorite1Items.class);
            // The lists are saved before branching, so a pending entry appended earlier is stored
            // now.
            mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
            mStore.putListString("resourceTopicName_fav", favResource_TopicList);
            mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
            int pinnedCount = 0;
            // A pending entry was just saved, so the page is now a favourite: highlight the icon
            // and clear the flag.
            if(added) {
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                added=false;
            }
            else if(favResource_TopicList.contains(title)){
                // Every index used below comes from this lookup, keeping the three parallel lists
                // aligned.
                int index = favResource_TopicList.indexOf(title);
                if(index!=-1) {
                    // A pinned slot whose name equals this title is cleared by storing null in it.
                    if(favorite1.getName()!=null && favorite1.getName().equals(favResource_TopicList.get(index))){
                        mStore.putObject("Favorite1",null);
                    }
                    if(favorite2.getName()!=null && favorite2.getName().equals(favResource_TopicList.get(index))) {
                        mStore.putObject("Favorite2", null);
                    }
                    if(favorite3.getName()!=null && favorite3.getName().equals(favResource_TopicList.get(index))) {
                        mStore.putObject("Favorite3", null);
                    }
                    // The same index is removed from all three lists before saving, so category,
                    // title and URL stay paired.
                    favResource_CategoryList.remove(index);
                    favResource_TopicList.remove(index);
                    favResource_UrlList.remove(index);
                    mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                    mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                    mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);


                    //Remove the topic from shortcuts if list is not empty
                    if(shortcut_TopicList!=null && shortcut_TopicList.size()!=0){
                        index = shortcut_TopicList.indexOf(title);
                        if(index!=-1){
                            pinnedCount = mStore.getInt("pinnedCount");
                            // Entries before pinnedCount count as pinned: with pinnedCount 3,
                            // removing index 1 lowers it to 2, while removing index 4 leaves it at
                            // 3.
                            if (index<pinnedCount) {
                                pinnedCount--;
                                mStore.setInt("pinnedCount",pinnedCount);
                            }
                            // All four shortcut lists lose the same index and are saved, so they
                            // stay aligned.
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
                // The icon turns inactive, and a fresh in-memory entry with the category "Normal
                // Lab Values" is appended and marked pending, so the next tap saves it and
                // favourites the page again.
                ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                added=true;
                favResource_TopicList.add(title);
                favResource_UrlList.add(url);
                favResource_CategoryList.add("Normal Lab Values");

            }
        }
    }
}
