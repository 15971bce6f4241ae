/*
 * Shows one clinical calculator as a local HTML page in a WebView, with toolbar icons for
 * favoriting, going back and forward, and opening the about screen. onCreateView runs
 * initialization first because setWebView reads the views, the store and the arguments that it
 * sets. setWebView reads the stored favorites, sets up the WebView, fills a list of related topic
 * locations from calculators.json and loads the page. Its WebViewClient redirects links to their
 * "-en.html" variant and opens the section named by the URL fragment. The favorite and shortcut
 * lists are shared by setWebView, onClick and internalBackpress, and each favorite toggle writes
 * them back to the store. The toolbar title is saved in onAttach and restored in onDetach from
 * stored navigation keys.
 */
package com.mm.professional.ui.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.analytics.AnalyticsUtils;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.model.TopicLocations;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for all four toolbar icons, so one onClick handles them and
 * switches on the view id.
 */
public class CalculatorWebViewFragment extends Fragment implements View.OnClickListener {

    TextView locationCaption;
    RecyclerView locationRecyclerView;
    /**
     * Filled only by setListView from the matched calculators.json entry.
     */
    List<TopicLocations> multiLocation;
    /**
     * Parallel lists: entry i of topicNames and entry i of topicIds come from the same location,
     * and RecyclerLocationAdapter receives both.
     */
    ArrayList<String> topicNames, topicIds;
    private WebView webView;
    private View mRootView;
    /**
     * Read from the arguments and set to "AboutHomeFragment" by the about icon. The next icon
     * checks it, and every intercepted link clears it so that next moves through web history
     * again.
     */
    private String nextFragment = "";
    /**
     * setWebView cuts this down to the part before ".htm". The favorite toggle stores that
     * shortened form.
     */
    private String url;
    private ImageView calWebFavorite, calWebNext, calWebPrevious;
    private String topic_name;
    private StorageUtil mStore;
    /**
     * Parallel favorite lists kept at the same indexes: entry i of each gives one favorite's
     * category, title and page URL.
     */
    private List<String> calWebFavCalculators_CategoryList;
    private List<String> calWebFavCalculators_TopicList;
    private List<String> calWebFavCalculators_UrlList;
    /**
     * Four parallel shortcut lists, always removed from together at one position by the favorite
     * toggle.
     */
    private List<String> calWebShortcut_TopicList;
    private List<String> calWebShortcut_UrlList;
    private List<String> calWebShortcut_SectionList;
    private List<String> calWebShortcut_ChapterList;
    /**
     * The toolbar text as it was when this fragment was attached. onDetach falls back to it when
     * no stored Home value matches.
     */
    private String parentTitle = "";
    private TextView textView;
    String next = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_load_calculator, container, false);
        initialization();
        setWebView();
        return mRootView;
    }


    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    private void setWebView() {
        // The favorites must be loaded before the icon check below and before any favorite click
        // changes them.
        calWebFavCalculators_CategoryList = mStore.getListString("calculatorsCategoryName_fav");
        calWebFavCalculators_TopicList = mStore.getListString("calculatorsTopicName_fav");
        calWebFavCalculators_UrlList = mStore.getListString("calculatorsTopicUrl_fav");


        // The initial scale is in percent. The page is then fitted by the overview and viewport
        // settings chosen below.
        webView.setInitialScale(1);
        // JavaScript must be on for the section-opening script that onPageFinished injects to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        // Below KitKat the single-column layout algorithm is used. From KitKat on, overview mode
        // and a wide viewport are used instead. Each setting is written only when it differs from
        // the current value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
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
        // The title and the related-locations list are filled inside a try, so a missing toolbar
        // or a JSON failure still lets the page load below.
        try {
            textView.setText(topic_name);
            getFromSearchList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The icon shows whether this topic's title is already a favorite. The match is by title,
        // not by URL.
        if (!calWebFavCalculators_TopicList.contains(topic_name)) {
            calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        } else {
            calWebFavorite.setImageResource(R.drawable.favoriteactive);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The forward icon is shown only while the WebView history has a forward entry. It
                // is checked again at the start and end of every load.
                if (webView.canGoForward()) {
                    calWebNext.setVisibility(View.VISIBLE);
                } else {
                    calWebNext.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Page links are redirected to their English variant
                    if (url.contains(".htm")) {
                        if (url.contains("-en.html")||url.contains("_en.html")) {
                            webView.loadUrl(url);
                        } else {
                            String[] fileName = url.split(".htm");
                            // Everything after the first ".htm" is dropped except a "#" fragment,
                            // so "dir/page.html#s2" loads as "dir/page-en.html#s2".
                            url = fileName[0] + "-en.html" + (url.contains("#") ? url.substring(url.indexOf("#")) : "");
                            webView.loadUrl(url);
                        }
                    } else {
                        webView.loadUrl(url);
                    }
                    // Once a link has been followed, the next icon no longer reopens the about
                    // screen. It steps through web history instead.
                    nextFragment = "";
                    if (webView.canGoForward()) {
                        calWebNext.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }

            // After each load the forward icon is checked again. The script then takes the text
            // after "#", waits 10 ms, and opens the header of the target or of its enclosing
            // FHead, EHead, GHead or HHead section. An FHead match also opens its EHead ancestor
            // and receives a click. The script then scrolls the target to 20 pixels below the top.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView.canGoForward()) {
                    calWebNext.setVisibility(View.VISIBLE);
                } else {
                    calWebNext.setVisibility(View.GONE);
                }
                // Expand the section named by the URL fragment and scroll to it
                view.loadUrl("javascript:(function() { " +
                        "var currentHref = location.href.split('#')[1];" +
                        "setTimeout(function() {" +
                        "if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length" +
                        " && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { " +
                        "$('#'+currentHref).find('header').addClass('expanded').end().find('.header-body').show();" +
                        " } else {" +
                        "if($('#'+currentHref).parents('section.FHead').length) {" +
                        "$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end()." +
                        "find('.header-body').show();" +
                        " $('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end()." +
                        "find('.header-body').show();" +
                        " $('#'+currentHref).parents('section.FHead').trigger('click');" +
                        " }else if($('#'+currentHref).parents('section.EHead').length) {" +
                        "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end()." +
                        "find('.header-body').show();" +
                        " }else if($('#'+currentHref).parents('section.GHead').length) {" +
                        "$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end()." +
                        "find('.header-body').show();" +
                        " } else {" +
                        "$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end()." +
                        "find('.header-body').show();" +
                        " }" +
                        " }" +
                        "$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); " +
                        "}, 10);" +
                        "})()");
            }


        });

        if (url.contains("file:///android_asset/")) {
            if (url.contains(".htm")) {
                String[] fileName = url.split(".htm");
                url = fileName[0];
            }
            webView.loadUrl(url + "-en.html");
        } else {
            if (url.contains(".htm")) {
                String[] fileName = url.split(".htm");
                url = fileName[0];
            }
            webView.loadUrl("file:///android_asset/" + url + "-en.html");
        }
        // The shortcut lists are loaded here so that removing a favorite in onClick can also drop
        // its shortcut. The four keys share positions.
        calWebShortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        calWebShortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        calWebShortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        calWebShortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");


    }


    /**
     * Any exception, for example from absent arguments, is printed. The fields after the failing
     * step then stay unset.
     */
    private void initialization() {
        try {
            calWebFavorite = (ImageView) mRootView.findViewById(R.id.mIvLcFavorite);
            ImageView calWebAbout = (ImageView) mRootView.findViewById(R.id.mIvLcAbout);
            webView = (WebView) mRootView.findViewById(R.id.calculator_page);
            nextFragment = getArguments().getString("nextFragment");
            url = getArguments().getString("calculatorUrl");
            topic_name = getArguments().getString("TopicName");
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            calWebNext = (ImageView) mRootView.findViewById(R.id.mIvBmbNext);
            calWebPrevious = (ImageView) mRootView.findViewById(R.id.mIvBmbPrevious);
            locationCaption = (TextView) mRootView.findViewById(R.id.locationCaption);

            // Records a Resources_View event tagged ClinicalCalculator each time the view is
            // created, using the title form of the topic name.
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View",
                    AnalyticsUtils.getInstance().getTitle(topic_name), "ClinicalCalculator", "");


            calWebAbout.setOnClickListener(this);
            calWebFavorite.setOnClickListener(this);
            calWebPrevious.setOnClickListener(this);
            calWebNext.setOnClickListener(this);

            locationRecyclerView = (RecyclerView) mRootView.findViewById(R.id.location_listview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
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
                } else {
                    textView.setText(parentTitle);
                }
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
            } else if (mStore.getString("HomeFav").equalsIgnoreCase("CalculatorsFavorite")) {
                textView.setText(R.string.calculators_fav);
            } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                textView.setText(R.string.favourites);
            } else {
                textView.setText(getString(R.string.clinical_calculators));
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
    public void onClick(View view) {

        switch (view.getId()) {
            // Adds the about screen on top without removing this fragment, so the WebView and its
            // history stay in place. Its back-stack name is the one internalBackpress looks for.
            // The about screen receives this fragment's own arguments.
            case R.id.mIvLcAbout:
                Bundle calWebAbout = new Bundle();
                mStore.setString("Home", "HomePage");
                calWebAbout.putString("nextFragment", nextFragment);
                calWebAbout.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
                calWebAbout.putString("TopicName", getArguments().getString("TopicName"));
                calWebAbout.putString("SearchActivity", getArguments().getString("SearchActivity"));
                // Remembering the about screen lets the next icon reopen it later, which is why
                // the icon is shown here.
                nextFragment = "AboutHomeFragment";
                next = "AboutHomeFragment";

                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(calWebAbout);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("calculatorsWebViewFragment").commit();
                calWebNext.setVisibility(View.VISIBLE);

                break;
            case R.id.mIvBmbNext:
                // Next reopens the about screen while that was the last destination and no link
                // has been followed since. Otherwise it steps forward in web history, if there is
                // a forward entry.
                if (nextFragment.equals("AboutHomeFragment")) {
                    Bundle calWebNext = new Bundle();
                    mStore.setString("Home", "HomePage");
                    calWebNext.putString("nextFragment", nextFragment);
                    calWebNext.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
                    calWebNext.putString("TopicName", getArguments().getString("TopicName"));

                    AboutHomeFragment aboutHomeFragments = new AboutHomeFragment();
                    aboutHomeFragments.setArguments(calWebNext);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragments, "AboutHomeFragment").addToBackStack("calculatorsWebViewFragment").commit();

                } else if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.mIvBmbPrevious:
                // Previous hides the keyboard, then goes back through web history. At the start of
                // the history it leaves the screen, and finishes the whole activity when the
                // screen was opened from the calculators search.
                ProfessionalApplication.hideInputWindow(calWebPrevious.getWindowToken());
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    String activity = getArguments().getString("SearchActivity");
                    if (activity != null && activity.equalsIgnoreCase("calculators")) {
                        getActivity().finish();
                    } else {
                        getActivity().onBackPressed();
                    }
                }

                break;

            case R.id.mIvLcFavorite:

                // The three stored favorite slots. Any slot whose name equals this topic is
                // cleared when the topic is removed.
                Favorite1Items favorite1Items = mStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items favorite1Items2 = mStore.getObject("Favorite2", Favorite1Items.class);
                Favorite1Items favorite1Items3 = mStore.getObject("Favorite3", Favorite1Items.class);

                mStore.putListString("calculatorsCategoryName_fav", calWebFavCalculators_CategoryList);
                mStore.putListString("calculatorsTopicName_fav", calWebFavCalculators_TopicList);
                mStore.putListString("calculatorsTopicUrl_fav", calWebFavCalculators_UrlList);

                // Toggle. A title that is not yet a favorite is added to all three lists at the
                // same index, with category "Clinical Calculators". A title that is already a
                // favorite is removed at its index from all three, which keeps the lists aligned.
                // For example, topics [A, B] with topic B remove index 1 from each list.
                if (!calWebFavCalculators_TopicList.contains(topic_name)) {
                    calWebFavCalculators_CategoryList.add("Clinical Calculators");
                    calWebFavCalculators_TopicList.add(topic_name);
                    calWebFavCalculators_UrlList.add(url);

                    calWebFavorite.setImageResource(R.drawable.favoriteactive);
                } else if (calWebFavCalculators_TopicList.contains(topic_name)) {
                    int index = calWebFavCalculators_TopicList.indexOf(topic_name);
                    if (index != -1) {
                        if (favorite1Items.getName() != null) {
                            if (favorite1Items.getName().equals(calWebFavCalculators_TopicList.get(index)))
                                mStore.putObject("Favorite1", null);
                        }
                        if (favorite1Items2.getName() != null) {
                            if (favorite1Items2.getName().equals(calWebFavCalculators_TopicList.get(index)))
                                mStore.putObject("Favorite2", null);
                        }
                        if (favorite1Items3.getName() != null) {
                            if (favorite1Items3.getName().equals(calWebFavCalculators_TopicList.get(index)))
                                mStore.putObject("Favorite3", null);
                        }
                        calWebFavCalculators_CategoryList.remove(index);
                        calWebFavCalculators_TopicList.remove(index);
                        calWebFavCalculators_UrlList.remove(index);

                        // Removing a favorite also removes the shortcut with the same title.
                        // pinnedCount counts the pinned shortcuts at the front. For example,
                        // pinnedCount 3 becomes 2 for position 1, and stays 3 for position 5.
                        if (calWebShortcut_TopicList != null && calWebShortcut_TopicList.size() != 0) {
                            int position = calWebShortcut_TopicList.indexOf(topic_name);
                            if (position != -1) {
                                int pinCount = mStore.getInt("pinnedCount");
                                if (position < pinCount) {
                                    mStore.setInt("pinnedCount", pinCount - 1);
                                }
                                calWebShortcut_TopicList.remove(position);
                                calWebShortcut_UrlList.remove(position);
                                calWebShortcut_SectionList.remove(position);
                                calWebShortcut_ChapterList.remove(position);


                                mStore.putListString("medicalTopicUrl_shortcuts", calWebShortcut_UrlList);
                                mStore.putListString("medicalTopicName_shortcuts", calWebShortcut_TopicList);
                                mStore.putListString("medicalSectionName_shortcuts", calWebShortcut_SectionList);
                                mStore.putListString("medicalChapterName_shortcuts", calWebShortcut_ChapterList);
                            }

                        }
                    }
                    calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                }

                // Saved after the change, so other screens and the next setWebView read the new
                // state.
                mStore.putListString("calculatorsCategoryName_fav", calWebFavCalculators_CategoryList);
                mStore.putListString("calculatorsTopicName_fav", calWebFavCalculators_TopicList);
                mStore.putListString("calculatorsTopicUrl_fav", calWebFavCalculators_UrlList);
                break;

            default:
                break;
        }

    }


    /**
     * Back handling that other code calls. Opened from the calculators search, it finishes the
     * activity. Otherwise it checks the top back-stack entry: if it is the about screen added from
     * here, it is popped and the favorite icon is redrawn from the in-memory list. Any other entry
     * is popped. With an empty stack the name stays "", and the activity finishes.
     */
    public void internalBackpress() {
        try {
            String activity = getArguments().getString("SearchActivity");
            if (activity != null && activity.equalsIgnoreCase("calculators")) {
                getActivity().finish();
            } else {
                int count = getFragmentManager().getBackStackEntryCount();
                String name = "";
                if (count >= 1) {
                    name = getFragmentManager().getBackStackEntryAt(count - 1).getName();
                }

                if (name.equals("calculatorsWebViewFragment")) {
                    getFragmentManager().popBackStack();
                    if (!calWebFavCalculators_TopicList.contains(topic_name)) {
                        calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    } else {
                        calWebFavorite.setImageResource(R.drawable.favoriteactive);
                    }
                } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the path to calculators.json inside the Configuration.VERSION2 Json folder under the
     * files directory and parses it with Gson. The locations of each entry whose title equals
     * topic_name, ignoring case, go to setListView, so with duplicate titles the last match is the
     * one shown.
     */
    private void getCalculatorsList() {

        try {
            File jsonFile;
            File bundleFolder = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File jsonDir = new File(bundleFolder.getAbsolutePath(), "Json");
            jsonFile = new File(jsonDir.getAbsolutePath(), "calculators.json");

            if (!bundleFolder.exists()){
                getFragmentManager().popBackStack();
            }
            String json = HomeActivity.readFile(jsonFile.getAbsolutePath());


            Gson gson = new Gson();
            List<MediaResponse> topicList;

            // The anonymous TypeToken subclass keeps the generic List<MediaResponse> type that
            // Gson needs. A plain class literal would lose it.
            java.lang.reflect.Type listType = new TypeToken<List<MediaResponse>>() {
            }.getType();

            topicList = gson.fromJson(json, listType);

            // Gson returns null for empty input, which skips the loop.
            if (topicList != null) {
                for (int i = 0; i < topicList.size(); i++) {
                    MediaResponse mediaResponse = topicList.get(i);
                    if (topic_name.equalsIgnoreCase(mediaResponse.getTitle())) {
                        setListView(mediaResponse.getTopicLocations());
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the locations into name and id lists for RecyclerLocationAdapter. The caption and
     * list are set up only when there is at least one location, so a null or empty list leaves
     * them as they are in the layout.
     */
    private void setListView(List<TopicLocations> list) {
        multiLocation = new ArrayList<>();
        topicNames = new ArrayList<>();
        topicIds = new ArrayList<>();
        multiLocation = list;
        if (multiLocation != null && multiLocation.size() != 0) {
            for (int i = 0; i < multiLocation.size(); i++) {
                topicNames.add(multiLocation.get(i).getTopicName());
                topicIds.add(multiLocation.get(i).getTopicId());
            }
        }

        if (topicNames.size() != 0 && topicIds.size() != 0) {
            locationCaption.setVisibility(View.VISIBLE);
            RecyclerLocationAdapter adapter = new RecyclerLocationAdapter(getActivity(), topicNames, topicIds);
            // Tells the RecyclerView that changes to its items do not change its own size.
            locationRecyclerView.setHasFixedSize(true);
            locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            locationRecyclerView.setAdapter(adapter);
            locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }



    }

    /**
     * Fills the related-locations list. setWebView calls it after setting the title, and any
     * exception is printed here rather than passed up.
     */
    private void getFromSearchList() {
        try {
            getCalculatorsList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
