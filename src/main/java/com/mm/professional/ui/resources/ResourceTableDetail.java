/*
 * Shows one table from the locally stored content in a WebView, with a toolbar title, a favorite
 * toggle, back and forward icons and an About shortcut. onCreateView reads the table from the
 * "mediaResponse" argument, which is either a MediaResponse or a plain title string. It builds a
 * file path under the content root, loads it, and the WebViewClient then injects script that opens
 * and scrolls to the table's anchor. The same client routes taps on links: "drug:" links fetch
 * drug details over Retrofit and show them in a dialog, http links ask before leaving the app, and
 * local .html topics open a TopicsFragment. Favorites and shortcuts are index-aligned string lists
 * in StorageUtil, edited in memory and written back on click. onAttach must run before
 * onCreateView, because it supplies the toolbar TextView that the later methods retitle.
 */
package com.mm.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.Gravity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.analytics.AnalyticsUtils;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.DrugResponse;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.model.TopicLocations;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment loads selected resource - html page with title, images in webview.
 */
public class ResourceTableDetail extends Fragment {

    /**
     * Main view for the table page; its forward history decides whether the next icon is shown.
     */
    private WebView webView;
    /**
     * Progress overlay. Page starts and drug requests show it; page finishes, failures and offline
     * paths hide it.
     */
    private RelativeLayout rBarLayout;
    /**
     * Toolbar text as it was when this fragment attached; onDetach falls back to it when no stored
     * flag picks another title.
     */
    private String parentTitle = "";
    /**
     * Toolbar title view, found in the host activity's layout in onAttach rather than in this
     * fragment's layout. Every setText on it depends on that lookup having succeeded.
     */
    private TextView textView;
    private ProfessionalApplication application;
    /**
     * Offline overlay. Its text goes in errtextview2, button1 opens the wifi settings and button2
     * hides it again; the listeners are set again each time it is shown.
     */
    private LinearLayout mErrorPage;
    private TextView errtextview2;
    private Button button1, button2;
    /**
     * title is the key for this table: it is matched against the stored favorite names and against
     * the titles in tables.json. Both title and url stay "" when the arguments hold neither a
     * MediaResponse nor a String.
     */
    String title = "", url = "";
    /**
     * True while the in-memory favorite lists hold an entry for this table that has not been
     * written to storage yet; the next favorite click writes it and clears the flag.
     */
    private boolean added = false;
    /**
     * Stays "" until the About icon is clicked, then holds "AboutHomeFragment". With that value
     * the next icon reopens About once the WebView has no forward history.
     */
    private String nextFragment = "";
    /**
     * Path of the page relative to the content root, which may carry a query and a "#anchor"; it
     * is also stored as the favorite's URL entry.
     */
    private String section_id = "";
    /**
     * The three favorite slots are read from storage again on every favorite click; a slot whose
     * name equals this title is cleared when the favorite is removed.
     */
    private Favorite1Items favorite1 = null;
    private Favorite1Items favorite2 = null;
    private Favorite1Items favorite3 = null;

    /**
     * Shared storage for favorites, shortcuts, slot objects and the navigation flags that onDetach
     * reads.
     */
    private StorageUtil mStore;
    /**
     * Topic locations of the matching tables.json entry; topicNames and topicIds are built from it
     * in the same order for the adapter.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> topicNames;
    ArrayList<String> topicIds;
    RecyclerView locationRecyclerView;
    /**
     * One dialog builder reused for every drug popup. It gets its Close button here, and each
     * popup then sets its own view on it before show().
     */
    private AlertDialog.Builder builderDrug;
    LinearLayout mLocationLinear;
    /**
     * Anchor id taken from after the '#' in section_id; javaScriptString uses it when a finished
     * page's URL contains "false".
     */
    private String mTagString = "";
    /**
     * Part of section_id before the '#', kept when section_id is rebuilt with "?src=tables".
     */
    private String mTagTopicid = "";

    //favourite lists
    private List<String> favResource_CategoryList;
    /**
     * Category, name and URL lists are index-aligned: index i of all three describes the same
     * favorite, so every add or remove has to touch all three at the same position.
     */
    private List<String> favResource_TopicList;
    private List<String> favResource_UrlList;

    //shortcut lists
    private List<String> shortcut_TopicList;
    /**
     * The four shortcut lists are index-aligned in the same way, and the first "pinnedCount"
     * entries are the pinned ones.
     */
    private List<String> shortcut_ChapterList;
    private List<String> shortcut_SectionList;
    private List<String> shortcut_UrlList;
    /**
     * Content root, filesDirectory/VERSION2; local page paths are resolved and compared against
     * it.
     */
    private File froot;
    /**
     * The favorite icon shows favoriteactive when the title is stored and bm_favorite_inactive
     * after a removal.
     */
    private ImageView ivBmFavorite, ivBmNext;

    /**
     * Builds the whole screen: inflates the layout, sets up the dialog builder, thread policy and
     * WebView, resolves section_id from the arguments, loads the page, fills the locations list,
     * loads the favorite and shortcut lists, and wires every icon. It needs non-null arguments,
     * and it needs textView and mStore set, because several calls outside any try use them.
     */
    @SuppressLint({"ObsoleteSdkInt", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tables_layout, container, false);
        // If the cast or getActivity() fails, the exception is only printed, and application and
        // builderDrug stay null for the later link handling.
        try {
            application = (ProfessionalApplication) getActivity()
                    .getApplication();
            builderDrug = new AlertDialog.Builder(getActivity());
            builderDrug.setCancelable(false)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //To Allow connect to internet
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ImageView aboutImage;
        ImageView mIvBmbShare;
        ImageView mIvBmbPrevious;

        aboutImage = (ImageView) view
                .findViewById(R.id.mIvLcAbout);
        mErrorPage = (LinearLayout) view.findViewById(R.id.mErrorPage);
        errtextview2 = (TextView) view.findViewById(R.id.errtextview2);
        button1 = (Button) view.findViewById(R.id.button1);
        button2 = (Button) view.findViewById(R.id.button2);
        locationRecyclerView = (RecyclerView) view
                .findViewById(R.id.location_listview);
        mLocationLinear = (LinearLayout) view
                .findViewById(R.id.mLocationLinear);
        webView = (WebView) view.findViewById(R.id.wvFcwWebVw);
        mIvBmbShare = (ImageView) view.findViewById(R.id.mIvBmbShare);
        ivBmFavorite = (ImageView) view
                .findViewById(R.id.mIvBmbFavorite);
        ivBmNext = (ImageView) view
                .findViewById(R.id.mIvBmbNext);
        mIvBmbPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
        rBarLayout = (RelativeLayout) view.findViewById(R.id.pBarLayout);

        try {
            // Every later storage read and write in this class goes through this instance.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initial scale 1, together with overview mode and wide viewport below, opens the page
        // zoomed out to fit the width. Pinch zoom stays on while the on-screen zoom buttons are
        // hidden. JavaScript must be on because onPageFinished injects scripts.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        //Opens the about screen from the about icon
        aboutImage.setOnClickListener(new View.OnClickListener() {
            // Copies this fragment's own arguments into the About fragment's bundle. nextFragment
            // is put before it is reassigned, so the first click passes "" and later clicks pass
            // "AboutHomeFragment". The fragment is added on top rather than replacing this one,
            // under the back-stack name "tableResFragment", which internalBackpress recognizes.
            @Override
            public void onClick(View v) {
                Bundle bundle;
                bundle = new Bundle();
                mStore.setString("Home", "HomePage");
                bundle.putString("nextFragment", nextFragment);
                bundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                bundle.putString("topicId", getArguments().getString("topicId"));
                bundle.putString("url", getArguments().getString("url"));
                bundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
                nextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("tableResFragment").commit();
                // Shown so the next icon can reopen About after the user comes back from it.
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });

        // Before KitKat the page is laid out with SINGLE_COLUMN; newer releases get overview mode
        // and wide viewport instead. Each setting is only written when it is not already in that
        // state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!webView.getSettings().getLayoutAlgorithm()
                    .equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                webView.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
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

        // Decides what to show: a MediaResponse supplies topic id, table anchor and title; a
        // String is the title itself, with topicId and url read from their own keys.
        Serializable response = getArguments().getSerializable("mediaResponse");
        if (response instanceof MediaResponse) {
            MediaResponse mediaResponse = (MediaResponse) response;
            String TopicId = mediaResponse.getTopicId();
            url = mediaResponse.getTableUrl();
            title = mediaResponse.getTitle();
            // Example: topic id "T1" and table URL "tbl2" give "T1.html?src=tables#tbl2", which
            // the '#' step below then splits.
            section_id = TopicId + ".html" + "?src=tables" + "#" + url;

        } else if (response instanceof String) {

            // Without a topicId, section_id is "" as for any other type.
            String topicid = getArguments().getString("topicId", "");
            try {
                url = getArguments().getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cast cannot fail here because of the instanceof check above.
            title = (String) response;
            section_id = topicid;
        }
        // Splits at '#' and puts "?src=tables" in front of the anchor. For example topicId
        // "T1.html#t5" gives mTagTopicid "T1.html", mTagString "t5" and section_id
        // "T1.html?src=tables#t5". Only the first two pieces are kept. A value ending in '#'
        // splits into one piece: mTagTopicid is set, the [1] access throws, and section_id stays
        // as it was.
        if(section_id!=null) {
            if (section_id.contains("#")) {
                try {
                    mTagTopicid = section_id.split("#")[0];
                    mTagString = section_id.split("#")[1];
                    section_id = mTagTopicid + "?src=tables" + "#" + mTagString;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The query and anchor in section_id end up in the file path string; loadUrl then reads
        // them as the URL's query and fragment, and onPageFinished reads the fragment back from
        // location.href.
        froot = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        File file2 = new File(froot.getAbsolutePath(), section_id);
        String target = file2.getAbsolutePath();
        if (target != null) {
            try{
                webView.loadUrl("file://" + target);
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        // Html.fromHtml turns any markup or entities in the title into styled text for the
        // toolbar.
        textView.setText(Html.fromHtml(title));

        // Shows or hides the list of topic locations for this table, using tables.json.
        getFromSearchList();

        // Sends a "Resources_View" analytics event with the title, passed through the analytics
        // helper's getTitle, and the label "Table".
        AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(title), "Table", "");
        //retreiving the favorites details
        favResource_CategoryList = mStore.getListString("resourceCategoryName_fav");
        favResource_TopicList = mStore.getListString("resourceTopicName_fav");
        favResource_UrlList = mStore.getListString("resourceTopicUrl_fav");


        // A title that is not stored yet is appended to the in-memory lists only, as a pending
        // entry; added = true makes the first favorite click save it. A title that is already
        // stored just gets the active icon.
        if (!favResource_TopicList.contains(title)) {
            favResource_TopicList.add(title);
            favResource_UrlList.add(section_id);
            favResource_CategoryList.add("Tables");
            added = true;
        } else {
            ivBmFavorite.setImageResource(R.drawable.favoriteactive);
        }

        webView.setWebViewClient(new WebViewClient() {
            // At every navigation start this shows the progress overlay and shows or hides the
            // next icon to match the forward history.
            @Override
            public void onPageStarted(WebView view, String pageurl, Bitmap favicon) {
                super.onPageStarted(view, pageurl, favicon);
                rBarLayout.setVisibility(View.VISIBLE);
                if(webView.canGoForward()) {
                    ivBmNext.setVisibility(View.VISIBLE);
                }else {
                    ivBmNext.setVisibility(View.GONE);
                }

            }

            // Routes every link. It always returns true, so the WebView never follows a URL by
            // itself: each load goes through view.loadUrl here or is dropped. Any exception is
            // printed and the link is still consumed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String pageUrl) {
                try {
                    final String target;
                    // contains() matches "drug:" anywhere in the URL, not only as the scheme.
                    if (pageUrl.contains("drug:")) {
                        if (application.isNetworkAvailable()) {
                            rBarLayout.setVisibility(View.VISIBLE);
                            // Takes the text after the first "drug:": "drug:ABC" gives "ABC". When
                            // nothing follows, the [1] access throws, the outer catch prints it,
                            // and the link is consumed with nothing shown.
                            String targetId = pageUrl.split("drug:")[1];
                            // The request path is built from the Configuration constants plus the
                            // drug id. enqueue runs it asynchronously, and all UI work happens in
                            // the callbacks.
                            Call<DrugResponse> call = new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL)
                                    .getDrugDetails("merck-manuals/v1/" + Configuration.MONOGRAPH, Configuration.VERSION,
                                            Configuration.LOCALE, Configuration.COUNTRY, targetId);
                            call.enqueue(new Callback<DrugResponse>() {
                                // Builds the popup: a vertical layout with a centered title above
                                // a WebView set up like the main one, then fills both and shows
                                // the dialog. A failure inside the try hides the progress overlay.
                                @Override
                                public void onResponse(Call<DrugResponse> call, Response<DrugResponse> response) {
                                  // For an unsuccessful HTTP response Retrofit's body() is null,
                                  // so the getHeader call below throws.
                                  final DrugResponse drugResponse = response.body();
                                    try {
                                        rBarLayout.setVisibility(View.GONE);

                                        // The layout fills the dialog width and height, with the
                                        // title TextView above the WebView.
                                        LinearLayout linearLayout = new LinearLayout(getActivity());
                                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                                        final TextView drugTextView = new TextView(getActivity());
                                        drugTextView.setGravity(Gravity.CENTER);
                                        final WebView drugWebview= new WebView(getActivity());
                                        drugWebview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                        drugWebview.setWebViewClient(new WebViewClient());
                                        drugWebview.setInitialScale(1);
                                        drugWebview.getSettings().setJavaScriptEnabled(true);
                                        drugWebview.getSettings().setDomStorageEnabled(true);
                                        drugWebview.getSettings().setLoadsImagesAutomatically(true);
                                        drugWebview.getSettings().setBuiltInZoomControls(true);
                                        drugWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                        drugWebview.getSettings().setDisplayZoomControls(false);
                                        drugWebview.getSettings().setSupportZoom(true);

                                        // Same version split as the main WebView: SINGLE_COLUMN
                                        // before KitKat, overview mode and wide viewport after it.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                            if (!drugWebview.getSettings().getLayoutAlgorithm()
                                                    .equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                                                drugWebview.getSettings().setLayoutAlgorithm(
                                                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                            }
                                        } else {
                                            if (!drugWebview.getSettings().getLoadWithOverviewMode()) {
                                                drugWebview.getSettings().setLoadWithOverviewMode(true);
                                            }
                                            if (!drugWebview.getSettings().getUseWideViewPort()) {
                                                drugWebview.getSettings().setUseWideViewPort(true);
                                            }
                                        }

                                        drugWebview.setWebChromeClient(new WebChromeClient());

                                        drugWebview.setWebViewClient(new WebViewClient() {
                                            // Inside the popup, a page that finishes as
                                            // about:blank is stepped back once, if there is
                                            // history to go back to.
                                            @Override
                                            public void onPageFinished(WebView view, String url) {
                                                super.onPageFinished(view, url);

                                                // if the page is about:blank, go back
                                                if (url.contains("about:blank")) {

                                                    if (view.canGoBack()) {
                                                        view.goBack();

                                                    }
                                                }
                                            }
                                            // Handles links inside the popup: a "drug:" link opens
                                            // a nested popup, an http link asks before leaving the
                                            // app or shows the offline overlay, and every other
                                            // URL, about:blank included, is dropped, because the
                                            // method always returns true.
                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                if (url.contains("drug:")) {
                                                    if (application.isNetworkAvailable()) {
                                                        rBarLayout.setVisibility(View.VISIBLE);
                                                        String targetId = url.split("drug:")[1];
                                                        Call<DrugResponse> call = new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL)
                                                                .getDrugDetails("merck-manuals/v1/" + Configuration.MONOGRAPH, Configuration.VERSION,
                                                                        Configuration.LOCALE, Configuration.COUNTRY, targetId);
                                                        call.enqueue(new Callback<DrugResponse>() {
                                                            @Override
                                                            public void onResponse(Call<DrugResponse> call, Response<DrugResponse> response) {
                                                                // This callback belongs to a drug link tapped inside
                                                                // an open popup; it builds a second popup from the
                                                                // shared builder.
                                                                final DrugResponse drugResponse = response.body();
                                                                try {
                                                                    rBarLayout.setVisibility(View.GONE);

                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            rBarLayout.setVisibility(View.VISIBLE);
                                                                            String contentPath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2).getAbsolutePath();
                                                                            // Header, body and footer are joined into one string
                                                                            // and parsed by Jsoup as a single HTML document.
                                                                            Document doc = Jsoup.parse(drugResponse.getHeader()+drugResponse.getBody()+drugResponse.getFooter());

                                                                            Element element = doc.select("img").first();
                                                                            String imageUrl = contentPath + element.attr("src").substring(2);
                                                                            element.attr("src", "file://" + imageUrl);
                                                                            // The content root is the base URL, so relative
                                                                            // references in the HTML resolve under it.
                                                                            drugWebview.loadDataWithBaseURL(contentPath, doc.outerHtml(), "text/html", "UTF-8", null);
                                                                            drugTextView.setText(drugResponse.getTitle());
                                                                            rBarLayout.setVisibility(View.GONE);
                                                                            getActivity().runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // Here the builder's view is the WebView alone, with
                                                                                    // no title view; each show() creates a new dialog
                                                                                    // from the shared builder.
                                                                                    builderDrug.setView(drugWebview);
                                                                                    builderDrug.setCancelable(false)
                                                                                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                                    dialog.dismiss();
                                                                                                }
                                                                                            }).show();
                                                                                }
                                                                            });

                                                                        }
                                                                    });

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    rBarLayout.setVisibility(View.GONE);
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<DrugResponse> call, Throwable t) {
                                                                t.printStackTrace();
                                                                rBarLayout.setVisibility(View.GONE);
                                                            }
                                                        });

                                                    }
                                                } else if (url.contains("http")) {

                                                    if (application.isNetworkAvailable()) {
                                                        // Proceed hands the link to an ACTION_VIEW intent,
                                                        // so another app opens it; No Thanks only closes the
                                                        // dialog.
                                                        new AlertDialog.Builder(
                                                                getActivity())
                                                                .setCancelable(false)
                                                                .setMessage(
                                                                        getActivity().getString(
                                                                                R.string.proceed_outside_app))
                                                                .setNegativeButton("No Thanks",
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {
                                                                                dialog.dismiss();
                                                                            }
                                                                        })
                                                                .setPositiveButton("Proceed",
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {
                                                                                Intent intent = new Intent(
                                                                                        Intent.ACTION_VIEW,
                                                                                        Uri.parse(url));
                                                                                startActivity(intent);
                                                                                dialog.dismiss();
                                                                            }
                                                                        }).show();
                                                    } else {
                                                        // not connected, hence show
                                                        // settings page
                                                        mErrorPage.setVisibility(View.VISIBLE);
                                                        mErrorPage.bringToFront();
                                                        errtextview2.setText(getActivity().getString(R.string.not_connected));
                                                        // button1 opens the wifi settings and button2 hides
                                                        // the overlay; setting them here replaces any
                                                        // listeners set before.
                                                        button1.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                ProfessionalApplication.openWifiSettings();
                                                            }
                                                        });
                                                        button2.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                mErrorPage.setVisibility(View.GONE);
                                                            }
                                                        });
                                                    }
                                                } else if (url.contains("about:blank")) {

                                                }
                                                return true;
                                            }
                                        });
                                        // First render of the popup: parses the drug HTML, loads
                                        // it into the popup WebView, sets the title and shows the
                                        // dialog with the layout as its view.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                rBarLayout.setVisibility(View.VISIBLE);
                                                String contentPath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2).getAbsolutePath();
                                                // create a Document from the string
                                                Document doc = Jsoup.parse(drugResponse.getHeader()+drugResponse.getBody()+drugResponse.getFooter());

                                                Element element = doc.select("img").first();
                                                // Writes src back unchanged, so the image keeps its
                                                // path; a page without any img still throws here,
                                                // because first() returns null.
                                                element.attr("src", element.attr("src"));

                                                drugWebview.loadDataWithBaseURL(contentPath, doc.outerHtml(), "text/html", "UTF-8", null);
                                                rBarLayout.setVisibility(View.GONE);
                                                drugTextView.setText(drugResponse.getTitle());
                                                // The shared builder's view is replaced with this
                                                // popup's layout; the Close button added in
                                                // onCreateView comes along with it.
                                                builderDrug.setView(linearLayout);
                                                builderDrug.show();
                                            }

                                        });
                                        linearLayout.addView(drugTextView);
                                        linearLayout.addView(drugWebview);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        rBarLayout.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFailure(Call<DrugResponse> call, Throwable t) {
                                    t.printStackTrace();
                                    rBarLayout.setVisibility(View.GONE);
                                }
                            });

                        } else {
                            // Offline: the drug link is consumed, the progress overlay is hidden
                            // and the offline overlay is brought to the front.
                            rBarLayout.setVisibility(View.GONE);
                            mErrorPage.setVisibility(View.VISIBLE);
                            mErrorPage.bringToFront();
                            errtextview2.setText(R.string.not_connected);
                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ProfessionalApplication.openWifiSettings();
                                }
                            });
                            button2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mErrorPage.setVisibility(View.GONE);
                                }
                            });
                        }
                        // Drug links are consumed whether or not the request was started.
                        return true;
                    } else {
                        // Local froot gives the same content root path as the field, and target is
                        // that root's absolute path.
                        File froot = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        target = froot.getAbsolutePath();
                        // contains("http") catches http and https links, and any URL that merely
                        // contains the text. When offline nothing happens and the link is still
                        // consumed.
                        if (pageUrl.contains("http")) {

                            if (application.isNetworkAvailable()) {
                                new AlertDialog.Builder(getActivity())
                                        .setCancelable(false)
                                        .setMessage(R.string.proceed_outside_app)
                                        .setNegativeButton("No Thanks",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setPositiveButton("Proceed",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        Intent intent = new Intent(
                                                                Intent.ACTION_VIEW, Uri
                                                                .parse(pageUrl));
                                                        startActivity(intent);
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                            }

                        } else if (pageUrl.contains("file://"
                                + froot.getAbsolutePath() + "/")) {
                            String deCodePath;
                            deCodePath = URLDecoder.decode(pageUrl.split("file://"
                                    + froot.getAbsolutePath() + "/")[1], "UTF-8");

                            try {
                                // With an anchor, only the file part has to exist. For example
                                // "T2.html#s3" checks "T2.html" and loads
                                // "file:<root>/T2.html#s3". A missing file drops the link.
                                boolean decodeContaintHash = deCodePath.contains("#");
                                if (decodeContaintHash) {
                                    String[] deCodePathSplit;
                                    deCodePathSplit = deCodePath.split("#");
                                    String deCodePath1;
                                    deCodePath1 = deCodePathSplit[0];
                                    File htmlFile = new File(froot.getAbsolutePath(),
                                            deCodePath1);
                                    if (htmlFile.exists()) {
                                        view.loadUrl("file:" + target + "/" + deCodePath);
                                    } else {
                                        return true;
                                    }
                                } else {
                                    File htmlFile = new File(froot.getAbsolutePath(),
                                            deCodePath);
                                    if (htmlFile.exists()) {
                                        // A local .html page without an anchor opens as a topic
                                        // screen instead of in this WebView: "T7.html" gives
                                        // topicId "T7". replace removes every ".html" in the path,
                                        // not only the last one.
                                        if (deCodePath.contains(".html")) {

                                            String topicId = deCodePath.replace(
                                                    ".html", "");

                                            TopicsFragment topicsFrag = new TopicsFragment();

                                            // The table title is stored under "HeaderName" before
                                            // the topic screen is added.
                                            mStore.setString("HeaderName", title);

                                            Bundle b = new Bundle();
                                            b.putString("topicId", topicId);
                                            topicsFrag.setArguments(b);

                                            // Added on top under the back-stack name
                                            // "tableResFragment", as About is, so
                                            // internalBackpress pops it and refreshes the favorite
                                            // icon.
                                            getFragmentManager()
                                                    .beginTransaction()
                                                    .add(R.id.container_fragment,
                                                            topicsFrag, "tableDetail").addToBackStack("tableResFragment")
                                                    .commit();
                                        } else {
                                            // Other existing local files, such as images, load
                                            // straight into this WebView.
                                            view.loadUrl("file:" + target + "/" + deCodePath);
                                        }
                                    } else {
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // URLs outside the content root that contain neither "drug:" nor
                            // "http" load in this WebView unchanged.
                            view.loadUrl(pageUrl);
                        }
                    }
                    // Shows the next icon when forward history exists; this step never hides it,
                    // onPageStarted and onPageFinished do that.
                    if(webView.canGoForward()) {
                        ivBmNext.setVisibility(View.VISIBLE);
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }

            // After each load this syncs the next icon, injects the script that opens and scrolls
            // to the anchor, and hides the progress overlay.
            @Override
            public void onPageFinished(WebView view, String url) {

                if(webView.canGoForward()) {
                    ivBmNext.setVisibility(View.VISIBLE);
                }else {
                    ivBmNext.setVisibility(View.GONE);
                }

                // A URL containing "false" anywhere uses the stored mTagString through
                // javaScriptString. Reassigning url only changes the local value that is passed to
                // super.
                if(url.contains("false")){
                    String mGetSectionid="";
                    mGetSectionid = url.split("#")[0];
                    url = mGetSectionid + "#" + mTagString;
                    view.loadUrl(javaScriptString(mTagString));
                } else {
                    // Reads the anchor from location.href and waits 10 ms. An element inside no
                    // section.FHead, GHead, HHead or EHead is simply clicked. Otherwise its
                    // enclosing section is expanded, checked in the order F, E, G, then H: the
                    // header gets the "expanded" class and .header-body is shown, then the element
                    // is clicked. Its offsetParent turns white and loses its click handlers,
                    // button.show-tab is hidden, and the page scrolls to 20 px above the element.
                    // The script calls $, so it relies on the page defining it.
                    view.loadUrl("javascript:(function() { var currentHref = location.href.split('#')[1];setTimeout(function() {if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} else {if($('#'+currentHref).parents('section.FHead').length) {$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}else if($('#'+currentHref).parents('section.EHead').length) {$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}else if($('#'+currentHref).parents('section.GHead').length) {$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} else {$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} }$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);})()");
                    url = "";
                }
                // The overlay is hidden only when it is showing; the null check covers a view that
                // was never found.
                if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE)
                    rBarLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        // Goes forward in WebView history first; the About screen is reopened only when there is
        // no forward history and About was opened before.
        ivBmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoForward()) {
                    webView.goForward();
                } else if (nextFragment.equals("AboutHomeFragment")) {
                    mStore.setString("Home", "HomePage");
                    Bundle bundle = new Bundle();
                    bundle.putString("nextFragment", nextFragment);
                    // This bundle carries the same keys as the About icon's bundle except
                    // "SearchActivity".
                    bundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                    bundle.putString("topicId", getArguments().getString("topicId"));
                    bundle.putString("url", getArguments().getString("url"));
                    bundle.putString("Clicked", getArguments().getString("Clicked"));

                    AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                    aboutHomeFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("tableResFragment").commit();
                }
            }
        });

        // When "SearchActivity" is "tables" in any letter case, the whole activity closes.
        // Otherwise the WebView steps back through its history, and only at its start does the
        // activity's back handling run; the null and non-"tables" paths do the same thing.
        mIvBmbPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String activity = getArguments().getString(
                            "SearchActivity");
                    if (activity != null) {
                        if (activity.equalsIgnoreCase("tables")) {
                            getActivity().finish();
                        } else {

                            if (null != webView && webView.canGoBack()) {
                                webView.goBack();
                            } else
                                getActivity().onBackPressed();
                        }
                    } else {

                        if (null != webView && webView.canGoBack()) {
                            webView.goBack();
                        } else
                            getActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //shortcut list is required to check whether shortcut is there already or not.
        shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");


        //Favorites listener.
        ivBmFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite click has two states. With added true, the three lists holding the
                // pending entry are written, the icon turns active and added becomes false. With
                // added false, the entry at the title's index is removed from all three lists,
                // from any matching Favorite1-3 slot and from the shortcuts; the icon turns
                // inactive; and the title is appended again as pending with added true, so the
                // next click saves it again.
                favorite1 = mStore.getObject("Favorite1", Favorite1Items.class);
                favorite2 = mStore.getObject("Favorite2", Favorite1Items.class);
                favorite3 = mStore.getObject("Favorite3", Favorite1Items.class);

                //saving the favorites list
                mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
                // Writing the three lists first is what makes a pending entry permanent in the
                // added-true state; in the other state they are written again after the removal
                // below.
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);

                if (!added) {
                    if (favResource_TopicList.contains(title)) {
                        //removing the favorites contents from lists
                        int topic_position = favResource_TopicList.indexOf(title);
                        if (topic_position != -1) {
                            // A slot is cleared by storing null under its key when its name equals
                            // the removed title.
                            if (favorite1.getName() != null && favorite1.getName().equals(favResource_TopicList.get(topic_position))) {
                                mStore.putObject("Favorite1", null);
                            }
                            if (favorite2.getName() != null && favorite2.getName().equals(favResource_TopicList.get(topic_position))) {
                                mStore.putObject("Favorite2", null);
                            }
                            if (favorite3.getName() != null && favorite3.getName().equals(favResource_TopicList.get(topic_position))) {
                                mStore.putObject("Favorite3", null);
                            }

                            // Removing at the same index in all three lists keeps them aligned.
                            favResource_CategoryList.remove(topic_position);
                            favResource_TopicList.remove(topic_position);
                            favResource_UrlList.remove(topic_position);

                            //storing it again
                            mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                            mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                            mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);

                            //if medical topic is favorite also a shortcut, removed from shortcuts.
                            if (shortcut_TopicList != null && shortcut_TopicList.size() != 0) {
                                // A shortcut is matched by the same title, and only its first
                                // occurrence is removed.
                                int topicPosition_shortcut = shortcut_TopicList.indexOf(title);
                                if (topicPosition_shortcut != -1) {
                                    //decrements the shortcuts (if topic_position is less than pinned count, pinned count should be decremented)
                                    int pinnedCount = mStore.getInt("pinnedCount");
                                    if (topicPosition_shortcut < pinnedCount) {
                                        mStore.setInt("pinnedCount", pinnedCount - 1);
                                    }
                                    // All four shortcut lists lose the same index and are written
                                    // back under their keys, so they stay aligned.
                                    shortcut_TopicList.remove(topicPosition_shortcut);
                                    shortcut_UrlList.remove(topicPosition_shortcut);
                                    shortcut_SectionList.remove(topicPosition_shortcut);
                                    shortcut_ChapterList.remove(topicPosition_shortcut);
                                    mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                                    mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                                    mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                                    mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                                }
                            }
                        }
                        // The removed favorite shows as inactive; flipping added to true marks the
                        // entry appended below as pending.
                        ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                        added = !added;
                        //adding the favorites contents to list, saved again on the next click
                        favResource_TopicList.add(title);
                        favResource_UrlList.add(section_id);
                        favResource_CategoryList.add("Tables");
                    }
                } else {
                    // A pending entry was just saved by the writes above, so the icon is active
                    // and added goes back to false.
                    ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                    added = !added;
                }
            }
        });

        mIvBmbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Runs before onCreateView and finds the toolbar title view in the host activity. Its current
     * text is saved as parentTitle for onDetach, and onCreateView and onResume then write this
     * table's title into it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                textView = (TextView) activity.findViewById(R.id.toolbartext);
                parentTitle = textView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //replacing the header title with previous header title.
    @Override
    public void onDetach() {
        // Restores the toolbar title for the screen underneath. The first matching check wins, so
        // the order of the branches decides which stored flag takes precedence.
        super.onDetach();
        try {
            // With the "AboutClicked" flag set, the flag is reset and the toolbar shows this
            // table's title rather than a section name.
            if (mStore.getBoolean("AboutClicked")) {
                ivBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (title != null) {
                    textView.setText(title);
                } else {
                    textView.setText(parentTitle);
                }
            } else {

                // With an empty or About parent title, the "Clicked" argument is checked first,
                // then the "Home", "HomeFav" and "HomeRecycleFav" store values, and the tables
                // title is the last fallback. Otherwise only "Home" and "ResourceClicked" are
                // checked, and parentTitle is the fallback.
                if (parentTitle.equalsIgnoreCase("") || parentTitle
                        .equalsIgnoreCase(getString(R.string.about_app))) {
                    if (getArguments().getString("Clicked") != null &&
                            getArguments().getString("Clicked").equalsIgnoreCase("TableClicked")) {
                        textView.setText(getString(R.string.tables));
                    } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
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
                    } else if (mStore.getString("HomeFav").equalsIgnoreCase("TableFavorite")) {
                        textView.setText(R.string.resources_fav);
                    } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                        textView.setText(R.string.favourites);
                    } else {
                        textView.setText(getString(R.string.tables));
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
                    } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResTables")) {
                        textView.setText(getString(R.string.tables));
                        mStore.setString("ResourceClicked", "Resource");
                    } else {
                        textView.setText(parentTitle);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {

        // Rewrites the toolbar with this table's title on every resume; a failure, for example no
        // toolbar view, is only printed.
        super.onResume();
        try {
            textView.setText(Html.fromHtml(title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* handles back press forwarded from the activity */
    public void internalBackpress() {
        // When opened from search with "tables", the whole activity closes. Otherwise the top
        // back-stack entry decides: a screen this fragment pushed is popped and the favorite icon
        // is refreshed, any other entry is popped, and an empty stack finishes the activity.
        try {
            String activity = getArguments().getString(
                    "SearchActivity");
            if (activity != null && activity.equalsIgnoreCase("tables")){
                getActivity().finish();
                return;
            } else {
                String backStackEntryName = "";
                // With an empty back stack the name stays "", which leads to the pop-or-finish
                // branch.
                int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
                if (backStackEntryCount >= 1)
                    backStackEntryName = getFragmentManager().getBackStackEntryAt(backStackEntryCount - 1).getName();
                // Only screens that this fragment pushed carry this name. Popping one returns
                // here, and the favorite icon is refreshed: a pending (added) entry is no favorite.
                if (backStackEntryName.equals("tableResFragment")) {
                    getFragmentManager().popBackStack();
                    if (added || !favResource_TopicList.contains(title)) {
                        ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    } else {
                        ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                    }
                } else {
                    // The pop is asynchronous, so this fragment stays until the fragment manager
                    // runs it.
                    if (getFragmentManager().getBackStackEntryCount() > 0)
                        getFragmentManager().popBackStack();
                    else
                        getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //reloading the webview
    public void reloadWebview(){
        // Reloads the current page with cleared history, so back and forward start over;
        // onPageStarted then hides the next icon, because no forward history is left.
        String currentUrl = webView.getUrl();
        webView.clearHistory();
        webView.loadUrl(currentUrl);
    }

    /**
     * Builds the same anchor script as the inline one in onPageFinished, except that the anchor id
     * is passed in rather than read from location.href. An FHead section nested in an EHead
     * expands the outer EHead instead. TagId is inserted between single quotes as given.
     */
    public String javaScriptString(String TagId){
            return "javascript:(function() { var currentHref = '"+ TagId +"';setTimeout(function() {if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} else {if($('#'+currentHref).parents('section.FHead').length) {if($('#'+currentHref).parents('section.FHead').parents('section.EHead').length) {$('#'+currentHref).parents('section.FHead').parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}else {$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}}else if($('#'+currentHref).parents('section.EHead').length) {$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}else if($('#'+currentHref).parents('section.GHead').length) {$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} else {$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} }$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);})()";
    }

    /**
     * Reads Json/tables.json under the content root, parses it as a list of MediaResponse, and
     * shows the location list of any entry whose title matches this table's title. Any failure is
     * printed and leaves the list as it was in the layout.
     */
    private void getTablesList() {
        try {
            List<MediaResponse> tablesResponse;
            File root = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File froot = new File(root.getAbsolutePath(), "Json");
            File jsonFile = new File(froot.getAbsolutePath(), "tables.json");

            // A missing content root requests a back-stack pop but does not return, so the read
            // and parse below still run.
            if (!root.exists()){
                getFragmentManager().popBackStack();
            }

            String fileContent = HomeActivity.readFile(jsonFile.getAbsolutePath());
            // Guava's TypeToken supplies the generic List<MediaResponse> type that Gson needs to
            // build typed elements from the JSON array.
            Type listType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            Gson gson = new Gson();
            tablesResponse = gson.fromJson(fileContent, listType);
            if (null != tablesResponse) {
                for (int i = 0; i < tablesResponse.size(); i++) {
                    MediaResponse mediaResponse = tablesResponse.get(i);
                    // Titles are compared ignoring case, and every entry is checked, so when
                    // several match, the last one decides the list's visibility and contents.
                    if (title.equalsIgnoreCase(mediaResponse.getTitle())) {
                        if (mediaResponse.getTopicLocations() != null) {
                            mLocationLinear.setVisibility(View.VISIBLE);
                            setListView(mediaResponse.getTopicLocations());
                        } else {
                            mLocationLinear.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills topicNames and topicIds from the locations in the same order and binds them to the
     * location RecyclerView. A null list gives an adapter with empty lists.
     */
    private void setListView(List<TopicLocations> topicLocations) {
        multiLocation = new ArrayList<>();
        topicNames = new ArrayList<>();
        topicIds = new ArrayList<>();
        // The ArrayList created above is replaced by the argument, so multiLocation refers to the
        // caller's list.
        multiLocation = topicLocations;
        if(multiLocation!=null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                topicNames.add(multiLocation.get(i).getTopicName());
                topicIds.add(multiLocation.get(i).getTopicId());
            }
        }

        // The adapter receives names and ids at matching positions, so position i of both
        // describes the same location.
        RecyclerLocationAdapter locationAdapter = new RecyclerLocationAdapter(getActivity(), topicNames, topicIds);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(locationAdapter);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }


    /**
     * Runs getTablesList inside its own try, so a failure there is printed without affecting
     * onCreateView.
     */
    private void getFromSearchList() {
        try{
            getTablesList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
