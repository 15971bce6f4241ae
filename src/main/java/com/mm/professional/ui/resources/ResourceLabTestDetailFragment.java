/*
 * Shows one lab test page from local storage in a WebView, with a favorite toggle, a back button,
 * an about button and a list of the topic's locations under it. onCreateView runs initialization,
 * which binds the views and reads the arguments, and then setWebView, which sets up the WebView,
 * loads the page file and reads labtest.json to fill the location list. Favorites and shortcuts
 * are kept in StorageUtil as parallel string lists, so every add or remove touches each list at
 * the same index. onAttach saves the toolbar title, onResume replaces it with the topic name, and
 * onDetach puts back a title chosen from stored flags. Links tapped inside the page are never
 * loaded in place; a dialog offers to open them outside the app.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.LabtestModel;
import com.mm.professional.model.TopicLocations;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceLabTestDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout; initialization looks up every view through it, so it must be set before
     * initialization runs.
     */
    private View mRootView;
    private ImageView calWebFavorite;
    private WebView webView;
    /**
     * Read from the "TopicName" and "calculatorUrl" arguments; topic_name is the key for
     * favorites, shortcuts and the labtest.json match, and url is a file name relative to the
     * LabTests folder.
     */
    private String topic_name, url;
    /**
     * The three favorite lists are parallel: index i in each holds one favorite's topic, url and
     * category.
     */
    private List<String> calWebFavCalculators_TopicList;
    private List<String> calWebFavCalculators_UrlList;
    private List<String> calWebFavCalculators_CategoryList;
    private ImageView calWebPrevious;
    private StorageUtil mStore;
    /**
     * Toolbar text captured in onAttach; onDetach treats the empty default as no saved title.
     */
    private String parentTitle = "";
    /**
     * Toolbar title view of the host activity, not of this fragment's layout.
     */
    private TextView textView;
    /**
     * Starts as the "nextFragment" argument; the about button sets it to "AboutHomeFragment" and a
     * tapped link clears it, which decides what the next button does.
     */
    private String nextFragment = "";
    private TextView mTvTitle;
    /**
     * Four parallel shortcut lists, loaded at the end of setWebView and only changed when a
     * favorite is removed.
     */
    private List<String> calWebShortcut_TopicList, calWebShortcut_UrlList, calWebShortcut_SectionList, calWebShortcut_ChapterList;
    RecyclerView locationRecyclerView;
    ArrayList<String> topicNames, topicIds;
    List<TopicLocations> multiLocation;

    String next = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_load_calculator,
                container, false);

        // Order matters: setWebView reads mStore, webView, topic_name and url, which
        // initialization assigns.
        initialization();
        setWebView();
        return mRootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // Favorites are loaded before the icon is chosen below, and onClick later edits these same
        // list objects.
        calWebFavCalculators_CategoryList = mStore.getListString("resourceCategoryName_fav");
        calWebFavCalculators_TopicList = mStore.getListString("resourceTopicName_fav");
        calWebFavCalculators_UrlList = mStore.getListString("resourceTopicUrl_fav");
        // A 1 percent start scale, together with the wide viewport and overview mode set below,
        // lets the WebView show the page zoomed out to fit.
        webView.setInitialScale(1);
        // JavaScript must be on for the script injected in onPageFinished, which calls the page's
        // own $ function.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        // The manifest's minSdkVersion is 23, so the below-KitKat branch never runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!webView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            // Each setting is written only when it differs from its current value.
            if (!webView.getSettings().getLoadWithOverviewMode()) {
                webView.getSettings().setLoadWithOverviewMode(true);
            }

            if (!webView.getSettings().getUseWideViewPort()) {
                webView.getSettings().setUseWideViewPort(true);
            }
        }
        // The toolbar view comes from the activity lookup in onAttach, so it may be null; the
        // catch keeps a failure there from stopping setup.
        try {
            textView.setText(topic_name);
            mTvTitle.setText(topic_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The icon state depends only on whether the topic name is in the favorites; url and
        // category are not compared.
        if (!calWebFavCalculators_TopicList.contains(topic_name)) {
            calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        } else {
            calWebFavorite.setImageResource(R.drawable.favoriteactive);
        }
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webView.canGoForward()) {
                }
                super.onPageStarted(view, url, favicon);
            }

            // Returning true stops the WebView from following any link the page starts; loadUrl
            // calls made by this class are not routed here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    createAlertDialog(url);

                    // Clearing nextFragment makes the next button move forward in WebView history
                    // instead of reopening About.
                    nextFragment = "";
                    if (webView.canGoForward()) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // The script takes the part after '#' (for "page.html#sec3" it is "sec3"), waits 10
            // ms, then expands the header of that element or, when it sits inside an FHead, EHead,
            // GHead or HHead section, of that section, and scrolls to 20 pixels above it.
            public void onPageFinished(WebView view, String url) {
                if (webView.canGoForward()) {
                }
                // Expand the section named by the URL fragment and scroll to it
                view.loadUrl("javascript:(function() { " +
                        "var currentHref = location.href.split('#')[1];" +
                        "setTimeout(function() {" +
                        "if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { " +
                        "$('#'+currentHref).find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "} else {" +
                        "if($('#'+currentHref).parents('section.FHead').length) {" +
                        "$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "$('#'+currentHref).parents('section.FHead').trigger('click'); " +
                        "}else if($('#'+currentHref).parents('section.EHead').length) {" +
                        "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "}else if($('#'+currentHref).parents('section.GHead').length) {" +
                        "$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "} else {" +
                        "$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "} " +
                        "}" +
                        "$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);" +
                        "})()");
            }
        });
        // The page is loaded after the client is set, so onPageFinished handles this first load
        // too.
        getLabtestFromLocation(url);
        // Fills the location list under the page from labtest.json.
        getFromSearchList();
        calWebShortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        calWebShortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        calWebShortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        calWebShortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
    }

    /**
     * Builds the file URL as the files directory, then Configuration.VERSION2, then
     * Content/LabTests, then url; for url "cbc.html" it ends in "/Content/LabTests/cbc.html".
     */
    private void getLabtestFromLocation(String url) {
        try {
            File path = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // popBackStack only queues a pop and the method goes on, so loadUrl still runs after
            // it.
            if (!path.exists())
                getFragmentManager().popBackStack();

            File path1 = new File(path.getAbsolutePath(), "Content");
            File path2 = new File(path1.getAbsolutePath(), "LabTests");
            webView.loadUrl("file:///" + path2.getAbsolutePath() + "/" + url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, such as missing arguments, is caught here and leaves the fields after the
     * failing line unassigned.
     */
    private void initialization() {
        try {
            calWebFavorite = (ImageView) mRootView.findViewById(R.id.mIvLcFavorite);
            ImageView calWebAbout = (ImageView) mRootView.findViewById(R.id.mIvLcAbout);
            mTvTitle = (TextView) mRootView.findViewById(R.id.mTvTitle);
            mTvTitle.setVisibility(View.VISIBLE);
            webView = (WebView) mRootView.findViewById(R.id.calculator_page);
            // The three arguments come from whoever created this fragment; onClick passes the same
            // keys on to AboutHomeFragment.
            nextFragment = getArguments().getString("nextFragment");
            url = getArguments().getString("calculatorUrl");

            topic_name = getArguments().getString("TopicName");
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            calWebPrevious = (ImageView) mRootView.findViewById(R.id.mIvBmbPrevious);
            // An analytics event is posted each time the view is created, not once per fragment.
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(topic_name), "LabTest", "");
            locationRecyclerView = (RecyclerView) mRootView.findViewById(R.id.location_listview);
            // Only these three buttons are wired to onClick here.
            calWebAbout.setOnClickListener(this);
            calWebFavorite.setOnClickListener(this);
            calWebPrevious.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before onCreateView, so parentTitle holds the title shown before this page opened.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = (TextView) getActivity().findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is chosen in order: a pending About return first, then a section from the stored
     * "Home" value when a real parent title exists, then the "Clicked" argument and the other
     * stored flags, and finally the lab test title.
     */
    public void onDetach() {
        super.onDetach();
        try {
            // The flag is reset here so it changes the title for one detach only.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (topic_name != null) {
                    textView.setText(topic_name);
                } else {
                    textView.setText(parentTitle);
                }
            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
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
                } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResLabTest")) {
                    textView.setText(getString(R.string.labtest));
                    // ResourceClicked is set back to "Resource" so the lab test title is picked
                    // only once.
                    mStore.setString("ResourceClicked", "Resource");
                } else {
                    textView.setText(parentTitle);
                }
            } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("LabTestClicked")) {
                textView.setText(getString(R.string.labtest));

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
            } else if (mStore.getString("HomeFav").equalsIgnoreCase("LabTestFavorite")) {
                textView.setText(R.string.resources_fav);
            } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                textView.setText(R.string.favourites);
            } else {
                textView.setText(getString(R.string.labtest));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            textView.setText(topic_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // About opens over this page with add, not replace, so this fragment stays below it on
            // the back stack under the name "labtestDetail".
            case R.id.mIvLcAbout:
                Bundle bundle = new Bundle();
                mStore.setString("Home","HomePage");
                // The bundle takes nextFragment's current value before the line below overwrites
                // it.
                bundle.putString("nextFragment", nextFragment);
                bundle.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                bundle.putString("TopicName", getArguments().getString("TopicName"));
                nextFragment = "AboutHomeFragment";
                next = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("labtestDetail").commit();
                break;
            // When About was opened earlier, it opens again without the url and topic arguments;
            // otherwise the WebView moves forward in its history if it can.
            case R.id.mIvBmbNext:
                if (nextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle1 = new Bundle();
                    mStore.setString("Home","HomePage");
                    bundle1.putString("nextFragment", nextFragment);
                    bundle1.putString("Clicked", getArguments().getString("Clicked"));
                    AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                    aboutHomeFragment1.setArguments(bundle1);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment").addToBackStack("labtestDetail").commit();
                } else if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.mIvBmbPrevious:
                // The keyboard is hidden before navigating.
                ProfessionalApplication.hideInputWindow(calWebPrevious.getWindowToken());
                // WebView history is used up first; only with no page to go back to does the
                // button leave the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    String calc = getArguments().getString("SearchActivity");
                    // A "SearchActivity" argument of "calculators" closes the whole activity; any
                    // other value, or none, uses the activity's back handling.
                    if (calc != null && calc.equalsIgnoreCase("calculators")) {
                        getActivity().finish();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
                break;
            // Toggles the current topic in the favorites and keeps the three lists in step.
            case R.id.mIvLcFavorite:
                // These three stored slots are cleared below when their name matches the topic
                // being removed.
                Favorite1Items fav1List = mStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items fav2List = mStore.getObject("Favorite2", Favorite1Items.class);
                Favorite1Items fav3List = mStore.getObject("Favorite3", Favorite1Items.class);
                mStore.putListString("resourceCategoryName_fav", calWebFavCalculators_CategoryList);
                mStore.putListString("resourceTopicName_fav", calWebFavCalculators_TopicList);
                mStore.putListString("resourceTopicUrl_fav", calWebFavCalculators_UrlList);
                // Adding appends to the end of all three lists; with two favorites stored, the new
                // one gets index 2 in each.
                if (!calWebFavCalculators_TopicList.contains(topic_name)) {
                    calWebFavCalculators_TopicList.add(topic_name);
                    calWebFavCalculators_UrlList.add(url);
                    calWebFavCalculators_CategoryList.add("LabTests");
                    mStore.putListString("resourceCategoryName_fav", calWebFavCalculators_CategoryList);
                    mStore.putListString("resourceTopicName_fav", calWebFavCalculators_TopicList);
                    mStore.putListString("resourceTopicUrl_fav", calWebFavCalculators_UrlList);
                    calWebFavorite.setImageResource(R.drawable.favoriteactive);
                } else if (calWebFavCalculators_TopicList.contains(topic_name)) {
                    // Removal finds the topic's index and removes that index from each list; for
                    // topics ["A","B","C"] removing "B" removes index 1 from the category and url
                    // lists too.
                    int index = calWebFavCalculators_TopicList.indexOf(topic_name);
                    if (index != -1) {
                        if (fav1List.getName() != null && fav1List.getName().equals(calWebFavCalculators_TopicList.get(index))) {
                            mStore.putObject("Favorite1", null);
                        }
                        if (fav2List.getName() != null && fav2List.getName().equals(calWebFavCalculators_TopicList.get(index))) {
                            mStore.putObject("Favorite2", null);
                        }
                        if (fav3List.getName() != null && fav3List.getName().equals(calWebFavCalculators_TopicList.get(index))) {
                            mStore.putObject("Favorite3", null);
                        }
                        calWebFavCalculators_CategoryList.remove(index);
                        calWebFavCalculators_TopicList.remove(index);
                        calWebFavCalculators_UrlList.remove(index);
                        mStore.putListString("resourceCategoryName_fav", calWebFavCalculators_CategoryList);
                        mStore.putListString("resourceTopicName_fav", calWebFavCalculators_TopicList);
                        mStore.putListString("resourceTopicUrl_fav", calWebFavCalculators_UrlList);
                        // The topic is also removed from the shortcut lists at one shared index.
                        if (calWebShortcut_TopicList != null && calWebShortcut_TopicList.size() != 0) {
                            int pos = calWebShortcut_TopicList.indexOf(topic_name);
                            if (pos != -1) {
                                int count = mStore.getInt("pinnedCount");
                                // The first pinnedCount shortcuts count as pinned, so the count
                                // drops only when the removed position is below it: with count 3,
                                // position 1 gives 2 and position 4 leaves 3.
                                if (pos < count) {
                                    mStore.setInt("pinnedCount", --count);
                                }
                                calWebShortcut_TopicList.remove(pos);
                                calWebShortcut_UrlList.remove(pos);
                                calWebShortcut_SectionList.remove(pos);
                                calWebShortcut_ChapterList.remove(pos);
                                mStore.putListString("medicalTopicUrl_shortcuts", calWebShortcut_UrlList);
                                mStore.putListString("medicalTopicName_shortcuts", calWebShortcut_TopicList);
                                mStore.putListString("medicalSectionName_shortcuts", calWebShortcut_SectionList);
                                mStore.putListString("medicalChapterName_shortcuts", calWebShortcut_ChapterList);
                            }
                        }
                    }
                    calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                }
                // The lists are stored again after either branch, so storage matches the lists in
                // memory.
                mStore.putListString("resourceCategoryName_fav", calWebFavCalculators_CategoryList);
                mStore.putListString("resourceTopicName_fav", calWebFavCalculators_TopicList);
                mStore.putListString("resourceTopicUrl_fav", calWebFavCalculators_UrlList);
        }
    }

    /**
     * The dialog can't be cancelled by tapping outside, so the user must pick a button; both
     * buttons dismiss it.
     */
    private void createAlertDialog(final String url) {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.proceed,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When no app can handle the URL, startActivity throws
                                // ActivityNotFoundException, which is caught so the dialog still
                                // closes.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void callRecyclerAdapter(ArrayList<String> topicNames, ArrayList<String> topicIds) {
        // The adapter gets the names and ids as two lists that must have equal length and matching
        // order.
        RecyclerLocationAdapter recyclerAdapter = new RecyclerLocationAdapter(getActivity(), topicNames, topicIds);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(recyclerAdapter);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void getFromSearchList() {
        try {
            getLabTestsList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads labtest.json from the Json folder under the version directory and shows the locations
     * of the entry whose name matches topic_name, ignoring case.
     */
    private void getLabTestsList() {
        try {
            File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File path = new File(file.getAbsolutePath(), "Json");
            File myFile = new File(path.getAbsolutePath(), "labtest.json");
            if (!file.exists()) {
                getFragmentManager().popBackStack();
            }
            String medTopics = HomeActivity.readFile(myFile.getAbsolutePath());
            Gson gson = new Gson();
            // The anonymous subclass keeps the List<LabtestModel> type at runtime, so Gson builds
            // LabtestModel elements instead of generic maps.
            java.lang.reflect.Type type = new TypeToken<List<LabtestModel>>() {
            }.getType();
            List<LabtestModel> labtestModel = gson.fromJson(medTopics, type);
            // Gson returns null for empty input, and then the list is left unbound.
            if (labtestModel != null) {
                for (int i = 0; i < labtestModel.size(); i++) {
                    LabtestModel medicalTopicsModel = labtestModel.get(i);
                    // Each matching entry rebinds the adapter, so with duplicates the last match
                    // is shown; a null topic_name throws and the catch below handles it.
                    if (topic_name.equalsIgnoreCase(medicalTopicsModel.getName())) {
                        if (medicalTopicsModel.getTopicLocations() == null) {
                            // An entry without locations still binds an adapter, with empty lists.
                            topicNames = new ArrayList<>();
                            topicIds = new ArrayList<>();
                            callRecyclerAdapter(topicNames, topicIds);
                        } else {

                            setListView(medicalTopicsModel.getTopicLocations());
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This builds two parallel lists from the locations: topic names go into topicNames
     * and topic ids into topicIds, at the same index.
     */
    private void setListView(List<TopicLocations> topicLocations) {
        multiLocation = new ArrayList<>();
        topicNames = new ArrayList<>();
        topicIds = new ArrayList<>();
        // The new list made above is replaced by the caller's list, so multiLocation refers to the
        // same object passed in.
        multiLocation = topicLocations;
        if (multiLocation != null) {
            for (int j = 0; j < multiLocation.size(); j++) {
                topicNames.add(multiLocation.get(j).getTopicName());
                topicIds.add(multiLocation.get(j).getTopicId());
            }
        }
        // The adapter is bound even when topicLocations is null, then with two empty lists.
        callRecyclerAdapter(topicNames, topicIds);
    }

}
