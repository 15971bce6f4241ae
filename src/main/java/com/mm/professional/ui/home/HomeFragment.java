/*
 * Drives the app's home screen. It inflates the layout and wires a search box, seven section menu
 * entries and three favorite shortcut slots, and it fills a status card that says whether new
 * content or a newer app build is available. Favorite slots are read from StorageUtil under the
 * keys Favorite1 to Favorite3; a click on a filled slot picks a detail screen from the stored type
 * and pushes it into R.id.container_fragment on the back stack. The status card meets two inputs
 * in contentCheck: a Retrofit call sets contentUpdateStr from the server's sync date, and a
 * background task scrapes the store listing into playStoreAppVersion. contentCheck runs only from
 * that task's onPostExecute, and initViews must run before initListeners because the listeners
 * attach to the views that initViews looks up.
 */
package com.mm.professional.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.CommonWebView;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.TopicSync;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.DownloadActivity;
import com.mm.professional.ui.SyncNowFragment;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;
import com.mm.professional.ui.calculator.CalculatorsFragment;
import com.mm.professional.ui.favorites.FavCalculatorsFragment;
import com.mm.professional.ui.favorites.FavMedicaltopicsFragment;
import com.mm.professional.ui.favorites.FavNewsFragment;
import com.mm.professional.ui.favorites.FavResourcesFragment;
import com.mm.professional.ui.favorites.FavVideosFragment;
import com.mm.professional.ui.favorites.FavoritesFragment;
import com.mm.professional.ui.medicaltopics.SectionFragment;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.news.NewsDetail;
import com.mm.professional.ui.news.NewsFragment;
import com.mm.professional.ui.resources.LabValuesDetailFragment;
import com.mm.professional.ui.resources.QuizzesQuestionFragment;
import com.mm.professional.ui.resources.Resource3DModelDetail;
import com.mm.professional.ui.resources.ResourceAudioDetailFragment;
import com.mm.professional.ui.resources.ResourceFragment;
import com.mm.professional.ui.resources.ResourceImageDetail;
import com.mm.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mm.professional.ui.resources.ResourcePodcastDetailFragment;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.ui.search.AlphabetFragment;
import com.mm.professional.ui.search.SearchActivity;
import com.mm.professional.ui.video.VideoFragment;
import com.mm.professional.ui.video.VideoPlayFragment;
import com.mm.professional.utils.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built on the framework android.app.Fragment, so getFragmentManager() and
 * getActivity().getFragmentManager() here are framework managers. Every screen this class opens
 * goes into R.id.container_fragment. The header title view and the toolbar belong to the hosting
 * activity, not to this fragment's own layout.
 */
public class HomeFragment extends Fragment {

    // Content, app and sync status texts
    TextView content_text,content_update_txt, app_text,app_update_txt,sync_text,sync_update_txt;
    // Header Bar
    private TextView textView;
    /**
     * Looked up in the hosting activity rather than in mRootView. The sync, News and About
     * handlers clear its menu before they open their screens, and the back stack listener clears
     * it again when home becomes visible.
     */
    private Toolbar toolbar;
    // Home Single Search
    private AutoCompleteTextView mSearch;
    // RootView
    private View mRootView;
    /**
     * Holds every entry that setSelectionMenu can select or deselect: the seven section menu
     * entries, then the three favorite slots. initViews fills it in that order, ten views in all.
     */
    private List<TextView> mTvMenus;
    private LinearLayout mErrorPage;
    /**
     * Shared key-value store. Here it holds the favorite slots (Favorite1 to Favorite3), the
     * UpdateLater, UpdateNow and unzipcompleted flags, the HomeRecycleFav marker and
     * LastUpdatedDate. It is assigned inside a try in onCreateView before initViews, initListeners
     * and checkUpdateStatus run.
     */
    private StorageUtil mStore;
    /**
     * Favorite slot buttons. Their text doubles as state: the click and long-click handlers treat
     * the text "Add Favorites" as an empty slot. A slot whose text is anything else counts as
     * filled.
     */
    private TextView mFavoriteItem1, mFavoriteItem2, mFavoriteItem3;
    /**
     * Holds the store's "LastUpdatedDate" text. It is read only when the sync response arrives,
     * and it is empty (no content yet) or a whole number in yyyyMMdd form, as DownloadActivity
     * stores it.
     */
    private String LastUpdatedDate;

    /**
     * Shown together with scrollviewstatus whenever contentCheck has a status to display. This
     * class only ever sets the two to visible and never hides them.
     */
    private CardView cardViewStatus;
    private ScrollView scrollviewstatus;
    /**
     * String flag read by contentCheck. The sync callback sets it to "true" only when the server's
     * sync date is newer than LastUpdatedDate and the response marks a full update. It starts as
     * "false" for each new fragment instance, and a response that is not newer leaves the previous
     * value in place.
     */
    String contentUpdateStr = "false";
    /**
     * Version text scraped from the store listing. doInBackground writes it on the AsyncTask's
     * background thread, and contentCheck reads it on the main thread. It becomes null when a
     * scrape step fails.
     */
    String playStoreAppVersion;
    Context mcontext;
    /**
     * Delete badges of the three slots. A long click on a filled slot shows its badge. Either
     * dialog button hides it again, and every onResume refresh hides all three.
     */
    private ImageView mIvFavoriteItem1, mIvFavoriteItem2, mIvFavoriteItem3;
    private TextView mTvCmAbout, mTvCmTopics, mTvCmVideos, mTvCmCalculator, mTvCmResource, mTvCmNews, mTvCmFavorite;
    /**
     * Passed to AboutHomeFragment as its nextFragment argument. Nothing in this class reassigns
     * it, so that argument is always the empty string.
     */
    private String nextFragment = "";
    /**
     * Latest copies of the stored slots. Each click handler reloads its own slot from mStore
     * before dispatching, and onResume and the back stack listener reload all three, so a favorite
     * changed on another screen is picked up.
     */
    private Favorite1Items favorite1 = null, favorite2 = null, favorite3 = null;
    private ProfessionalApplication application;
    /** Added with each new view in initListeners and removed with that view in onDestroyView. */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fetched first because checkUpdateStatus, called further down, asks the application
        // whether the network is available, and contentCheck asks the same later.
        application = (ProfessionalApplication) getActivity().getApplication();
        mRootView = inflater.inflate(R.layout.content_main, container, false);
        mErrorPage = mRootView.findViewById(R.id.mErrorPage);
        mSearch = mRootView.findViewById(R.id.mSearch);
        content_text = mRootView.findViewById(R.id.content_text);
        content_update_txt = mRootView.findViewById(R.id.content_update_txt);
        app_text = mRootView.findViewById(R.id.app_text);
        app_update_txt = mRootView.findViewById(R.id.app_update_txt);
        sync_text = mRootView.findViewById(R.id.sync_text);
        sync_update_txt = mRootView.findViewById(R.id.sync_update_txt);
        cardViewStatus = mRootView.findViewById(R.id.cardViewStatus);
        scrollviewstatus = mRootView.findViewById(R.id.scrollviewstatus);
        // Both error-page buttons bring the search box back and hide the error page. button1 also
        // opens the device's Wi-Fi settings through the application helper; button2 only dismisses
        // the page.
        Button button1 = mRootView.findViewById(R.id.button1);
        Button button2 = mRootView.findViewById(R.id.button2);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearch.setVisibility(View.VISIBLE);
                mErrorPage.setVisibility(View.GONE);
                ProfessionalApplication.openWifiSettings();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearch.setVisibility(View.VISIBLE);
                mErrorPage.setVisibility(View.GONE);
            }
        });

        // The toolbar is looked up here and again in the next try block, and either lookup is
        // enough. A failure is only printed, so the rest of the view still gets built.
        try {
            toolbar = getActivity().findViewById(R.id.toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mIvFavoriteItem1 = mRootView.findViewById(R.id.mIvFavoriteItem1);
        mIvFavoriteItem2 = mRootView.findViewById(R.id.mIvFavoriteItem2);
        mIvFavoriteItem3 = mRootView.findViewById(R.id.mIvFavoriteItem3);
        try {
            // mStore must be set before initListeners, checkUpdateStatus and onResume use it. The
            // dbtosdcard call on the named database runs in the same try, so an exception from it
            // is printed and does not stop the view from being built. The try only runs after
            // mStore has already been assigned.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            ProfessionalApplication application = (ProfessionalApplication) getActivity().getApplication();
            application.dbtosdcard("MMProfessionalDB");
            toolbar = getActivity().findViewById(R.id.toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews assigns the menu entries and favorite slots, and initListeners then attaches
        // handlers to those fields. Run in the other order, the listeners would be attached
        // through null references.
        initViews();
        initListeners();
        // Starts the sync-date request and then a version task. That task's onPostExecute renders
        // the card with contentUpdateStr as it stands when the task finishes. The sync callback
        // starts a second task, so the card is rendered again once the sync result is known.
        checkUpdateStatus();
        getAppVersionAsync getAppVersionAsyncTask = new getAppVersionAsync(getActivity());
        getAppVersionAsyncTask.execute();

        // Writes UpdateNow and unzipcompleted as true before DownloadActivity starts, so both
        // flags are already stored when that activity begins.
        content_update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStore.setBoolean("UpdateNow", true);
                mStore.setBoolean("unzipcompleted",true);
                Intent intent = new Intent(getActivity(), DownloadActivity.class);
                startActivity(intent);
            }
        });

        // Adds SyncNowFragment over the home view instead of replacing it, after clearing the
        // toolbar menu. The back stack entry lets the back key remove SyncNowFragment and return
        // to this screen.
        sync_update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.getMenu().clear();
                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        new SyncNowFragment(), "SyncNow")
                        .addToBackStack("homeFragment")
                        .commit();
            }
        });

        // Opens the app's store page through an ACTION_VIEW intent. If no activity can handle it,
        // startActivity throws ActivityNotFoundException, and the catch turns that into a long
        // toast instead of a crash.
        app_update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+"com.mm.professional"));
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(getActivity(),"Unable to Connect Try Again...",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        // A tap on the home search box opens SearchActivity. The home screen itself runs no query;
        // it only clears the box's text when it becomes visible again.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),SearchActivity.class);
                startActivity(intent);

            }
        });
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a fresh scrape on every resume. Coming back from the store page or from
        // DownloadActivity therefore renders the status card again through contentCheck.
        getAppVersionAsync getAppVersionAsyncTask = new getAppVersionAsync(getActivity());
        getAppVersionAsyncTask.execute();
        // Stores the HomeRecycleFav marker each time home resumes; the key and the value are the
        // same text.
        mStore.setString("HomeRecycleFav","HomeRecycleFav");
        // Home is the visible screen only when the back stack is empty, so only then is the header
        // reset to the logo with no title text. textView comes from onAttach, and if that lookup
        // failed, the exception here is caught and printed.
        if(getFragmentManager().getBackStackEntryCount() == 0){
                try {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logo_top_header, 0, 0);
                    textView.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // Each slot is rebuilt from its stored Favorite1Items. A slot counts as filled only when
        // the object exists and has a name. Otherwise it shows the plus icon and the add_favorites
        // text that the click handlers test for. Each path hides the delete badges, so a badge
        // left visible by a long click is gone after a resume.
        favorite1 = mStore.getObject("Favorite1", Favorite1Items.class);
        if (favorite1 != null && favorite1.getName() != null) {
            mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            mFavoriteItem1.setText(favorite1.getName());
            mIvFavoriteItem1.setVisibility(View.GONE);
        } else {
            mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mFavoriteItem1.setText(getString(R.string.add_favorites));
            mIvFavoriteItem1.setVisibility(View.GONE);
            mIvFavoriteItem3.setVisibility(View.GONE);
            mIvFavoriteItem2.setVisibility(View.GONE);
        }

        favorite2 = mStore.getObject("Favorite2", Favorite1Items.class);
        if (favorite2 != null && favorite2.getName() != null) {
            mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            mFavoriteItem2.setText(favorite2.getName());
            mIvFavoriteItem2.setVisibility(View.GONE);
        } else {
            mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mFavoriteItem2.setText(getString(R.string.add_favorites));
            mIvFavoriteItem1.setVisibility(View.GONE);
            mIvFavoriteItem3.setVisibility(View.GONE);
            mIvFavoriteItem2.setVisibility(View.GONE);
        }

        favorite3 = mStore.getObject("Favorite3", Favorite1Items.class);
        if (favorite3 != null && favorite3.getName() != null) {
            mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            mFavoriteItem3.setText(favorite3.getName());
            mIvFavoriteItem3.setVisibility(View.GONE);
        } else {
            mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mFavoriteItem3.setText(getString(R.string.add_favorites));
            mIvFavoriteItem1.setVisibility(View.GONE);
            mIvFavoriteItem3.setVisibility(View.GONE);
            mIvFavoriteItem2.setVisibility(View.GONE);
        }

    }

    //Main Default Pages Listeners
    private void initListeners() {

        // The A-Z list depends on the downloaded content index. It opens only when
        // Json/allchapterstopics.json exists under the VERSION2 folder in the application's files
        // directory; otherwise a toast asks the user to update the content.
        final Button button_alphabet = (Button) mRootView.findViewById(R.id.alphabet_button);

        // onclick method for Alphabet button.
        button_alphabet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Alphabet Fragment here
                File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                // When the VERSION2 folder itself is missing, the top back stack entry is popped.
                // The index check below still runs and, with the folder absent, falls through to
                // the toast.
                if(!file.exists()){
                    getFragmentManager().popBackStack();
                }

                File file2 = new File(file.getAbsolutePath(), "Json");
                File file3 = new File(file2.getAbsolutePath(), "allchapterstopics.json");
                if(file3.exists()){
                    AlphabetFragment frag4 = new AlphabetFragment();
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container_fragment, frag4, "AlphabetFragment")
                            .addToBackStack("homeFragment")
                            .commit();
                }else{
                    Toast.makeText(getActivity(),R.string.atoz_update_message, Toast.LENGTH_LONG).show();
                }

            }
        });

        // Runs on every back stack change but acts only when the stack becomes empty, which means
        // home is visible again. It then clears the search text, restores the search icon and logo
        // header, clears the toolbar menu and reloads the three slots, because a slot may have
        // been filled on the screen just left. The listener is kept in backStackListener so that
        // onDestroyView can remove it.
        getFragmentManager().addOnBackStackChangedListener(backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                try {
                    int backStackEntryCount = 0;
                    // getFragmentManager() returns null once the fragment is no longer attached,
                    // and this check then skips the refresh. Other exceptions, such as a missing
                    // toolbar or header view, are printed and ignored.
                    if (getFragmentManager() != null) {
                        backStackEntryCount = getFragmentManager().getBackStackEntryCount();
                        if (backStackEntryCount == 0) {
                            mSearch.setText("");
                            mSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_large, 0, 0, 0);
                            toolbar.getMenu().clear();
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logo_top_header, 0, 0);
                            // the popped screen's onDetach has just written its title back
                            textView.setText("");
                            favorite1 = mStore.getObject("Favorite1", Favorite1Items.class);
                            favorite2 = mStore.getObject("Favorite2", Favorite1Items.class);
                            favorite3 = mStore.getObject("Favorite3", Favorite1Items.class);
                            // These branches reset the text and icon of an empty slot but, unlike
                            // onResume, hide only the badge of a filled slot and leave an empty
                            // slot's badge as it was.
                            if (favorite1 != null && favorite1.getName() != null) {
                                mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                                mFavoriteItem1.setText(favorite1.getName());
                                mIvFavoriteItem1.setVisibility(View.GONE);
                            } else {
                                mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mFavoriteItem1.setText(getString(R.string.add_favorites));
                            }

                            if (favorite2 != null && favorite2.getName() != null) {
                                mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                                mFavoriteItem2.setText(favorite2.getName());
                                mIvFavoriteItem2.setVisibility(View.GONE);
                            } else {
                                mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mFavoriteItem2.setText(getString(R.string.add_favorites));
                            }

                            if (favorite3 != null && favorite3.getName() != null) {
                                mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                                mFavoriteItem3.setText(favorite3.getName());
                                mIvFavoriteItem3.setVisibility(View.GONE);
                            } else {
                                mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mFavoriteItem3.setText(getString(R.string.add_favorites));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //Favorites 1 on click listeners
        mFavoriteItem1.setOnClickListener(new View.OnClickListener() {
            // Dispatches on the stored type of slot 1. The slot is reloaded from mStore first, so
            // the handler acts on what is stored now and not on a copy cached at the last refresh.
            @Override
            public void onClick(View view) {

                //Get Values From StorageUtils with KEY NAME
                favorite1 = mStore.getObject("Favorite1", Favorite1Items.class);

                // An empty slot is recognised by its text, so this test holds only while
                // R.string.add_favorites reads exactly "Add Favorites". The long-click handlers
                // use the same literal. An empty slot opens HomeFavoriteFragment, where an item is
                // picked for slot 1.
                if (mFavoriteItem1.getText().toString().equals("Add Favorites")) {

                    HomeFavoriteFragment frag6 = new HomeFavoriteFragment();
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container_fragment, frag6, "HomeFavoriteFragment")
                            .addToBackStack("homeFragment")
                            .commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Medical Topics")) {
                    // Medical topics are added on top of home instead of replacing it, so home's
                    // view stays in the container beneath the topic screen. The topic is
                    // identified by its name alone; the stored url is not passed.
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("topicName", favorite1.getName());
                    topicsFragment.setArguments(bundle1);
                    try {
                        getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("homeFavoriteFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && (favorite1.getType().equals("Images") || favorite1.getType().equals("Figures"))) {
                    // Images and Figures share one detail screen. The Clicked argument tells it
                    // which of the two kinds opened it, and the stored url goes in as
                    // mediaResponse, next to the name and the raw type.
                    ResourceImageDetail webViewFragmentForFigures = new ResourceImageDetail();
                    Bundle bundle2 = new Bundle();
                    if (favorite1.getType().equals("Images")) {
                        bundle2.putString("Clicked", "ImagesClicked");
                    } else if (favorite1.getType().equals("Figures")) {
                        bundle2.putString("Clicked", "FiguresClicked");
                    }
                    bundle2.putString("mediaResponse", favorite1.getUrl());
                    bundle2.putString("figure_name", favorite1.getName());
                    bundle2.putString("type", favorite1.getType());
                    webViewFragmentForFigures.setArguments(bundle2);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, webViewFragmentForFigures, "FavoriteMedicalWebViewFragment")
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Clinical Calculators")) {
                    // Calculators open in their web view screen with the stored url as
                    // calculatorUrl and the name as TopicName. No tag is given, so
                    // findFragmentByTag cannot locate this screen later.
                    CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("calculatorUrl", favorite1.getUrl());
                    bundle3.putString("TopicName", favorite1.getName());
                    calculatorWebViewFragment.setArguments(bundle3);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, calculatorWebViewFragment)
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }// VideoPlay Fragment
                else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Videos")) {
                    // The stored url is passed twice, as mVideoURL and as path, and the name goes
                    // in as videoResponse. Videos is the only type in this class whose handler
                    // passes the item's description.
                    VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mVideoURL", favorite1.getUrl());
                    bundle.putString("path", favorite1.getUrl());
                    bundle.putString("videoResponse", favorite1.getName());
                    bundle.putString("videodescription", favorite1.getDesc());
                    videoPlayFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, videoPlayFragment)
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }
                //News & Commentary Fragment
                else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("News & Commentary")) {

                    // The url and name are plain Strings put with putSerializable. A Bundle keeps
                    // them under these keys as String values, so they can be read back with
                    // getString as well as getSerializable.
                    NewsDetail newsDetail = new NewsDetail();
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("mediaResponse", favorite1.getUrl());
                    bundle4.putSerializable("mediaName", favorite1.getName());
                    newsDetail.setArguments(bundle4);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, newsDetail)
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }

                else if (favorite1 != null) {//Resource Quiz Questions
                    // Reached only by a non-null favorite whose type matched none of the branches
                    // above, and the nested chain then tests the resource types. Quizzes and Case
                    // Studies share the quiz screen and the same back stack name.
                    if (favorite1 != null && favorite1.getType() != null && (favorite1.getType().equals("Quizzes") || favorite1.getType().equals("Case Studies"))) {
                        QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("quiz_res", favorite1.getUrl());
                        bundle5.putString("quiz_name", favorite1.getName());
                        quizzesQuestionFragment.setArguments(bundle5);
                        getFragmentManager().beginTransaction()
                                .addToBackStack("resourceQuizFragment")
                                .replace(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment")
                                .commit();

                    } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Normal Lab Values")) {
                        LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                        Bundle bundle6 = new Bundle();
                        bundle6.putString("labValuesResponse", favorite1.getUrl());
                        bundle6.putString("lab_name", favorite1.getName());
                        labValuesDetailFragment.setArguments(bundle6);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, labValuesDetailFragment)
                                    .addToBackStack("labValuesFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("LabTests")) {
                        // LabTests reuses the calculatorUrl and TopicName argument keys of the
                        // calculator branch, but opens its own lab test detail screen.
                        ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                        Bundle bundle7 = new Bundle();
                        bundle7.putString("calculatorUrl", favorite1.getUrl());
                        bundle7.putString("TopicName", favorite1.getName());
                        labTestDetailFragment.setArguments(bundle7);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, labTestDetailFragment)
                                    .addToBackStack("labValuesFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("3D Models")) {
                        Resource3DModelDetail resource3DModelDetail = new Resource3DModelDetail();
                        Bundle bundle8 = new Bundle();
                        bundle8.putString("3DModelResponse", favorite1.getUrl());
                        bundle8.putString("3DModel_name", favorite1.getName());
                        resource3DModelDetail.setArguments(bundle8);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, resource3DModelDetail)
                                    .addToBackStack("3DModelResFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Podcasts")) {
                        ResourcePodcastDetailFragment resourcePodcastDetailFragment = new ResourcePodcastDetailFragment();
                        Bundle bundle9 = new Bundle();
                        bundle9.putString("PodcastURL", favorite1.getUrl());
                        bundle9.putString("Podcast_name", favorite1.getName());
                        resourcePodcastDetailFragment.setArguments(bundle9);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, resourcePodcastDetailFragment)
                                    .addToBackStack("PodcastResFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Tables")) {
                        // For tables the name goes in as mediaResponse, and the stored url is
                        // passed twice, as topicId and as url.
                        ResourceTableDetail tableDetailFragment = new ResourceTableDetail();
                        Bundle bundle10 = new Bundle();
                        bundle10.putString("mediaResponse", favorite1.getName());
                        bundle10.putString("topicId", favorite1.getUrl());
                        bundle10.putString("url", favorite1.getUrl());
                        tableDetailFragment.setArguments(bundle10);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, tableDetailFragment).addToBackStack("tableResFragment")
                                .commit();
                    } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Abbreviations")) {
                        //Abbreviations Fragment
                        File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        // Abbreviations and Conversion Tables ignore the favorite's url and load
                        // fixed HTML files from the downloaded VERSION2 folder. The share icon is
                        // turned off for abbreviations and on for conversion tables.
                        File file2 = new File(file.getAbsolutePath(), "abbreviations.html");
                        String localFilePath = file2.getAbsolutePath();
                        Bundle bundle11 = new Bundle();
                        bundle11.putBoolean("isshareIconEnable", false);
                        bundle11.putString("parent", "Abbreviations");
                        bundle11.putString("commonUrl", localFilePath);
                        bundle11.putString("Clicked","AbbreviationsClicked");
                        CommonWebView commonWebView = new CommonWebView();
                        commonWebView.setArguments(bundle11);
                        try {
                            getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                    .replace(R.id.container_fragment, commonWebView, "AbbrevationsFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().contains( "Audio") && favorite1.getType().contains("/") ) {
                        // The description follows the first slash. For example, "Audio/Heart
                        // sounds" has indexOf 5, so the substring from index 6 is "Heart sounds".
                        // The branch needs both "Audio" and "/" somewhere in the type, and the
                        // audio screen is added over the current view rather than replacing it.
                        try{
                            // Type is "Audio/<description>"
                            Bundle bundle = new Bundle();
                            bundle.putString("audioName",favorite1.getName());
                            bundle.putString("audioPath",favorite1.getUrl());
                            String description = favorite1.getType();
                            if (description.contains("/")){
                                description = description.substring(description.indexOf("/") + 1, description.length());
                            }
                            bundle.putString("description",description);
                            ResourceAudioDetailFragment audioDetailFragment = new ResourceAudioDetailFragment();
                            audioDetailFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment")
                                    .add(R.id.container_fragment,audioDetailFragment)
                                    .commit();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Conversion Tables")){
                        //Conversion Tables Fragment
                        File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        File file2 = new File(file.getAbsolutePath(), "ctable.html");
                        String localFilePath = file2.getAbsolutePath();
                        Bundle bundle11 = new Bundle();
                        bundle11.putBoolean("isshareIconEnable", true);
                        bundle11.putString("parent", "Conversion Tables");
                        bundle11.putString("Clicked","ConvertionTableClicked");
                        bundle11.putString("commonUrl", localFilePath);
                        CommonWebView commonWebView = new CommonWebView();
                        commonWebView.setArguments(bundle11);
                        try {
                            getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                    .replace(R.id.container_fragment, commonWebView)
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (favorite1 != null && favorite1.getType() != null ) {
                        // Any other non-null type falls back to a generic web view of the stored
                        // url, with the name as parent. Slot 1 is the only slot with this
                        // fallback; slots 2 and 3 do nothing for such a type. In every slot, a
                        // favorite with a null type matches no branch and the click has no effect.
                        CommonWebView webViewFragment = new CommonWebView();
                        Bundle bundle = new Bundle();
                        bundle.putString("commonUrl", favorite1.getUrl());
                        bundle.putString("parent", favorite1.getName());
                        webViewFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container_fragment, webViewFragment, "FavoriteMedicalWebViewFragment")
                                .addToBackStack("homeFavoriteFragment")
                                .commit();
                    }
                }
            }
        });
        //Favorites 2 on click listeners
        mFavoriteItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite2 = mStore.getObject("Favorite2", Favorite1Items.class);
                // Same dispatch for slot 2, keyed by Favorite2, with HomeFavoriteFragment2 for an
                // empty slot. All three picker screens share the tag "HomeFavoriteFragment", so a
                // lookup by that tag cannot tell which slot opened the picker.
                if (mFavoriteItem2.getText().toString().equals("Add Favorites")) {
                    HomeFavoriteFragment2 frag6 = new HomeFavoriteFragment2();
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container_fragment, frag6, "HomeFavoriteFragment")
                            .addToBackStack("homeFragment")
                            .commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Medical Topics")) {
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("topicName", favorite2.getName());
                    topicsFragment.setArguments(bundle1);
                    try {
                        getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("homeFavoriteFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && (favorite2.getType().equals("Images") || favorite2.getType().equals("Figures"))) {
                    ResourceImageDetail webViewFragmentForFigures = new ResourceImageDetail();
                    Bundle bundle2 = new Bundle();
                    if (favorite2.getType().equals("Images")) {
                        bundle2.putString("Clicked", "ImagesClicked");
                    } else if (favorite2.getType().equals("Figures")) {
                        bundle2.putString("Clicked", "FiguresClicked");
                    }
                    bundle2.putString("mediaResponse", favorite2.getUrl());
                    bundle2.putString("figure_name", favorite2.getName());
                    bundle2.putString("type", favorite2.getType());
                    webViewFragmentForFigures.setArguments(bundle2);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, webViewFragmentForFigures, "FavoriteMedicalWebViewFragment")
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }
                else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Clinical Calculators")) {
                    CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("calculatorUrl", favorite2.getUrl());
                    bundle3.putString("TopicName", favorite2.getName());
                    calculatorWebViewFragment.setArguments(bundle3);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, calculatorWebViewFragment)
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }// VideoPlay Fragment
                else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Videos")) {
                    VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mVideoURL", favorite2.getUrl());
                    bundle.putString("path", favorite2.getUrl());
                    bundle.putString("videoResponse", favorite2.getName());
                    bundle.putString("videodescription", favorite2.getDesc());
                    videoPlayFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, videoPlayFragment)
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }
                //News & Commentary Fragment
                else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("News & Commentary")) {

                    NewsDetail newsDetail = new NewsDetail();
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("mediaResponse", favorite2.getUrl());
                    bundle4.putSerializable("mediaName", favorite2.getName());
                    newsDetail.setArguments(bundle4);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, newsDetail)
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }

                else if (favorite2 != null) {//Resource Quiz Questions
                    // In slot 2 the audio test comes right after the quiz test and before the lab,
                    // table, abbreviation and conversion tests. There is no branch for an
                    // unmatched type.
                    if (favorite2 != null && favorite2.getType() != null && (favorite2.getType().equals("Quizzes") || favorite2.getType().equals("Case Studies"))) {
                        QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("quiz_res", favorite2.getUrl());
                        bundle5.putString("quiz_name", favorite2.getName());
                        quizzesQuestionFragment.setArguments(bundle5);
                        getFragmentManager().beginTransaction()
                                .addToBackStack("resourceQuizFragment")
                                .replace(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment")
                                .commit();

                    }else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().contains( "Audio") && favorite2.getType().contains("/") ) {
                        try{
                            // Type is "Audio/<description>"
                            Bundle bundle = new Bundle();
                            bundle.putString("audioName",favorite2.getName());
                            bundle.putString("audioPath",favorite2.getUrl());
                            String description = favorite2.getType();
                            if (description.contains("/")){
                                description = description.substring(description.indexOf("/") + 1, description.length());
                            }
                            bundle.putString("description",description);
                            ResourceAudioDetailFragment audioDetailFragment = new ResourceAudioDetailFragment();
                            audioDetailFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment")
                                    .add(R.id.container_fragment,audioDetailFragment)
                                    .commit();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Normal Lab Values")) {
                        LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                        Bundle bundle6 = new Bundle();
                        bundle6.putString("labValuesResponse", favorite2.getUrl());
                        bundle6.putString("lab_name", favorite2.getName());
                        labValuesDetailFragment.setArguments(bundle6);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, labValuesDetailFragment)
                                    .addToBackStack("labValuesFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("LabTests")) {
                        ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                        Bundle bundle7 = new Bundle();
                        bundle7.putString("calculatorUrl", favorite2.getUrl());
                        bundle7.putString("TopicName", favorite2.getName());
                        labTestDetailFragment.setArguments(bundle7);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, labTestDetailFragment)
                                    .addToBackStack("labValuesFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("3D Models")) {
                        Resource3DModelDetail resource3DModelDetail = new Resource3DModelDetail();
                        Bundle bundle8 = new Bundle();
                        bundle8.putString("3DModelResponse", favorite2.getUrl());
                        bundle8.putString("3DModel_name", favorite2.getName());
                        resource3DModelDetail.setArguments(bundle8);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, resource3DModelDetail)
                                    .addToBackStack("3DModelResFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Podcasts")) {
                        ResourcePodcastDetailFragment resourcePodcastDetailFragment = new ResourcePodcastDetailFragment();
                        Bundle bundle9 = new Bundle();
                        bundle9.putString("PodcastURL", favorite2.getUrl());
                        bundle9.putString("Podcast_name", favorite2.getName());
                        resourcePodcastDetailFragment.setArguments(bundle9);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, resourcePodcastDetailFragment)
                                    .addToBackStack("PodcastResFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Tables")) {
                        ResourceTableDetail tableDetailFragment = new ResourceTableDetail();
                        Bundle bundle10 = new Bundle();
                        bundle10.putString("mediaResponse", favorite2.getName());
                        bundle10.putString("topicId", favorite2.getUrl());
                        bundle10.putString("url", favorite2.getUrl());
                        tableDetailFragment.setArguments(bundle10);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, tableDetailFragment).addToBackStack("tableResFragment")
                                .commit();
                    } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Abbreviations")) {
                        //Abbreviations Fragment
                        File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        File file2 = new File(file.getAbsolutePath(), "abbreviations.html");
                        String localFilePath = file2.getAbsolutePath();
                        Bundle bundle11 = new Bundle();
                        bundle11.putBoolean("isshareIconEnable", false);
                        bundle11.putString("parent", "Abbreviations");
                        bundle11.putString("commonUrl", localFilePath);
                        bundle11.putString("Clicked","AbbreviationsClicked");
                        CommonWebView commonWebView = new CommonWebView();
                        commonWebView.setArguments(bundle11);
                        try {
                            getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                    .replace(R.id.container_fragment, commonWebView, "AbbrevationsFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Conversion Tables")){
                        //Conversion Tables Fragment
                        File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        File file2 = new File(file.getAbsolutePath(), "ctable.html");
                        String localFilePath = file2.getAbsolutePath();
                        Bundle bundle11 = new Bundle();
                        bundle11.putBoolean("isshareIconEnable", true);
                        bundle11.putString("parent", "Conversion Tables");
                        bundle11.putString("Clicked","ConvertionTableClicked");
                        bundle11.putString("commonUrl", localFilePath);
                        CommonWebView commonWebView = new CommonWebView();
                        commonWebView.setArguments(bundle11);
                        try {
                            getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                    .replace(R.id.container_fragment, commonWebView)
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
        //Favorites 3 on click listeners
        mFavoriteItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite3 = mStore.getObject("Favorite3", Favorite1Items.class);
                // Slot 3 repeats the dispatch with Favorite3 and HomeFavoriteFragment3. Its audio
                // test sits after Tables, and, as in slot 2, an unmatched type does nothing.
                if (mFavoriteItem3.getText().toString().equals("Add Favorites")) {
                    HomeFavoriteFragment3 frag6 = new HomeFavoriteFragment3();
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container_fragment, frag6, "HomeFavoriteFragment")
                            .addToBackStack("homeFragment")
                            .commit();
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Medical Topics")) {
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("topicName", favorite3.getName());
                    topicsFragment.setArguments(bundle1);
                    try {
                        getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("homeFavoriteFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite3 != null && favorite3.getType() != null && (favorite3.getType().equals("Images") || favorite3.getType().equals("Figures"))) {
                    ResourceImageDetail webViewFragmentForFigures = new ResourceImageDetail();
                    Bundle bundle2 = new Bundle();
                    if (favorite3.getType().equals("Images")) {
                        bundle2.putString("Clicked", "ImagesClicked");
                    } else if (favorite3.getType().equals("Figures")) {
                        bundle2.putString("Clicked", "FiguresClicked");
                    }
                    bundle2.putString("mediaResponse", favorite3.getUrl());
                    bundle2.putString("figure_name", favorite3.getName());
                    bundle2.putString("type", favorite3.getType());
                    webViewFragmentForFigures.setArguments(bundle2);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, webViewFragmentForFigures, "FavoriteMedicalWebViewFragment")
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Clinical Calculators")) {
                    CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("calculatorUrl", favorite3.getUrl());
                    bundle3.putString("TopicName", favorite3.getName());
                    calculatorWebViewFragment.setArguments(bundle3);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, calculatorWebViewFragment)
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }// VideoPlay Fragment
                else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Videos")) {
                    VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mVideoURL", favorite3.getUrl());
                    bundle.putString("path", favorite3.getUrl());
                    bundle.putString("videoResponse", favorite3.getName());
                    bundle.putString("videodescription", favorite3.getDesc());
                    videoPlayFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, videoPlayFragment)
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }
                //News & Commentary Fragment
                else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("News & Commentary")) {

                    NewsDetail newsDetail = new NewsDetail();
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("mediaResponse", favorite3.getUrl());
                    bundle4.putSerializable("mediaName", favorite3.getName());
                    newsDetail.setArguments(bundle4);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, newsDetail)
                            .addToBackStack("homeFavoriteFragment")
                            .commit();
                }

                else if (favorite3 != null) {//Resource Quiz Questions
                    if (favorite3 != null && favorite3.getType() != null && (favorite3.getType().equals("Quizzes") || favorite3.getType().equals("Case Studies"))) {
                        QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("quiz_res", favorite3.getUrl());
                        bundle5.putString("quiz_name", favorite3.getName());
                        quizzesQuestionFragment.setArguments(bundle5);
                        getFragmentManager().beginTransaction()
                                .addToBackStack("resourceQuizFragment")
                                .replace(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment")
                                .commit();
                    } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Normal Lab Values")) {
                        LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                        Bundle bundle6 = new Bundle();
                        bundle6.putString("labValuesResponse", favorite3.getUrl());
                        bundle6.putString("lab_name", favorite3.getName());
                        labValuesDetailFragment.setArguments(bundle6);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, labValuesDetailFragment)
                                    .addToBackStack("labValuesFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("LabTests")) {
                        ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                        Bundle bundle7 = new Bundle();
                        bundle7.putString("calculatorUrl", favorite3.getUrl());
                        bundle7.putString("TopicName", favorite3.getName());
                        labTestDetailFragment.setArguments(bundle7);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, labTestDetailFragment)
                                    .addToBackStack("labValuesFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("3D Models")) {
                        Resource3DModelDetail resource3DModelDetail = new Resource3DModelDetail();
                        Bundle bundle8 = new Bundle();
                        bundle8.putString("3DModelResponse", favorite3.getUrl());
                        bundle8.putString("3DModel_name", favorite3.getName());
                        resource3DModelDetail.setArguments(bundle8);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, resource3DModelDetail)
                                    .addToBackStack("3DModelResFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Podcasts")) {
                        ResourcePodcastDetailFragment resourcePodcastDetailFragment = new ResourcePodcastDetailFragment();
                        Bundle bundle9 = new Bundle();
                        bundle9.putString("PodcastURL", favorite3.getUrl());
                        bundle9.putString("Podcast_name", favorite3.getName());
                        resourcePodcastDetailFragment.setArguments(bundle9);
                        try {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container_fragment, resourcePodcastDetailFragment)
                                    .addToBackStack("PodcastResFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Tables")) {
                        ResourceTableDetail tableDetailFragment = new ResourceTableDetail();
                        Bundle bundle10 = new Bundle();
                        bundle10.putString("mediaResponse", favorite3.getName());
                        bundle10.putString("topicId", favorite3.getUrl());
                        bundle10.putString("url", favorite3.getUrl());
                        tableDetailFragment.setArguments(bundle10);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, tableDetailFragment).addToBackStack("tableResFragment")
                                .commit();
                    } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().contains( "Audio") && favorite3.getType().contains("/") ) {
                        try{
                            // Type is "Audio/<description>"
                            Bundle bundle = new Bundle();
                            bundle.putString("audioName",favorite3.getName());
                            bundle.putString("audioPath",favorite3.getUrl());
                            String description = favorite3.getType();
                            if (description.contains("/")){
                                description = description.substring(description.indexOf("/") + 1, description.length());
                            }
                            bundle.putString("description",description);
                            ResourceAudioDetailFragment audioDetailFragment = new ResourceAudioDetailFragment();
                            audioDetailFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment")
                                    .add(R.id.container_fragment,audioDetailFragment)
                                    .commit();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Abbreviations")) {
                        //Abbreviations Fragment
                        File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        File file2 = new File(file.getAbsolutePath(), "abbreviations.html");
                        String localFilePath = file2.getAbsolutePath();
                        Bundle bundle11 = new Bundle();
                        bundle11.putBoolean("isshareIconEnable", false);
                        bundle11.putString("parent", "Abbreviations");
                        bundle11.putString("commonUrl", localFilePath);
                        bundle11.putString("Clicked","AbbreviationsClicked");
                        CommonWebView commonWebView = new CommonWebView();
                        commonWebView.setArguments(bundle11);
                        try {
                            getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                    .replace(R.id.container_fragment, commonWebView, "AbbrevationsFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Conversion Tables")){
                        //Conversion Tables Fragment
                        File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        File file2 = new File(file.getAbsolutePath(), "ctable.html");
                        String localFilePath = file2.getAbsolutePath();
                        Bundle bundle11 = new Bundle();
                        bundle11.putBoolean("isshareIconEnable", true);
                        bundle11.putString("parent", "Conversion Tables");
                        bundle11.putString("commonUrl", localFilePath);
                        bundle11.putString("Clicked","ConvertionTableClicked");
                        CommonWebView commonWebView = new CommonWebView();
                        commonWebView.setArguments(bundle11);
                        try {
                            getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                    .replace(R.id.container_fragment, commonWebView)
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Favorite 1 long click listener
        mFavoriteItem1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The badge is shown only for a filled slot and brought to the front so it draws
                // above the slot button. Returning true consumes the long press, so the ordinary
                // click handler does not also fire when the finger lifts.
                if (!mFavoriteItem1.getText().toString().equals("Add Favorites")) {
                    mIvFavoriteItem1.setVisibility(View.VISIBLE);
                    mIvFavoriteItem1.bringToFront();
                }
                return true;
            }
        });

        // Favorite 2 long click listener
        mFavoriteItem2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!mFavoriteItem2.getText().toString().equals("Add Favorites")) {
                    mIvFavoriteItem2.setVisibility(View.VISIBLE);
                    mIvFavoriteItem2.bringToFront();
                }
                return true;
            }
        });
        // Favorite 3 long click listener
        mFavoriteItem3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!mFavoriteItem3.getText().toString().equals("Add Favorites")) {
                    mIvFavoriteItem3.setVisibility(View.VISIBLE);
                    mIvFavoriteItem3.bringToFront();
                }
                return true;
            }
        });

        mIvFavoriteItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCancelable(false) stops the back key and outside taps from closing the
                // dialog, so one of its two buttons must be chosen. Yes resets the slot to its
                // empty look and stores null under Favorite1, which the next refresh reads as
                // empty. No only hides the badge and leaves the stored favorite in place.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage(R.string.wouldYouLikeToDeleteFav)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mFavoriteItem1.setText(getString(R.string.add_favorites));
                                mIvFavoriteItem1.setVisibility(View.GONE);
                                //Remove Object in StorageUtils
                                mStore.putObject("Favorite1", null);
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mIvFavoriteItem1.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                alert.show();
            }
        });

        mIvFavoriteItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation for slot 2; Yes clears Favorite2 and resets only this slot's
                // text and icon.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage(R.string.wouldYouLikeToDeleteFav)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mFavoriteItem2.setText(getString(R.string.add_favorites));
                                mIvFavoriteItem2.setVisibility(View.GONE);
                                //Remove Object in StorageUtils
                                mStore.putObject("Favorite2", null);
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mIvFavoriteItem2.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                alert.show();
            }
        });

        mIvFavoriteItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation for slot 3; Yes clears Favorite3 and resets only this slot's
                // text and icon.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage(R.string.wouldYouLikeToDeleteFav)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mFavoriteItem3.setText(getString(R.string.add_favorites));
                                mIvFavoriteItem3.setVisibility(View.GONE);
                                //Remove Object in StorageUtils
                                mStore.putObject("Favorite3", null);
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mIvFavoriteItem3.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                alert.show();
            }
        });

        mTvCmTopics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every section entry first nulls the static bundles held by FavoritesFragment and
                // the Fav* fragments, then hides the soft keyboard using the search box's window
                // token before opening its screen.
                FavoritesFragment.nextBundle = null;
                FavCalculatorsFragment.bundle = null;
                FavMedicaltopicsFragment.bundle = null;
                FavVideosFragment.bundle = null;
                FavResourcesFragment.bundle = null;
                FavNewsFragment.bundle = null;
                ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
                // The entry is highlighted with its own id and then cleared with -1. No menu entry
                // has id -1, so the second call deselects every entry, and home shows no leftover
                // highlight when it comes back into view.
                setSelectionMenu(view.getId());
                SectionFragment frag2 = new SectionFragment();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container_fragment, frag2, "SectionFragment")
                        .addToBackStack("homeFragment")
                        .commit();
                setSelectionMenu(-1);
            }
        });

        mTvCmVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment.nextBundle = null;
                FavCalculatorsFragment.bundle = null;
                FavMedicaltopicsFragment.bundle = null;
                FavVideosFragment.bundle = null;
                FavResourcesFragment.bundle = null;
                FavNewsFragment.bundle = null;
                ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
                setSelectionMenu(view.getId());
                VideoFragment frag4 = new VideoFragment();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container_fragment, frag4, "VideoFragment")
                        .addToBackStack("homeFragment")
                        .commit();
                setSelectionMenu(-1);
            }
        });
        mTvCmCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment.nextBundle = null;
                FavCalculatorsFragment.bundle = null;
                FavMedicaltopicsFragment.bundle = null;
                FavVideosFragment.bundle = null;
                FavResourcesFragment.bundle = null;
                FavNewsFragment.bundle = null;
                ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
                setSelectionMenu(view.getId());
                CalculatorsFragment frag5 = new CalculatorsFragment();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container_fragment, frag5)
                        .addToBackStack("homeFragment")
                        .commit();
                // commit only queues the transaction, so the header title is written here before
                // the calculators screen is even created.
                textView.setText(R.string.calculators);
                setSelectionMenu(-1);
            }
        });
        mTvCmResource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment.nextBundle = null;
                FavCalculatorsFragment.bundle = null;
                FavMedicaltopicsFragment.bundle = null;
                FavVideosFragment.bundle = null;
                FavResourcesFragment.bundle = null;
                FavNewsFragment.bundle = null;
                ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
                setSelectionMenu(view.getId());
                ResourceFragment resourceFragment = new ResourceFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment, resourceFragment, "ResourceFragment")
                        .addToBackStack("homeFragment")
                        .commit();
                textView.setText(R.string.resources);
                setSelectionMenu(-1);
            }
        });
        mTvCmNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment.nextBundle = null;
                FavCalculatorsFragment.bundle = null;
                FavMedicaltopicsFragment.bundle = null;
                FavVideosFragment.bundle = null;
                FavResourcesFragment.bundle = null;
                FavNewsFragment.bundle = null;
                ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
                setSelectionMenu(view.getId());
                setSelectionMenu(-1);
                // News, About and the sync link clear the toolbar menu before opening their
                // screens. Topics, Videos, Calculators, Resources and Favorites leave that menu as
                // it is.
                toolbar.getMenu().clear();
                getFragmentManager().beginTransaction()
                        .addToBackStack("homeFragment")
                        .replace(R.id.container_fragment, new NewsFragment())
                        .commit();
                textView.setText(R.string.news);
            }
        });


        mTvCmFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FavoritesFragment.nextBundle = null;
                FavCalculatorsFragment.bundle = null;
                FavMedicaltopicsFragment.bundle = null;
                FavVideosFragment.bundle = null;
                FavResourcesFragment.bundle = null;
                FavNewsFragment.bundle = null;
                // Favorites also nulls the static FavoritesFragment.nextFragment and passes an
                // empty nextFragment argument to the new screen.
                FavoritesFragment.nextFragment = null;
                ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
                setSelectionMenu(view.getId());

                Bundle bundle12 = new Bundle();
                bundle12.putString("nextFragment", "");
                FavoritesFragment favoriteFragment = new FavoritesFragment();
                favoriteFragment.setArguments(bundle12);
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container_fragment, favoriteFragment, "FavoriteFragment")
                        .addToBackStack("homeFragment")
                        .commit();
                textView.setText(R.string.favourites);
                setSelectionMenu(-1);
            }
        });

        mTvCmAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesFragment.nextBundle = null;
                FavCalculatorsFragment.bundle = null;
                FavMedicaltopicsFragment.bundle = null;
                FavVideosFragment.bundle = null;
                FavResourcesFragment.bundle = null;
                FavNewsFragment.bundle = null;
                ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
                setSelectionMenu(view.getId());
                toolbar.getMenu().clear();
                // About Next Bundle
                Bundle bundle13 = new Bundle();
                bundle13.putString("nextFragment", nextFragment);
                AboutHomeFragment frag7 = new AboutHomeFragment();
                frag7.setArguments(bundle13);
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container_fragment, frag7, "AboutHomeFragment")
                        .addToBackStack("homeFragment")
                        .commit();
                setSelectionMenu(-1);
            }
        });
    }

    /**
     * Gives the entry whose view id equals id the selected state and focus, and clears the
     * selected state and focus of all others. An id that no entry has, such as -1, clears them
     * all.
     */
    private void setSelectionMenu(int id) {
        for (TextView textView1 : mTvMenus) {
            if (textView1.getId() == id) {
                textView1.setSelected(true);
                textView1.requestFocus();

            } else {
                textView1.setSelected(false);
                textView1.clearFocus();
            }
        }
    }

    /**
     * Looks up the seven section entries and the three favorite slots and collects all ten in
     * mTvMenus; the favorite slot fields are assigned inside the add calls. Focus starts on the
     * About entry.
     */
    private void initViews() {
        mTvMenus = new ArrayList<TextView>();
        mTvCmTopics = mRootView.findViewById(R.id.mTvCmTopics);
        mTvMenus.add(mTvCmTopics);
        mTvCmVideos = mRootView.findViewById(R.id.mTvCmVideos);
        mTvMenus.add(mTvCmVideos);
        mTvCmCalculator = mRootView.findViewById(R.id.mTvCmCalculator);
        mTvMenus.add(mTvCmCalculator);
        mTvCmResource = mRootView.findViewById(R.id.mTvCmResource);
        mTvMenus.add(mTvCmResource);
        mTvCmNews = mRootView.findViewById(R.id.mTvCmNews);
        mTvMenus.add(mTvCmNews);
        mTvCmFavorite = mRootView.findViewById(R.id.mTvCmFavorite);
        mTvMenus.add(mTvCmFavorite);
        mTvCmAbout = mRootView.findViewById(R.id.mTvCmAbout);
        mTvMenus.add(mTvCmAbout);
        mTvMenus.add((mFavoriteItem1 = mRootView.findViewById(R.id.mFavoriteItem1)));
        mTvMenus.add((mFavoriteItem2 = mRootView.findViewById(R.id.mFavoriteItem2)));
        mTvMenus.add((mFavoriteItem3 = mRootView.findViewById(R.id.mFavoriteItem3)));
        mTvCmAbout.requestFocus();
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView, so the header title view is already found in the
        // activity when onResume, the back stack listener and the menu handlers write to it. It is
        // also made non-clickable here.
        super.onAttach(activity);
        if (null != activity) {
            try {
                textView = activity.findViewById(R.id.toolbartext);
                textView.setClickable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops the manager from keeping a callback that refers to this
        // fragment's old views. onCreateView then registers a new one for the next view.
        super.onDestroyView();
        // The next onCreateView adds a new listener for the new view.
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    //Sync Update Status
    private void contentCheck() {
        // Fills the status card from three inputs: contentUpdateStr, the scraped store version
        // compared with the installed versionName, and the UpdateLater flag in mStore. Online, a
        // first chain picks between the sync and app-update rows, a second step lets UpdateLater
        // override the content rows, and a last step shows the plain online status when nothing is
        // pending. Offline, only UpdateLater matters. Exceptions, for example when getActivity()
        // returns null after a detach, are printed and leave the card as it was.
        try{
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);

            // When the scrape failed, playStoreAppVersion is null. The installed version stands in
            // for it then, so an unknown store version never claims that an app update exists.
            String PLAY_STORE_APP_VERISON = String.valueOf(playStoreAppVersion != null ? playStoreAppVersion : packageInfo.versionName);
            String CURRENT_APP_VERSION = String.valueOf(packageInfo.versionName);
            // Bold is the default weight for the alert messages. The branches that show only a
            // plain status line switch sync_text back to normal weight.
            sync_text.setTypeface(Typeface.DEFAULT_BOLD);
            if(application.isNetworkAvailable()) {
                // Example: contentUpdateStr is "true" and the store version differs from the
                // installed one, so this branch runs. The sync row becomes visible, while the app
                // row receives its texts but stays hidden. With "false" and different versions,
                // the next branch shows only the app row. With "true" and equal versions, the
                // third branch shows only the sync row and leaves the card's own visibility as it
                // was.
                if (contentUpdateStr.equalsIgnoreCase("true") && !PLAY_STORE_APP_VERISON.equalsIgnoreCase(CURRENT_APP_VERSION)) {

                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.VISIBLE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setText(getString(R.string.new_content_available));
                    SpannableString content = new SpannableString(getString(R.string.syncnow));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    sync_update_txt.setText(content);
                    app_text.setText(getString(R.string.app_update_available));
                    SpannableString app = new SpannableString(getString(R.string.upgrade));
                    app.setSpan(new UnderlineSpan(), 0, app.length(), 0);
                    app_update_txt.setText(app);

                } else if (!PLAY_STORE_APP_VERISON.equals(CURRENT_APP_VERSION)) {
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setVisibility(View.GONE);
                    sync_update_txt.setVisibility(View.GONE);
                    app_text.setVisibility(View.VISIBLE);
                    app_update_txt.setVisibility(View.VISIBLE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    app_text.setText(getString(R.string.app_update_available));
                    SpannableString app = new SpannableString(getString(R.string.upgrade));
                    app.setSpan(new UnderlineSpan(), 0, app.length(), 0);
                    app_update_txt.setText(app);

                } else if (contentUpdateStr.equalsIgnoreCase("true")) {
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.VISIBLE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setText(getString(R.string.new_content_available));
                    SpannableString spnable = new SpannableString(getString(R.string.sync_now));
                    spnable.setSpan(new UnderlineSpan(), 0, spnable.length(), 0);
                    sync_update_txt.setText(spnable);
                }

                // UpdateLater is checked after the first chain so it can override that chain's
                // rows. With no pending sync it swaps the sync row for the content-update row;
                // with a pending sync it keeps the sync row and hides the content row. Neither
                // branch touches the app row or the card's visibility.
                if (mStore.getBoolean("UpdateLater") && !contentUpdateStr.equalsIgnoreCase("true")) {
                    content_text.setVisibility(View.VISIBLE);
                    content_update_txt.setVisibility(View.VISIBLE);
                    sync_text.setVisibility(View.GONE);
                    sync_update_txt.setVisibility(View.GONE);
                    content_text.setText(getString(R.string.new_content_available));
                    SpannableString spannableString = new SpannableString(getString(R.string.update));
                    spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                    content_update_txt.setText(spannableString);
                } else if (mStore.getBoolean("UpdateLater") && contentUpdateStr.equalsIgnoreCase("true")) {
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.VISIBLE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setText(getString(R.string.new_content_available));
                    SpannableString syncnow = new SpannableString(getString(R.string.sync_now));
                    syncnow.setSpan(new UnderlineSpan(), 0, syncnow.length(), 0);
                    sync_update_txt.setText(syncnow);
                }

                // Reached when no sync is pending, the versions match and UpdateLater is off, and
                // the card then shows only the online status in normal weight. A failed scrape
                // falls back to the installed version, so it also lands here when no sync is
                // pending.
                if (!contentUpdateStr.equalsIgnoreCase("true") && PLAY_STORE_APP_VERISON.equals(CURRENT_APP_VERSION) && !mStore.getBoolean("UpdateLater")) {
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setText(getString(R.string.online_app_status));
                    sync_text.setTypeface(null,Typeface.NORMAL);
                }
            }else{
                // Offline the store version is not compared. With UpdateLater set, the
                // content-update row shows above the offline status text; otherwise only the
                // offline status shows.
                if (mStore.getBoolean("UpdateLater")) {
                    content_text.setVisibility(View.VISIBLE);
                    content_update_txt.setVisibility(View.VISIBLE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);
                    content_text.setText(getString(R.string.new_content_available));
                    SpannableString content = new SpannableString(getString(R.string.update));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    content_update_txt.setText(content);
                    sync_text.setText(getString(R.string.offline_check_app_status));
                    sync_text.setTypeface(null,Typeface.NORMAL);
                } else {
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setText(getString(R.string.offline_check_app_status));
                    sync_text.setTypeface(null,Typeface.NORMAL);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Check whether a content update is available
    private void checkUpdateStatus() {
        // The sync date is requested only when the network is available. Retrofit's enqueue runs
        // the call off the main thread and delivers onResponse and onFailure on the main thread,
        // so the callback may touch views and start an AsyncTask.
        if (application.isNetworkAvailable()) {
            RetrofitRestClient retrofit = new RetrofitRestClient();
            retrofit.urlInfoRetrofit(Configuration.BASE_URL).
                    getTopicSyncResponse("merck-manuals/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE).enqueue(new Callback<TopicSync>() {
                @Override
                public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {
                    // A missing body leaves topicSync null, and the first getter then throws. Like
                    // any parse error, that exception is caught and logged: contentUpdateStr stays
                    // unchanged and no version task is started from here.
                    TopicSync topicSync = response.body();
                    try {
                        String d = topicSync.getTopicSyncDate();
                        // Keeps the part before the first "T", which is the date of an ISO-style
                        // timestamp. A value with no "T" gives indexOf -1, and substring then
                        // throws into the catch.
                        d = d.substring(0, d.indexOf("T"));
                        // Changing the date pattern from yyyy-MM-dd to yyyyMMdd
                        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd" , Locale.getDefault());
                        // Parsing the Date
                        Date date = sdfSource.parse(d);
                        // Reformatting to yyyyMMdd gives an eight-digit number whose numeric order
                        // matches calendar order, so the server date and the stored date can be
                        // compared as plain ints.
                        SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        d = sdfDestination.format(date);

                        String isFullUpdate = topicSync.getUpdateFull();

                        // DownloadActivity stores the installed content's date as yyyyMMdd. Before
                        // the first download nothing is stored, which counts as the oldest date so
                        // that the card offers the first sync.
                        LastUpdatedDate = mStore.getString("LastUpdatedDate");

                        // Changing datatype from String to Integer
                        int updateRequiredDate = Integer.valueOf(d);
                        // Integer.valueOf throws NumberFormatException for text that is not a
                        // whole number, and the catch then logs it without changing
                        // contentUpdateStr.
                        int lastUpdatedDate = LastUpdatedDate.isEmpty() ? 0 : Integer.valueOf(LastUpdatedDate);

                        // Only a newer server date can change contentUpdateStr. It becomes "true"
                        // when the full-update flag equals "true" in any letter case, and "false"
                        // otherwise. An equal or older date keeps the value an earlier response
                        // left.
                        if (updateRequiredDate > lastUpdatedDate) {
                            if ("true".equalsIgnoreCase(isFullUpdate)){
                                contentUpdateStr = "true";
                            }else {
                                contentUpdateStr = "false";
                            }
                        }
                        // The card is rendered only from the version task's onPostExecute, so a
                        // new task is started once contentUpdateStr is settled. That task scrapes
                        // the store again and then calls contentCheck.
                        getAppVersionAsync getAppVersionAsyncTask = new getAppVersionAsync(getActivity());
                        getAppVersionAsyncTask.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("RetroError", e.getMessage());
                    }
                }

                // A failed request changes nothing. The card keeps what the version tasks started
                // from onCreateView and onResume render, with contentUpdateStr as it was.
                @Override
                public void onFailure(Call<TopicSync> call, Throwable t) {

                }
            });
        } else {
            // Offline, the card gets the offline status right away. The version task that
            // onCreateView starts after this call still runs contentCheck, which takes its offline
            // branch and sets the same text again.
            sync_text.setVisibility(View.VISIBLE);
            sync_update_txt.setVisibility(View.GONE);
            app_text.setVisibility(View.GONE);
            app_update_txt.setVisibility(View.GONE);
            sync_text.setText(getString(R.string.offline_check_app_status));
        }
    }

    //Getting Play Store App Version
    private String getPlayStoreAppVersion() {
        // Performs blocking network reads, so it is called only from the AsyncTask's background
        // thread. A bad URL or a failed connection returns null; a failed read leaves an empty
        // page that the first pattern cannot match, which also ends in null.
        URL url = null;
        try {
            url = new URL(Configuration.appstoreURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URLConnection urlConnection = null;
        try {
            if (url != null) {
                urlConnection = url.openConnection();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (urlConnection == null) {
            return null;
        }
        // Sends a desktop browser User-Agent header, so the store answers as it would to that
        // browser rather than to the default Java client.
        urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (bufferedReader != null) {
            try {
                // Lines are appended without separators, so the page becomes a single line. The
                // lazy .*? groups, which do not cross line breaks by default, can then match
                // markup that spanned several lines.
                while (true) {
                    String oneLine = bufferedReader.readLine();
                    if (oneLine == null) {
                        break;
                    }
                    stringBuilder.append(oneLine);
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reading is over, so the connection is released here, on success and failure alike.
        ((HttpURLConnection) urlConnection).disconnect();
        // First pass: it finds the block that follows a "Current Version" label, and group 1 is
        // the text from the end of the span's opening tag up to the next "><div" boundary.
        String versionString = getAppVersion(
                "<div[^>]*?>Current\\sVersion</div><span[^>]*?>(.*?)><div[^>]*?>(.*?)><span[^>]*?>(.*?)</span>",
                stringBuilder.toString());
        // A page without that label block yields null here. contentCheck then compares the
        // installed version with itself and reports no app update.
        if (versionString == null) {
            return null;
        }
        // Second pass: it searches inside the first pass's text for the characters after htlgb">
        // up to the next "<", and returns that run as the version.
        return getAppVersion("htlgb\">([^<]*)</s", versionString);
    }

    //Routine for extracting the first matched group from the store page
    private String getAppVersion(String patternString, String string) {
        // Compiles patternString and returns capture group 1 of the first match in string. It
        // returns null when nothing matches or the pattern is invalid. Both patterns passed here
        // have at least one group, which group(1) requires.
        try {
            Pattern pattern = Pattern.compile(patternString);
            if (pattern == null) {
                return null;
            }
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (PatternSyntaxException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * SuppressLint silences the lint warning about a non-static AsyncTask. As an inner class, the
     * task holds this fragment and reaches contentCheck and playStoreAppVersion directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class getAppVersionAsync extends AsyncTask<String, Void, String> {
        getAppVersionAsync(Context context){
            mcontext = context;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        /**
         * Several instances can exist at once, started from onCreateView, onResume and the sync
         * callback. execute() runs them one after another on AsyncTask's default serial executor,
         * and each overwrites playStoreAppVersion, with null when its scrape fails.
         */
        @Override
        protected String doInBackground(String... params) {
            // Unchecked failures, such as the cast to HttpURLConnection, are caught here before
            // the assignment runs, so playStoreAppVersion keeps the value the previous task set.
            try {
                //It retrieves the latest version by scraping the content of current version from play store at runtime
                playStoreAppVersion = getPlayStoreAppVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return  playStoreAppVersion;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, which contentCheck needs for its view
            // updates. It ignores result and reads the shared playStoreAppVersion field instead.
            contentCheck();
        }
    }
}
