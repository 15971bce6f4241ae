/*
 * Shows one 3D model page in a WebView, with a list of related topic locations and a favorite
 * toggle. The fragment's arguments hold either a ThreeDModel object or a URL string with a
 * separate name and type. set3DModelDetail resolves the title and URL, looks the title up in a
 * JSON file to fill the location list, and loads the page when the network is up or shows an error
 * panel. Favorites and shortcuts are parallel string lists in StorageUtil that are read once on
 * load and written back by the favorite click. onAttach saves the host toolbar text so that
 * onDetach can restore a heading chosen from stored flags.
 */
package com.mm.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.db.DbData;
import com.mm.professional.db.DbHelper;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.model.ThreeDModel;
import com.mm.professional.model.TopicLocations;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the About, Share, Previous, Next and Favorite icons by checking the view id.
 */
public class Resource3DModelDetail extends Fragment implements View.OnClickListener {
    /**
     * Toolbar text captured in onAttach before this fragment changes it; it stays empty if the
     * toolbar could not be read.
     */
    private String parentTitle = "";
    private ImageView ivBmFavorite , ivBmNext ;
    private RelativeLayout rBarLayout;
    private WebView webView;
    /**
     * textView is the host activity's toolbar title, not a view in this fragment's layout; it is
     * null when onAttach could not find it.
     */
    private TextView mTvTitle, textView;
    private StorageUtil mStore;
    private DbHelper dbHelper;
    private View res3DDetailRootView;
    private TextView errtextview2;
    /**
     * The page URL, loaded into the WebView and stored alongside the title when it is favorited.
     */
    private String url = "";
    private LinearLayout mErrorPage;
    /**
     * Parallel lists: index i in the three favResource lists is one favorite (category, title,
     * url), and index i in the four shortcut lists is one shortcut, so a removal must use the same
     * index in every list of a group.
     */
    private List<String> favResource_CategoryList, favResource_TopicList, favResource_UrlList, shortcut_UrlList, shortcut_TopicList, shortcut_SectionList, shortcut_ChapterList;
    /**
     * True while the in-memory favorite lists hold this title but storage has not yet been written
     * with it; the next favorite click saves the lists and clears the flag.
     */
    private boolean added=false;
    /**
     * Set to "AboutHomeFragment" once About has been opened, so Next can reopen it when the
     * WebView has no forward history; cleared on every in-page link navigation.
     */
    private String nextFragment="";
    private String title="";
    private ProfessionalApplication application;
    private String mRelatedTopicName, mRelatedTopicID;
    RecyclerView locationRecyclerView;
    /**
     * Related topic data taken either from the JSON entry's locations or from a single database
     * row, then handed to the location adapter.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> topicNames, topicIds;
    private TextView mTvRelatedTopic;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG ","Share");
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        res3DDetailRootView = inflater.inflate(R.layout.res_3dmodeldetail, container, false);
        // Replaces the thread's StrictMode policy with permitAll, so disk and network work on the
        // main thread (the JSON read in get3DModelsList runs there) is not flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Order matters: setWebView and set3DModelDetail use the views and storage that
        // initilization binds.
        initilization();
        setWebView();
        set3DModelDetail();
        return res3DDetailRootView;
    }

    /**
     * Binds views, storage and helpers, and wires the click listeners; any exception is only
     * printed, so later methods may find these fields still null.
     */
    private void initilization(){
        try{
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            application = (ProfessionalApplication) getActivity().getApplication();
            dbHelper = new DbHelper(getActivity().getApplicationContext());
            webView =  res3DDetailRootView.findViewById(R.id.lab_detail_page);
            mTvTitle = res3DDetailRootView.findViewById(R.id.mTvTitle);
            locationRecyclerView = res3DDetailRootView.findViewById(R.id.location_listview);
            ImageView mIvLcAbout = res3DDetailRootView.findViewById(R.id.mIvLcAbout);
            ImageView mIvBmbShare = res3DDetailRootView.findViewById(R.id.mIvBmbShare);
            ivBmFavorite = res3DDetailRootView.findViewById(R.id.mIvBmbFavorite);
            ivBmNext = res3DDetailRootView.findViewById(R.id.mIvBmbNext);
            ImageView mIvBmbPrevious = res3DDetailRootView.findViewById(R.id.mIvBmbPrevious);
            rBarLayout = res3DDetailRootView.findViewById(R.id.pBarLayout);
            LinearLayout mLLLocation = res3DDetailRootView.findViewById(R.id.mLLLocation);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            Button button1 = res3DDetailRootView.findViewById(R.id.button1);
            Button button2 = res3DDetailRootView.findViewById(R.id.button2);
            mErrorPage = res3DDetailRootView.findViewById(R.id.mErrorPage);
            errtextview2 = res3DDetailRootView.findViewById(R.id.errtextview2);

            mIvLcAbout.setOnClickListener(this);
            mIvBmbShare.setOnClickListener(this);
            mIvBmbPrevious.setOnClickListener(this);
            ivBmNext.setOnClickListener(this);
            ivBmFavorite.setOnClickListener(this);
            // Forces the related-location area visible for every model.
            mLLLocation.setVisibility(View.VISIBLE);
            builder.setCancelable(false).setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();

            // button1 opens the device Wi-Fi settings through the application helper, and button2
            // leaves through the activity's normal back handling.
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfessionalApplication.openWifiSettings();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    getActivity().onBackPressed();
                    }
                });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepts two argument shapes under the key "3DModelResponse": a ThreeDModel gives the title
     * and URL and fixes the type to "3D Models", while any other value is cast to the URL String,
     * with the name and type read from "3DModel_name" and "type". A null bundle or a value of
     * another class throws, and the outer catch leaves the page unloaded.
     */
    private void set3DModelDetail(){
        try{
            Bundle bundle = this.getArguments();
            Serializable serializableObject = null;
            String type = "";
            serializableObject = bundle.getSerializable("3DModelResponse");
            if(serializableObject instanceof ThreeDModel){
                ThreeDModel threeDModel = (ThreeDModel) serializableObject;
                title = threeDModel.getTitle() ;
                url = threeDModel.getPageUrl();
                // This must run after title is set, because get3DModelsList matches JSON entries by
                // title.
                getFromSearchList();
                type = "3D Models";
            }else{
                // A non-String value here throws ClassCastException, which the outer catch absorbs
                // before the title or the lists are set.
                url = (String) serializableObject;
                title = getArguments().getString("3DModel_name");
                type = getArguments().getString("type");
                getFromSearchList();
            }

            // textView is null when onAttach found no toolbar text view, so only this fragment's
            // own title view is set in that case.
            if(textView != null){
                textView.setText(title);
            }
            mTvTitle.setText(title);

            // These lists are loaded once here and then shared with onClick and internalBackpress,
            // which change and save them.
            favResource_CategoryList = mStore.getListString("resourceCategoryName_fav");
            favResource_TopicList = mStore.getListString("resourceTopicName_fav");
            favResource_UrlList = mStore.getListString("resourceTopicUrl_fav");

            // The filled icon is shown only when the title is already among the stored favorites.
            if(favResource_TopicList.contains(title)){
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
            }
            //for 3DModel
            if (application.isNetworkAvailable()) {
                webView.loadUrl(url);
            } else {
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                errtextview2.setText(R.string.not_connected);
            }

            // For example, an unsaved title "Heart" is appended in memory with its url and type,
            // and added becomes true; nothing reaches storage until the favorite icon is clicked,
            // whose first write then saves it.
            if(!favResource_TopicList.contains(title)){
                favResource_TopicList.add(title);
                favResource_UrlList.add(url);
                favResource_CategoryList.add(type);
                added=true;
            }
            // Shortcut lists are loaded so that removing a favorite can also remove its matching
            // shortcut entry.
            shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
            shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
            shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
            shortcut_ChapterList= mStore.getListString("medicalChapterName_shortcuts");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Webview
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // JavaScript, DOM storage and pinch zoom are enabled; setDisplayZoomControls(false) hides
        // the on-screen zoom buttons while gestures still zoom.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        // Below API 19 the single-column layout is used; from 19 up, overview mode and wide
        // viewport fit the page to the screen width. Each setter runs only when the value differs.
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
        webView.setWebViewClient(new WebViewClient() {

            // A progress layout appears on every page start, and the Next icon shows only while
            // the WebView has forward history.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                rBarLayout.setVisibility(View.VISIBLE);
                if(webView.canGoForward()){
                    ivBmNext.setVisibility(View.VISIBLE);
                }else{
                    ivBmNext.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try{
                    nextFragment="";
                    if(webView.canGoForward()){
                        ivBmNext.setVisibility(View.VISIBLE);}
                    return false;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(webView.canGoForward()){
                    ivBmNext.setVisibility(View.VISIBLE);
                }else{ ivBmNext.setVisibility(View.GONE);}
                if(rBarLayout!=null){
                    if(rBarLayout.getVisibility()== View.VISIBLE){
                        rBarLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //when fragment attach
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {

            textView = getActivity().findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //when fragment detach
    public void onDetach() {
        super.onDetach();
        try {
                // mStore or textView being null throws here, and the catch leaves the toolbar
                // unchanged.
                if (mStore.getBoolean("AboutClicked")) {
                    ivBmNext.setVisibility(View.VISIBLE);
                    mStore.setBoolean("AboutClicked", false);
                    if (title != null) {
                        textView.setText(title);
                    } else {
                        textView.setText(parentTitle);
                    }
                } else {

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
                        } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("Res3DModel")) {
                            textView.setText(getString(R.string.Res3DModel));
                            mStore.setString("ResourceClicked","Resource");
                        } else {
                            textView.setText(parentTitle);
                        }
                    } else {
                        // For example, parentTitle "" with Clicked "3DModelClicked" gives
                        // Res3DModel no matter what Home holds.
                        if(getArguments().getString("Clicked") !=null && getArguments().getString("Clicked").equalsIgnoreCase("3DModelClicked")) {
                            textView.setText(getString(R.string.Res3DModel));
                        }else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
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
                        }  else if (mStore.getString("HomeFav").equalsIgnoreCase("3DModelFavorite")){
                            textView.setText(R.string.resources_fav);
                        } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")

                        ){
                            textView.setText(R.string.favourites);
                        }
                        else {
                            textView.setText(getString(R.string.Res3DModel));
                        }
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //when fragment resumed
    public void onResume() {
        super.onResume();
        try {
            textView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Back press event
    public void internalBackpress() {

        try {
            String action = getArguments().getString("SearchActivity");
            if (action != null && action.equalsIgnoreCase("3D Models")) {
                getActivity().finish();
                return;
            }

            FragmentManager fm = getFragmentManager();
            String backStackName = "";
            // With an empty back stack, backStackName stays "" and the count test below fails, so
            // the activity finishes.
            int count = fm.getBackStackEntryCount();
            if (count >= 1) {
                FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(count - 1);
                backStackName = backEntry.getName();

            }

            if (backStackName.equals("Res3DModelDetailFragment")) {
                getFragmentManager().popBackStack();
                // After About is popped, the favorite icon is refreshed from the in-memory list,
                // which may differ from storage.
                if(!favResource_TopicList.contains(title)){
                    ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                }else{
                    ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                }
            } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mIvLcAbout) {
            // The About fragment gets this fragment's own arguments. nextFragment is stored before
            // the assignment below, so it holds the previous value, which is empty on the first
            // open.
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment",nextFragment);
            bundle.putSerializable("3DModelResponse",getArguments().getSerializable("3DModelResponse"));
            bundle.putString("3DModel_name", getArguments().getString("3DModel_name"));
            bundle.putString("type", getArguments().getString("type"));
            bundle.putString("Clicked", getArguments().getString("Clicked"));
            // SearchActivity is read through getSerializable and cast, so a non-String value under
            // that key throws here.
            bundle.putString("SearchActivity", (String) getArguments().getSerializable("SearchActivity"));
            nextFragment="AboutHomeFragment";
            // Home becomes "HomePage", which matches none of the names onDetach checks, so those
            // branches fall through.
            mStore.setString("Home", "HomePage");
            AboutHomeFragment mF = new AboutHomeFragment();
            mF.setArguments(bundle);
            // add rather than replace keeps this fragment and its WebView alive under About; the
            // back-stack name is the one internalBackpress looks for.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, mF, "AboutHomeFragment").addToBackStack("Res3DModelDetailFragment").commit();
            ivBmNext.setVisibility(View.VISIBLE);
        }
        else if (id == R.id.mIvBmbPrevious) {
            try {
                String action = getArguments().getString("SearchActivity");
                if (action != null && action.equalsIgnoreCase("3D Models")) {
                    getActivity().finish();
                    return;
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (id == R.id.mIvBmbNext) {
            // Next prefers WebView forward history; with none, it reopens About only if About was
            // the last thing opened and no link has been followed since.
            if(webView.canGoForward()){
                webView.goForward();
            }else{
                if (nextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle = new Bundle();
                    mStore.setString("Home", "HomePage");
                    bundle.putString("nextFragment", nextFragment);
                    bundle.putSerializable("3DModelResponse",getArguments().getSerializable("3DModelResponse"));
                    bundle.putString("Clicked", getArguments().getString("Clicked"));
                    AboutHomeFragment mF = new AboutHomeFragment();
                    mF.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, mF, "AboutHomeFragment").addToBackStack("Res3DModelDetailFragment").commit();
                }
            }
        }
        else if (id == R.id.mIvBmbShare) {
        }
        else if (id == R.id.mIvBmbFavorite) {
            // The three stored "Favorite" slots are checked so that any slot naming this title is
            // cleared when the favorite is removed.
            Favorite1Items favorite1 = mStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items favorite2 = mStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items favorite3 = mStore.getObject("Favorite3", Favorite1Items.class);

            // The in-memory lists are saved first. When added is true they already contain the
            // title from set3DModelDetail, so this write is what saves the favorite.
            mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
            mStore.putListString("resourceTopicName_fav", favResource_TopicList);
            mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);

            if(added==true){
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                added=false;
            }else if(favResource_TopicList.contains(title)){
                int pos = favResource_TopicList.indexOf(title);
                if(pos!=-1) {
                    if ((favorite1.getName() != null) && favorite1.getName().equals(favResource_TopicList.get(pos)))
                        mStore.putObject("Favorite1",null);
                    if ((favorite2.getName() != null) && favorite2.getName().equals(favResource_TopicList.get(pos)))
                        mStore.putObject("Favorite2",null);
                    if ((favorite3.getName() != null) && favorite3.getName().equals(favResource_TopicList.get(pos)))
                        mStore.putObject("Favorite3",null);

                    favResource_CategoryList.remove(pos);
                    favResource_TopicList.remove(pos);
                    favResource_UrlList.remove(pos);
                    mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                    mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                    mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);

                    if(shortcut_TopicList!=null && shortcut_TopicList.size() != 0){
                        pos = shortcut_TopicList.indexOf(title);

                        if(pos!=-1) {
                            // The first pinnedCount shortcut positions are treated as pinned. With
                            // pinCount 3, removing pos 1 lowers it to 2, and removing pos 4 leaves
                            // it at 3.
                            int pinCount = mStore.getInt("pinnedCount");
                            if (pos < pinCount) {
                                mStore.setInt("pinnedCount", pinCount - 1);
                            }
                            shortcut_TopicList.remove(pos);
                            shortcut_UrlList.remove(pos);
                            shortcut_SectionList.remove(pos);
                            shortcut_ChapterList.remove(pos);
                            mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                            mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                            mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                            mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                        }
                    }
                }
                // After removal the title is appended again only in memory, with added true and
                // category "Res3DModel", so the next click saves it back as a favorite.
                ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                added=true;

                favResource_TopicList.add(title);
                favResource_UrlList.add(url);
                favResource_CategoryList.add("Res3DModel");
            }
        }
    }

    /**
     * Reads filesDirectory/VERSION2/Json/threedmodels.json as a list of MediaResponse and looks
     * for entries whose title matches case-insensitively. A match with topic locations fills the
     * list from them; without locations, a database row found by figure title gives one related
     * topic. Each match rebuilds the adapter, so the last match wins.
     */
    private void get3DModelsList() {

        try {
            File directory =  new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File jsonFile =  new File(directory.getAbsolutePath(), "Json");
            File jsonParentFile = new File(jsonFile.getAbsolutePath(), "threedmodels.json");
            // When the version directory is missing, the back stack is popped, but the method
            // still goes on to read the file path.
            if(!directory.exists()){
                getFragmentManager().popBackStack();
            }
            String threedModels = HomeActivity.readFile(jsonParentFile.getAbsolutePath());
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<MediaResponse>, which
            // erasure would otherwise lose, so Gson can build typed elements.
            Type type = new TypeToken<List<MediaResponse>>() {
            }.getType();
            List<MediaResponse> mediaList = gson.fromJson(threedModels, type);
            // Gson returns null for empty input, and the loop is then skipped, leaving the
            // location list empty.
            if(mediaList !=null) {
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaResponse modelResponse = mediaList.get(i);
                    if (title.equalsIgnoreCase(modelResponse.getTitle())) {
                        if(modelResponse.getTopicLocations()!=null){
                            List<TopicLocations> topicLocations =  modelResponse.getTopicLocations();
                            setListView(topicLocations);
                        }else{
                            DbData dbData = dbHelper.getSingleDataWithFigureTitle(title);
                            if(dbData!=null){
                                mRelatedTopicName = dbData.getRelatedTopicName();
                                mRelatedTopicID = dbData.getRelatedTopicId();
                                topicNames = new ArrayList<>();
                                topicIds = new ArrayList<>();
                                topicNames.add(mRelatedTopicName);
                                topicIds.add(mRelatedTopicID);
                                callRecyclerAdapter(topicNames,topicIds);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Splits the locations into two index-aligned lists, topic names and topic ids, for the
     * adapter; a null list yields an empty adapter.
     */
    private void setListView(List<TopicLocations> topicLocations) {
        multiLocation = new ArrayList<>();
        topicNames = new ArrayList<>();
        topicIds = new ArrayList<>();
        // multiLocation now refers to the caller's list, so the empty list created above is
        // dropped.
        multiLocation = topicLocations;
        if(multiLocation !=null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                topicNames.add(multiLocation.get(i).getTopicName());
                topicIds.add(multiLocation.get(i).getTopicId());
            }
        }
        callRecyclerAdapter(topicNames,topicIds);

    }

    /**
     * A new adapter and layout manager are set on every call, replacing any earlier list.
     * setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
     */
    private void callRecyclerAdapter(ArrayList<String> relatedTopicName, ArrayList<String> relatedTopicId) {
        RecyclerLocationAdapter locationAdapter;
        locationAdapter = new RecyclerLocationAdapter(getActivity(), relatedTopicName,relatedTopicId);
        locationRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        locationRecyclerView.setLayoutManager(linearLayoutManager);
        locationRecyclerView.setAdapter(locationAdapter);
    }

    /**
     * Wraps get3DModelsList in its own catch so a failure there cannot abort set3DModelDetail
     * before it loads the page and favorite state.
     */
    private void getFromSearchList() {
        try {
            get3DModelsList();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
