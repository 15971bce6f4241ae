/*
 * Hosts the app's main screen: a toolbar, a left navigation drawer and one container into which
 * every section fragment is swapped, plus a right drawer that is unlocked only while a topics
 * fragment is on top. onCreate picks the first fragment from the launch intent's extras. After
 * that the drawer, the back key, a back-stack listener and onAttachFragment keep the toolbar menu
 * and breadcrumb arrow matched to the fragment in the container. Two prompt flows use counters
 * kept in StorageUtil: a rate-the-app prompt gated by launch count, elapsed days and a dialog
 * counter, and a once-a-day pearl dialog loaded from a JSON file in a background task. Closing the
 * pearl runs the rating check again.
 */
package com.mm.professional.ui.home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.analytics.AnalyticsUtils;
import com.mm.professional.common.CommonWebView;
import com.mm.professional.services.ConnectionDetector;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.DownloadActivity;
import com.mm.professional.ui.SyncNowFragment;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.about.FAQFragment;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;
import com.mm.professional.ui.calculator.CalculatorsFragment;
import com.mm.professional.ui.favorites.FavCalculatorsFragment;
import com.mm.professional.ui.favorites.FavMedicaltopicsFragment;
import com.mm.professional.ui.favorites.FavNewsFragment;
import com.mm.professional.ui.favorites.FavResourcesFragment;
import com.mm.professional.ui.favorites.FavVideosFragment;
import com.mm.professional.ui.favorites.FavoritesFragment;
import com.mm.professional.ui.medicaltopics.ChaptersFragment;
import com.mm.professional.ui.medicaltopics.SectionFragment;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.news.NewsFragment;
import com.mm.professional.ui.resources.Resource3DModelDetail;
import com.mm.professional.ui.resources.ResourceFragment;
import com.mm.professional.ui.resources.ResourceImageDetail;
import com.mm.professional.ui.resources.ResourcePodcastDetailFragment;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.ui.search.AlphabetFragment;
import com.mm.professional.ui.search.SearchActivity;
import com.mm.professional.ui.video.VideoFragment;
import com.mm.professional.ui.video.VideoPlayFragment;
import com.mm.professional.utils.FileUtils;
import com.mm.professional.utils.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the framework android.app FragmentManager from getFragmentManager throughout, so every
 * transaction, back-stack name and container lookup here refers to that one manager.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Day-level format for the rating prompt's start day, stored under "app_open_date". Both sides
     * of a day count are formatted and parsed with it, so the time of day is dropped before
     * subtracting.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    private DrawerLayout drawer;

    /**
     * While true, the next no-argument popAll call skips clearing the back stack once and sets
     * this flag back to false.
     */
    public static boolean about_stop;
    /**
     * On back navigation this is compared with the size of a stored favorites list, and a mismatch
     * discards that favorites screen's cached bundle. This class only reads it.
     */
    public static int count;
    private TextView textView;
    private StorageUtil mStore;
    private ProfessionalApplication application;
    private Toolbar toolbar;
    /**
     * Tag of the most recently attached fragment, set in onAttachFragment. It is passed as
     * "nextFragment" when FavoritesFragment or AboutHomeFragment is rebuilt.
     */
    public static String nextFragment = "";
    /**
     * Snapshot of the stored "dilog_open_count", taken on each getRateAppFlag call. Increments
     * made after that are stored but do not show here until the next call.
     */
    public static int dialogOpenCount;
    /**
     * Month-day key for the pearl of the day. It is matched against characters 5 to 9 of each
     * pearl's date and stored under LAST_SHOWN_PEARL_DAY.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM-dd");
    /**
     * Preference key read with a default of true, so the daily pearl is on until the settings
     * dialog turns it off.
     */
    private static final String SHOW_PEARL_OF_THE_DAY = "show_pearl_of_the_day";
    private static final String LAST_SHOWN_PEARL_DAY = "last_shown_pearl_day";
    /**
     * The pearl dialog currently or last shown. It is kept so that a new pearl or the settings
     * dialog can dismiss it first.
     */
    private AlertDialog dialog;
    /** Set once the rating prompt has been shown, so closing the pearl does not show it again. */
    private boolean ratingPromptShown;

    /**
     * While a table detail is in the container, a configuration change asks it to reload its web
     * view. The try block keeps any failure there inside this callback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container_fragment);
            if (fragment instanceof ResourceTableDetail) {
                ((ResourceTableDetail) fragment).reloadWebview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts this launch, makes sure a start day is stored, and passes the stored flag, the launch
     * count and the days since the start day to flagCheckCallDialog. All of these values live in
     * StorageUtil, so they carry over between launches.
     */
    private void getRateAppFlag() {
        int rateappFlag = StorageUtil.getInstance(getApplicationContext()).getInt("rate_the_app_flag");
        dialogOpenCount = StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count");
        int appOpenCount = StorageUtil.getInstance(getApplicationContext()).getInt("app_open_count");
        // The stored launch count is written only while below 11, so it caps at 11. The
        // incremented value is the one checked: a stored 9 becomes 10 on this launch and already
        // meets the ">= 10" rule. Closing the pearl dialog also calls this method while no rating
        // prompt has been shown, which adds a count too.
        if(appOpenCount < 11) {   // stop counting once past the threshold
            StorageUtil.getInstance(getApplicationContext()).setInt("app_open_count", ++appOpenCount);
        }

        // An empty stored day means the rating clock has not started. Today is stored and the
        // elapsed count stays 0, so no prompt can appear on this call. Example: a start day stored
        // 15 days back gives a count of 15.
        String date = StorageUtil.getInstance(getApplicationContext()).getString("app_open_date");
        int count = 0;
        if (date.equalsIgnoreCase("")) {
            String currentDate = sdf.format(new Date());
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", currentDate);
        } else {
            String now = sdf.format(new Date());
            count = getNumberOfDays(now, date);
        }

        flagCheckCallDialog(rateappFlag, appOpenCount, count, date);
    }

    /**
     * Decides from the stored flag whether to show the rating prompt. Flag 0 needs at least 10
     * counted launches and at least 14 days since the start day. Flag 1 needs 29 days and flag 2
     * needs 366 days; updatePreferences moves the start day to the day that choice was saved.
     * Nothing is shown once dialogOpenCount is above 3.
     */
    private void flagCheckCallDialog(int rateappFlag, int appOpenCount, int count, String date) {
        // Example: the first showing under flag 0 adds 1 and each of three Later taps adds 1, so
        // the stored counter reaches 4 and later launches skip the prompt. Going to the store adds
        // 4, which takes any value of 3 or less past the limit at once.
        if (dialogOpenCount <= 3) {  // only while the dialog count is at most 3
            if (rateappFlag == 0) {     //ratefalg=0 means default
                if (appOpenCount >= 10 && count >= 14) {
                    ratingAlertDialog();
                    // Only this branch counts the showing itself. Under flags 1 and 2 the counter
                    // grows only through the dialog buttons.
                    StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                            StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 1);
                }
            } else if (rateappFlag == 1) {    //ratefalg=1 means later
                if (count >= 29) {
                    ratingAlertDialog();
                }
            } else if (rateappFlag == 2) {    //ratefalg=2 means dismiss
                if (count >= 366) {
                    ratingAlertDialog();
                }
            }
        }
    }

    /**
     * Whole calendar months from storedDate to now, both in dd/MM/yyyy form, ignoring the day of
     * month. Example: a stored month index of 10 and a current month index of 1 in the next year
     * give 1 * 12 + (1 - 10) = 3. A parse failure is logged and gives 0.
     */
    private int getMonthCount(String now, String storedDate) {
        int month = 0;
        try {
            Date date1 = sdf.parse(now);
            Date date2 = sdf.parse(storedDate);

            GregorianCalendar start = new GregorianCalendar();
            start.setTime(Objects.requireNonNull(date2));
            GregorianCalendar end = new GregorianCalendar();
            end.setTime(Objects.requireNonNull(date1));
            month = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + (end.get(Calendar.MONTH) - start.get(Calendar.MONTH));

        } catch (Exception e) {
            Log.d("EXCEPTION", e.toString());
        }
        return month;
    }

    /**
     * Days from storedDate to now. Both strings are parsed with sdf, so each becomes midnight
     * local time. TimeUnit converts the millisecond difference and truncates toward zero. Example:
     * a start day 20 days back gives 20, which meets the 14-day rule but not the 29-day one. A
     * start day after today gives a negative count. A parse failure is logged and gives 0, so no
     * prompt appears.
     */
    private int getNumberOfDays(String now, String storedDate) {
        int days = 0;
        try {
            Date date1 = sdf.parse(now);
            Date date2 = sdf.parse(storedDate);

            long difference_In_Time = date1.getTime() - date2.getTime();
            days = (int) TimeUnit.DAYS.convert(difference_In_Time, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.d("EXCEPTION", e.toString());
        }
        return days;
    }

    /**
     * Builds the rating prompt, which cannot be cancelled. Now leads to the store confirmation,
     * but only when online. Later and Dismiss each add 1 to the stored dialog counter and save
     * flag 1 or 2 together with a new start day.
     */
    private void ratingAlertDialog() {
        ratingPromptShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).
                setTitle(getString(R.string.title_rate_the_app)).
                setMessage(R.string.msg_rate_the_app)
                .setPositiveButton(R.string.action_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked at the moment of the tap, not when the dialog
                        // opened.
                        Boolean isConnected = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();
                        if (isConnected) {
                            dialog.dismiss();
                            confirmationDialogPlaystore();
                        } else {
                            // AlertDialog closes itself after any button press. When offline, a
                            // new dialog is built from the same builder so the prompt stays on
                            // screen next to the toast.
                            builder.create().show();
                            Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.action_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                                StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 1);
                        updatePreferences(1); //later
                    }
                }).
                setNeutralButton(R.string.action_dismiss, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                                StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 1);
                        updatePreferences(2); //dismiss
                    }
                });
        builder.create().show();
    }

    /**
     * Asks before leaving the app for the store page. No thanks acts like Later: it saves flag 1
     * with a new start day and adds 1 to the dialog counter. Yes, when online, opens the store and
     * adds 4, which puts the counter above 3, so flagCheckCallDialog shows nothing more. When
     * offline, the dialog is shown again from the same builder.
     */
    private void confirmationDialogPlaystore() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).
                setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updatePreferences(1);
                        StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                                StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 1);
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Boolean isConnected = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();
                        if (isConnected) {
                            dialog.dismiss();
                            launchMarket();
                            StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                                    StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 4);
                        } else {
                            builder.create().show();
                            Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    /**
     * Returns this package's versionName, or "0.0" when the package lookup throws.
     */
    private String getVersionName() {
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (pInfo != null) ? pInfo.versionName : "0.0";
    }

    /**
     * Opens the market details page for this package with an ACTION_VIEW intent. If no installed
     * app handles the market scheme, startActivity throws and the exception is only logged.
     */
    private void launchMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Log.d("EXCEPTION", e.toString());
        }
    }

    /**
     * Saves the rating choice and restarts the day count from today. Flag 0 also zeroes the stored
     * launch count, so both the 10-launch rule and the 14-day rule start over. Flags 1 and 2 keep
     * the launch count and only move the start day.
     */
    private void updatePreferences(int getratedFlag) {
        StorageUtil.getInstance(getApplicationContext()).setInt("rate_the_app_flag", getratedFlag);
        String currentDate = sdf.format(new Date());
        if (getratedFlag == 0) {       //1 = later, 2 = dismiss
            StorageUtil.getInstance(getApplicationContext()).setInt("app_open_count", 0);  //clear previous app count.
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", currentDate);
        } else if (getratedFlag == 1) {
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", currentDate);
        } else if (getratedFlag == 2) {
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", currentDate);
        }
    }

    /**
     * Sets up the toolbar and runs the rating check. It then wires both drawers, the drawer header
     * and the social icons, places the first fragment based on the intent, and installs the
     * back-stack and menu listeners. getRateAppFlag runs before mStore is assigned; that path
     * works because it reads StorageUtil directly rather than through mStore.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        application = (ProfessionalApplication) getApplication();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is drawn by the separate toolbartext view instead of the action bar title.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getRateAppFlag();
        textView = (TextView) findViewById(R.id.toolbartext);
        textView.setClickable(false);

        mStore = StorageUtil.getInstance(getApplicationContext());
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ImageView fb = (ImageView) findViewById(R.id.ivAmFacebook);
        ImageView insta = (ImageView) findViewById(R.id.ivAmInstagram);
        ImageView twittr = (ImageView) findViewById(R.id.ivAmTwitter);
        ImageView pinterest = (ImageView) findViewById(R.id.ivAmPinterest);
        ImageView youtube = (ImageView) findViewById(R.id.ivAmYoutube);
        // A launch from a sync notification shows SyncNowFragment first and sets "homeFragment".
        // That flag makes a back press on an empty back stack show HomeFragment instead of leaving
        // the activity.
        String fromSyncMethod = getIntent().getStringExtra("From");
        if (fromSyncMethod != null) {
            if (fromSyncMethod.equalsIgnoreCase("notifyFrag")) {
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, new SyncNowFragment()).commit();
                mStore.setBoolean("notificationSyncNow", false);
                mStore.setBoolean("homeFragment", true);
            }
        }
        // The toggle links the toolbar's navigation button to the left drawer, and syncState draws
        // the icon for the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView nav_view3 = (NavigationView) findViewById(R.id.nav_view3);
        nav_view3.setNavigationItemSelectedListener(this);
        nav_view3.setEnabled(true);
        // Because nav_view3 is passed as the root, the header is attached to the navigation view
        // and the root itself is returned. findViewById on it therefore reaches the header layout.
        View headerLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nav_header_main, nav_view3);
        RelativeLayout header_left = headerLayout.findViewById(R.id.headerRL);
        // Tapping the drawer header goes home. It clears the back stack and every cached favorites
        // bundle, so those screens rebuild from storage next time, then places HomeFragment
        // without a back-stack entry.
        header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAll();
                FavMedicaltopicsFragment.bundle = null;
                FavNewsFragment.bundle = null;
                FavVideosFragment.bundle = null;
                FavResourcesFragment.bundle = null;
                FavoritesFragment.nextBundle = null;
                FavoritesFragment.nextFragment = null;
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment(), "HomeFragment").commit();
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });

        // The right drawer stays locked closed until a topics fragment unlocks it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);

        try {
            onNewIntent(getIntent());
            // With no extras, the home screen is shown. Otherwise the "SearchActivity" value picks
            // the destination, compared without regard to case, and the whole extras bundle
            // becomes that fragment's arguments. Extras with neither recognized key place nothing
            // here, which leaves any fragment already set by the "From" branch above.
            if (getIntent() == null || getIntent().getExtras() == null) {
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment()).commit();
            } else {
                Bundle details = getIntent().getExtras();

                if (details.containsKey("SearchActivity")) {
                    ///for search activity
                    String subTitle = details.getString("SearchActivity");

                    // The A to Z list needs allchapterstopics.json under the versioned files
                    // directory. Without that file only a toast appears, and no fragment is placed
                    // for this destination.
                    if (subTitle != null && subTitle.equalsIgnoreCase("alphabetList")) {
                        File file = new File(ProfessionalApplication.filesDirectory, com.mm.professional.config.Configuration.VERSION2);
                        if (!file.exists())
                            getFragmentManager().popBackStack();
                        File folder = new File(file.getAbsolutePath(), "Json");
                        File chapterNamesFile = new File(folder.getAbsolutePath(), "allchapterstopics.json");
                        if (chapterNamesFile.exists()) {
                            AlphabetFragment alphafrag = new AlphabetFragment();
                            alphafrag.setArguments(details);
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, alphafrag, "AlphabetFragment").commit();
                        } else
                            Toast.makeText(HomeActivity.this, R.string.atoz_update_message, Toast.LENGTH_LONG).show();
                    } else if (subTitle != null && subTitle.equalsIgnoreCase("topics")) {
                        TopicsFragment topicFrag = new TopicsFragment();
                        topicFrag.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, topicFrag, "ChapterFragment").commit();
                    } else if (subTitle != null && subTitle.equalsIgnoreCase("chapters")) {
                        ChaptersFragment chaptersFrag = new ChaptersFragment();
                        chaptersFrag.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, chaptersFrag, "ChapterFragment").commit();
                    } else if (subTitle != null && subTitle.equalsIgnoreCase("videos")) {
                        VideoPlayFragment videoFragment = new VideoPlayFragment();
                        videoFragment.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoFragment).commit();

                    } else if (subTitle != null && subTitle.equalsIgnoreCase("calculators")) {
                        CalculatorWebViewFragment calcFrag = new CalculatorWebViewFragment();
                        calcFrag.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, calcFrag, "CalculatorWebViewFragment").commit();
                    } else if (subTitle != null && subTitle.equalsIgnoreCase("tables")) {
                        ResourceTableDetail resFrag = new ResourceTableDetail();
                        resFrag.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, resFrag).commit();
                    } else if (subTitle != null && subTitle.equalsIgnoreCase("figures/images")) {
                        ResourceImageDetail imageDetail = new ResourceImageDetail();
                        imageDetail.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, imageDetail).commit();
                    } else if (subTitle != null && subTitle.equalsIgnoreCase("3D Models")) {
                        Resource3DModelDetail resFragment = new Resource3DModelDetail();
                        resFragment.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, resFragment).commit();
                    } else if (subTitle != null && subTitle.equalsIgnoreCase("Podcast")) {
                        ResourcePodcastDetailFragment podFragment = new ResourcePodcastDetailFragment();
                        podFragment.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, podFragment).commit();
                    } else if (subTitle != null && subTitle.equalsIgnoreCase("faq")) {
                        FAQFragment faqFrag = new FAQFragment();
                        faqFrag.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, faqFrag).commit();
                    } else if (subTitle != null && subTitle.equalsIgnoreCase("faq")) {
                        FAQFragment faqFrag = new FAQFragment();
                        faqFrag.setArguments(details);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, faqFrag).commit();
                    }

                } else if (details.containsKey("NotificationPage")) {
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, new SyncNowFragment()).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every back-stack change and restyles the toolbar for the fragment now in the
        // container. Topics get the search menu, the breadcrumb arrow and an unlocked right
        // drawer. Home clears the menu. Every other fragment loses the arrow and locks the right
        // drawer.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                try {
                    Fragment fCurrentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);
                    if (fCurrentFragment instanceof TopicsFragment) {
                        toolbar.getMenu().clear();
                        toolbar.inflateMenu(R.menu.menu_search);

                        textView.setClickable(true);
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.breadcrumb_arrow, 0);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
                        ((TopicsFragment) fCurrentFragment).createBreadCrumb();
                    } else if (fCurrentFragment instanceof HomeFragment) {
                        toolbar.getMenu().clear();
                    } else {
                        textView.setClickable(false);
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each social icon goes through openBrowser, so the user confirms before an outside app
        // opens.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser("https://www.facebook.com/ExamplePublisher/");
            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser("https://www.instagram.com/examplepublisher/");
            }
        });
        pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser("https://www.pinterest.com/ExamplePublisher/");
            }
        });
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser("https://www.youtube.com/channel/ExamplePublisher");
            }
        });
        twittr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser("https://twitter.com/ExamplePublisher");
            }
        });

        // Handles the search menu item. If an A to Z list is on screen and the intent set
        // PopOnSearch, finishing this activity returns to the screen below instead of opening
        // another SearchActivity. Every menu item is reported as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.search1) {
                    Fragment fCurrentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);
                    boolean popOnSearch = getIntent().getBooleanExtra("PopOnSearch", false);
                    if (fCurrentFragment instanceof AlphabetFragment && popOnSearch) {
                        HomeActivity.this.finish();
                    } else {
                        Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                        startActivity(intent);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a confirmation that cannot be cancelled. Only Proceed starts an ACTION_VIEW for the
     * given address; No thanks just closes the dialog.
     */
    private void openBrowser(final String url) {
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Content-settings confirmation whose Proceed action depends on the stored "ImageDefault"
     * mode. From "ImagesOnline", and only when online, it switches to "ImagesFigureOnly", opens
     * DownloadActivity and finishes this activity. From "ImagesOnDevice", "ImagesFigureOnly" or an
     * empty value it calls getUserOperationMethod, which deletes local images and switches back to
     * online images.
     */
    private void openContentSettingsDialog(String message) {
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                    Boolean isConnected = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();
                    if (isConnected) {
                        mStore.setBoolean("ContentSettings", true);
                        mStore.setString("ImageDefault", "ImagesFigureOnly");
                        Intent openContentqueue = new Intent(getApplicationContext(), DownloadActivity.class);
                        startActivity(openContentqueue);
                        finish();
                        AnalyticsUtils.getInstance().postEvents(getApplicationContext(), "Full_Content", "", "", "");
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
                    }
                } else if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                    AnalyticsUtils.getInstance().postEvents(getApplicationContext(), "Minimum_Content", "", "", "");
                    getUserOperationMethod();
                } else if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase(""))
                    getUserOperationMethod();

                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Works in two stages, both keyed on the name of the top back-stack entry. The first stage
     * only restyles the toolbar: list-style screens get the search menu, "homeFragment2" goes
     * straight home, and unknown names clear the title and arrow. The second stage closes an open
     * drawer. Otherwise it navigates, either by rebuilding favorites and about screens or by
     * handing the press to a fragment's internalBackpress.
     */
    @Override
    public void onBackPressed() {
        String backStateName = "";

        // An empty back stack leaves the name as an empty string, which falls through to the final
        // else branches below.
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        if (backStackCount >= 1) {
            backStateName = getFragmentManager().getBackStackEntryAt(backStackCount - 1).getName();
        }

        // For "homeFragment2" the whole stack is cleared and home is shown without a back entry.
        // The second stage below still runs on the same name.
        if (backStateName.equals("homeFragment2")) {
            textView.setText("");
            toolbar.getMenu().clear();
            popAll();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment()).commit();
        } else if (backStateName.equals("homeFragment")) {
            textView.setText("");
            toolbar.getMenu().clear();
        } else if (backStateName.equals("sectionFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("chapterFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("topicFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("favorites")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("favoriteMedicalFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("resourceFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("calculator")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("favoriteCalculatorFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("favoriteResourceFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("favoriteNewsFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("labValuesFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("newsFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("resourceCaseStudiesFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("figureResFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("imageResFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("resourceQuizFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else if (backStateName.equals("tableResFragment")) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_search);
        } else {
            textView.setText("");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toolbar.getMenu().clear();
            if (!backStateName.equals("homeFragment"))
                toolbar.inflateMenu(R.menu.menu_search);
        }

        // A press first closes whichever drawer is open, checking the left drawer before the
        // right, and does nothing else.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            Fragment fCurrentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);

            // Leaving a video player hides the block layout of the static VideoFragment instance,
            // if one is set.
            if (fCurrentFragment instanceof VideoPlayFragment && VideoFragment.videoFragm != null) {
                VideoFragment.videoFragm.blockLayout.setVisibility(View.GONE);
            }
            // Back from the favorites overview. If the stored shortcut list size no longer equals
            // count, the cached next bundle is dropped. about_stop is reset first so that popAll
            // really clears the stack. FavoritesFragment is then rebuilt with nextFragment under a
            // "homeFragment" entry, so the next back press is handled like a top-level section.
            if (backStateName.equals("favorites")) {
                List<String> stringList = mStore.getListString("medicalTopicName_shortcuts");
                if (count != stringList.size())
                    FavoritesFragment.nextBundle = null;
                about_stop = false;
                popAll();
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", nextFragment);
                FavoritesFragment favorites = new FavoritesFragment();
                favorites.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, favorites, "FavoriteFragment").addToBackStack("homeFragment").commit();
            } else if (backStateName.equals("favoriteMedicalFragment")) {

                // Back from a favorite medical topic. A size mismatch against count drops the
                // cached list bundle. Two entries are popped, and the list is added again under a
                // "favorites" entry, so the next press returns to the favorites overview. The
                // resource, calculator, video and news branches below follow the same steps with
                // their own storage keys.
                List<String> stringList = mStore.getListString("medicalTopicName_fav");
                if (count != stringList.size())
                    FavMedicaltopicsFragment.bundle = null;
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavMedicaltopicsFragment(), "FavMedicalTopicFragment").addToBackStack("favorites").commit();
            } else if (backStateName.equals("favoriteResourceFragment")) {

                List<String> stringList = mStore.getListString("resourceTopicName_fav");
                if (count != stringList.size())
                    FavResourcesFragment.bundle = null;
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavResourcesFragment(), "FavResourcesFragment").addToBackStack("favorites").commit();
            } else if (backStateName.equals("favoriteCalculatorFragment")) {

                List<String> stringList = mStore.getListString("calculatorsTopicName_fav");
                if (count != stringList.size())
                    FavCalculatorsFragment.bundle = null;
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavCalculatorsFragment(), "FavCalculatorsFragment").addToBackStack("favorites").commit();
            } else if (backStateName.equals("favoriteVideosFragment")) {

                List<String> stringList = mStore.getListString("videosTopicName_fav");
                if (count != stringList.size())
                    FavVideosFragment.bundle = null;
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavVideosFragment(), "FavVideosFragment").addToBackStack("favorites").commit();
            } else if (backStateName.equals("favoriteNewsFragment")) {

                List<String> stringList = mStore.getListString("newsTopicName_fav");
                if (count != stringList.size())
                    FavNewsFragment.bundle = null;
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavNewsFragment(), "FavNewsFragment").addToBackStack("favorites").commit();
            } else if (backStateName.equals("AboutHome")) {
                // The stack is cut down before AboutHomeFragment is placed again under
                // "homeFragment". popAll(n) pops count - n + 1 entries. For example, a stack of 5
                // calls popAll(4) and pops 2, which leaves 3 entries plus the new one once the
                // queued pops run.
                if (getFragmentManager().getBackStackEntryCount() > 1)
                    popAll(getFragmentManager().getBackStackEntryCount() - 1);
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", nextFragment);
                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, aboutFragment, "AboutHomeFragment").addToBackStack("homeFragment").commit();
            } else if (fCurrentFragment instanceof TopicsFragment) {
                ((TopicsFragment) fCurrentFragment).internalBackpress();
            } else if (fCurrentFragment instanceof VideoPlayFragment) {
                ((VideoPlayFragment) fCurrentFragment).internalBackpress();
            } else if (fCurrentFragment instanceof CalculatorWebViewFragment) {
                ((CalculatorWebViewFragment) fCurrentFragment).internalBackpress();
            } else if (fCurrentFragment instanceof ResourceTableDetail) {
                ((ResourceTableDetail) fCurrentFragment).internalBackpress();
            } else if (fCurrentFragment instanceof Resource3DModelDetail) {
                ((Resource3DModelDetail) fCurrentFragment).internalBackpress();
            } else if (fCurrentFragment instanceof ResourceImageDetail) {
                ((ResourceImageDetail) fCurrentFragment).internalBackpress();
            } else if (fCurrentFragment instanceof AboutHomeFragment) {
                ((AboutHomeFragment) fCurrentFragment).internalBackpress();
            } else if (fCurrentFragment instanceof CommonWebView) {
                ((CommonWebView) fCurrentFragment).internalBackpress();
            } else {
                // Fragments with their own back handling receive the press through
                // internalBackpress. Anything else pops one entry and, unless the entry was a
                // topics entry, removes the breadcrumb arrow. On an empty stack, the
                // "homeFragment" flag set by the sync-notification launch shows home once and
                // clears the flag; without that flag the default back action closes the activity.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    if (!backStateName.equals("topicFragment")) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        textView.setClickable(false);
                    }
                } else {
                    boolean homeFragment = mStore.getBoolean("homeFragment");
                    if (homeFragment) {
                        getFragmentManager().popBackStack();
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment(), "HomeFragment").commit();
                        mStore.setBoolean("homeFragment", false);
                    } else
                        super.onBackPressed();
                }
            }
        }
    }

    /**
     * Queues one popBackStack for each entry present now. Each queued pop removes one entry when
     * the fragment manager runs them, so the count is read once instead of after each pop. While
     * about_stop is set, the call clears nothing and only resets the flag.
     */
    private void popAll() {
        if (about_stop) {
            about_stop = false;
        } else {
            int i = getFragmentManager().getBackStackEntryCount();
            while (i >= 1) {
                String backStackName = getFragmentManager().getBackStackEntryAt(i - 1).getName();
                getFragmentManager().popBackStack();
                i--;
            }
        }
    }

    /**
     * Queues pops while the counter is at least stackIndex, which is count - stackIndex + 1 pops.
     * A stackIndex of 1 empties the stack, and a stackIndex above the count pops nothing.
     */
    private void popAll(int stackIndex) {
        int i = getFragmentManager().getBackStackEntryCount();
        while (i >= stackIndex) {
            getFragmentManager().popBackStack();
            i--;
        }
    }

    /**
     * Every drawer choice starts from an empty back stack and empty favorites caches, and most
     * record the chosen section under "Home" in storage. Sections go under a "homeFragment" back
     * entry so that onBackPressed treats them as top level; home itself gets no entry. FAQ and
     * sync are added to the container rather than replacing its fragment.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        popAll(); // clear the back stack
        FavoritesFragment.nextBundle = null;
        FavCalculatorsFragment.bundle = null;
        FavMedicaltopicsFragment.bundle = null;
        FavVideosFragment.bundle = null;
        FavResourcesFragment.bundle = null;
        FavNewsFragment.bundle = null;
        FavoritesFragment.nextFragment = null;
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        if (id == R.id.nav_home) {
            mStore.setString("Home", "HomePage");
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment(), "HomeFragment").commit();
        } else if (id == R.id.nav_med_topics) {

            mStore.setString("Home", "MedicalTopics");
            SectionFragment mtFrag = new SectionFragment();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, mtFrag, "SectionFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_videos) {

            mStore.setString("Home", "Videos");
            VideoFragment videoFragment = new VideoFragment();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoFragment, "VideoFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_calculators) {
            mStore.setString("Home", "Calculator");
            CalculatorsFragment calFragment = new CalculatorsFragment();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, calFragment, "CalculatorsFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_resources) {
            mStore.setString("Home", "Resources");
            ResourceFragment resFragment = new ResourceFragment();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, resFragment, "ResourceFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_news) {
            mStore.setString("Home", "News");
            NewsFragment newsFragment = new NewsFragment();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, newsFragment, "NewsFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_favorites) {

            mStore.setString("Home", "Favorites");
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", "");
            FavoritesFragment favoriitesFrag = new FavoritesFragment();
            favoriitesFrag.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, favoriitesFrag, "FavoriteFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_contentSettings) {
            // "UnZipstarted" is cleared first in every mode. The dialog's text then matches the
            // current image mode, and the Proceed action is decided in openContentSettingsDialog.
            mStore.setBoolean("UnZipstarted", false);
            if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline"))
                openContentSettingsDialog(getString(R.string.image_on_device_info_txt));
            else if (mStore != null && (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")))
                openContentSettingsDialog(getString(R.string.image_online_Info_txt));
            else if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase(""))
                openContentSettingsDialog(getString(R.string.image_online_Info_txt));

        } else if (id == R.id.nav_about) {
            mStore.setString("Home", "About");
            toolbar.getMenu().clear();
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", nextFragment);
            AboutHomeFragment aboutFragment = new AboutHomeFragment();
            aboutFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, aboutFragment, "AboutHomeFragment").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_aboutFAQ) {
            mStore.setString("Home", "FAQ");
            toolbar.getMenu().clear();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new FAQFragment(), "FAQ").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_sync) {
            mStore.setString("Home", "SyncNow");
            toolbar.getMenu().clear();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new SyncNowFragment(), "SyncNow").addToBackStack("homeFragment").commit();
        } else if (id == R.id.nav_pearl) {
            // A pearl chosen from the drawer is loaded with a null day, so the task uses today's
            // key. This path skips the enabled setting and the once-a-day check that
            // pearldialogcall applies, and it still records today as shown.
            toolbar.getMenu().clear();
            File file = new File(ProfessionalApplication.filesDirectory, com.mm.professional.config.Configuration.VERSION2);
            if (!file.exists())
                getFragmentManager().popBackStack();
            File folder = new File(file.getAbsolutePath(), "Json");
            File pearlsFile = new File(folder.getAbsolutePath(), "Pearls.json");
            if (pearlsFile.exists()) {
                new PearlsAsyncTask(null).execute();
            } else
                Toast.makeText(this, R.string.pearls_update_message, Toast.LENGTH_LONG).show();
        } else if (id == R.id.rate_app) {
            // Rating from the drawer skips the first prompt and goes straight to the store
            // confirmation, whose buttons update the same stored counters.
            confirmationDialogPlaystore();
        }
        // The left drawer closes after every choice, including choices that only show a dialog or
        // a toast.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Called for each fragment attached through this activity. It stores the fragment's tag in
     * nextFragment and resets the toolbar: clickable title off, no arrow, and the search menu for
     * anything except HomeFragment. onResume and the back-stack listener later restore the
     * topic-specific styling.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        try {
            nextFragment = fragment.getTag();
            textView.setClickable(false);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toolbar.getMenu().clear();
            if (!(fragment instanceof HomeFragment))
                toolbar.inflateMenu(R.menu.menu_search);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored-images notice if it is pending and otherwise goes straight to the pearl
     * check, so the notice comes before the pearl; the notice's Ok then runs the pearl check.
     * After that, the toolbar is restyled for the fragment in the container, as the back-stack
     * listener does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mStore.getBoolean("store_images_offline_diloag"))
            createDialogImageOffline();
        else
            pearldialogcall();


        try {

            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            final Fragment fCurrentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);

            if (fCurrentFragment instanceof TopicsFragment) {
                textView.setClickable(true);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.breadcrumb_arrow, 0);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
                // Posted 150 ms later to this thread's looper, the menu rebuild and breadcrumb run
                // after onResume has returned, so they win over the direct changes made during
                // this pass.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.getMenu().clear();
                        textView.setClickable(true);
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.breadcrumb_arrow, 0);
                        toolbar.inflateMenu(R.menu.menu_search);
                        ((TopicsFragment) fCurrentFragment).createBreadCrumb();
                    }
                }, 150);
            } else if (fCurrentFragment instanceof HomeFragment) {
                toolbar.getMenu().clear();
            } else if (fCurrentFragment instanceof VideoPlayFragment) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.getMenu().clear();
                        toolbar.inflateMenu(R.menu.menu_search);
                    }
                }, 150);
                textView.setClickable(false);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            } else if (fCurrentFragment instanceof CalculatorWebViewFragment) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.getMenu().clear();
                        toolbar.inflateMenu(R.menu.menu_search);
                    }
                }, 150);
                textView.setClickable(false);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            } else if (fCurrentFragment instanceof ResourceTableDetail) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.getMenu().clear();
                        toolbar.inflateMenu(R.menu.menu_search);
                    }
                }, 150);
                textView.setClickable(false);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            } else if (fCurrentFragment instanceof ResourceImageDetail) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.getMenu().clear();
                        toolbar.inflateMenu(R.menu.menu_search);
                    }
                }, 150);
                textView.setClickable(false);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            } else if (fCurrentFragment instanceof AlphabetFragment) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.getMenu().clear();
                        toolbar.inflateMenu(R.menu.menu_search);
                    }
                }, 150);
                textView.setClickable(false);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            } else {
                textView.setClickable(false);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-time notice. Ok clears "store_images_offline_diloag" so later resumes skip it, then runs
     * the pearl check that onResume passed over.
     */
    private void createDialogImageOffline() {
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(R.string.dialog_image_offline)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mStore.setBoolean("store_images_offline_diloag", false);
                        pearldialogcall();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Starts the pearl task only when Pearls.json exists, the feature is on, and no pearl is
     * recorded for today's month-day key. The key has no year, so a stored key equal to today's
     * month and day blocks the dialog even if it was saved in another year. A missing file shows
     * the update toast on every call.
     */
    private void pearldialogcall() {
        File file = new File(ProfessionalApplication.filesDirectory, com.mm.professional.config.Configuration.VERSION2);
        if (!file.exists())
            getFragmentManager().popBackStack();
        File folder = new File(file.getAbsolutePath(), "Json");
        File pearlsFile = new File(folder.getAbsolutePath(), "Pearls.json");
        if (pearlsFile.exists()) {
            String lastShownDay = mStore.getString(LAST_SHOWN_PEARL_DAY);
            String currentDay = dateFormat.format(new Date());
            if (mStore.getBoolean(SHOW_PEARL_OF_THE_DAY, true) && !lastShownDay.equals(currentDay)) {
                new PearlsAsyncTask(currentDay).execute();
            }
        } else
            Toast.makeText(this, R.string.pearls_update_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces any earlier pearl dialog and fills in the text after show, because views from
     * setView exist only once the dialog has been shown. The day is recorded as shown as soon as
     * the dialog appears, whichever button is pressed later.
     */
    private void showPearlOfTheDay(String day, final Pearl pearl) {
        if (dialog != null) dialog.dismiss();
        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(R.layout.dialog_pearl_of_the_day)
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing the pearl runs the rating check again, which also counts as a
                        // launch, unless the rating prompt was already shown since this activity
                        // started.
                        if (!ratingPromptShown)
                            getRateAppFlag();
                    }
                })
                .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Learn more opens the pearl's topic on top of the current screen and
                        // reports the pearl's title to analytics.
                        goToTopicsPage(pearl);
                        AnalyticsUtils.getInstance().postEvents(getApplicationContext(), "Pearl_Learn_More", AnalyticsUtils.getInstance().getTitle(pearl.getTitle()), "", "");
                    }
                }).show();

        ((TextView) dialog.findViewById(R.id.content_text)).setText(pearl.getText());
        ((TextView) dialog.findViewById(R.id.content_title)).setText(pearl.getTitle());

        // The settings icon in the custom layout swaps the pearl for the settings dialog that
        // turns the daily pearl on or off.
        dialog.findViewById(R.id.settings_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPearlSettingsDialog();
            }
        });

        mStore.setString(LAST_SHOWN_PEARL_DAY, day);
    }

    /**
     * The positive button turns the daily pearl off and the negative button turns it on. Each
     * choice is saved under SHOW_PEARL_OF_THE_DAY and reported to analytics, and pearldialogcall
     * reads the saved value on later resumes.
     */
    private void showPearlSettingsDialog() {
        if (dialog != null) dialog.dismiss();
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.pearl_of_the_day_settings)
                .setPositiveButton(R.string.no_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mStore.setBoolean(SHOW_PEARL_OF_THE_DAY, false);
                        AnalyticsUtils.getInstance().postEvents(getApplicationContext(), "Pearl_Disabled", "", "", "");
                    }
                })
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mStore.setBoolean(SHOW_PEARL_OF_THE_DAY, true);
                        AnalyticsUtils.getInstance().postEvents(getApplicationContext(), "Pearl_Enabled", "", "", "");
                    }
                }).show();
    }

    /**
     * Adds a TopicsFragment for the pearl's id and title on top of the container under a
     * "learn_more" entry, so back returns to the screen below. commit throws IllegalStateException
     * once the activity has saved its state; the catch prints it instead.
     */
    private void goToTopicsPage(Pearl pearl) {
        TopicsFragment topicFragment = new TopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicName", pearl.getTitle());
        bundle.putString("topicId", pearl.getId());
        topicFragment.setArguments(bundle);
        try {
            getFragmentManager().beginTransaction().add(R.id.container_fragment, topicFragment, "TopicFragment").addToBackStack("learn_more").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads Pearls.json off the main thread and hands the pearl for one month-day key to
     * showPearlOfTheDay. A null day means today, and the resolved day is kept in the field so the
     * dialog records it.
     */
    private class PearlsAsyncTask extends AsyncTask<Void, Void, Pearl> {
        String day;

        PearlsAsyncTask(String day) {
            this.day = day;
        }

        @Override
        protected Pearl doInBackground(Void... voids) {
            File file = new File(ProfessionalApplication.filesDirectory, com.mm.professional.config.Configuration.VERSION2);
            if (!file.exists())
                getFragmentManager().popBackStack();
            File folder = new File(file.getAbsolutePath(), "Json");
            File pearlsFile = new File(folder.getAbsolutePath(), "Pearls.json");
            String filePath = pearlsFile.getAbsolutePath();
            // Gson reads the whole file as a list of Pearl. The first entry whose date has the day
            // key at characters 5 to 9, as in a yyyy-MM-dd prefix, is returned. No match, or an
            // IOException, returns null.
            try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Pearl>>() {
                }.getType();
                List<Pearl> pearlList = gson.fromJson(br, type);
                if (day == null)
                    day = dateFormat.format(new Date());
                for (int i = 0; i < pearlList.size(); i++) {
                    Pearl p = pearlList.get(i);
                    if (p.getDate().substring(5, 10).equals(day))
                        return p;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Pearl pearl) {
            try {
                // The task can finish after the activity has closed, and showing a dialog then
                // would fail. The dialog is shown only while the activity is still alive and a
                // pearl was found.
                if (HomeActivity.this != null && !HomeActivity.this.isFinishing() && !HomeActivity.this.isDestroyed() && pearl != null) {
                    showPearlOfTheDay(day, pearl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a text file line by line and appends "\n" after each line, so every line ending
     * becomes \n and a non-empty file always ends with one. An empty file gives an empty string.
     * try-with-resources closes the reader even when reading throws.
     */
    public static String readFile(String filePath) throws IOException {
        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();
            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }
            return sb.toString();
        }
    }

    /**
     * Does the same line-by-line join as readFile, but for an InputStream, using the platform
     * default charset. Closing the reader also closes the stream.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Deletes children before their directory, because File.delete fails on a directory that is
     * not empty. A null argument or a null directory listing is skipped, and delete results are
     * not checked.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {

            if (fileOrDirectory.isDirectory())
                if (fileOrDirectory.listFiles() != null)
                    for (File child : fileOrDirectory.listFiles())
                        deleteRecursive(child);

            fileOrDirectory.delete();
        }
    }

    /**
     * Switches the app to online images. With a network, it first reports the "Min" option to the
     * server along with the device's ANDROID_ID. The local change happens only in onResponse,
     * which Retrofit calls for any HTTP reply; a transport failure changes nothing apart from
     * showing a toast. Without a network, the same local change is made at once and the server is
     * not told.
     */
    @SuppressLint("HardwareIds")
    void getUserOperationMethod() {
        if (application.isNetworkAvailable()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            new RetrofitRestClient().urlInfoRetrofit(com.mm.professional.config.Configuration.BASE_URL).getUserOperationResponse("example-publisher/v1/setuseroption", com.mm.professional.config.Configuration.VERSION, com.mm.professional.config.Configuration.LOCALE, com.mm.professional.config.Configuration.BRAND, deviceId, "Min", "Android").enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                    try {
                        // Removes the downloaded images tree under the versioned directory. It
                        // then stores "ImagesOnline" and the quoted "Min" value, regenerates the
                        // app detail file, and clears "ContentSettings". Retrofit delivers this
                        // callback on the main thread on Android, so the toast can be shown
                        // directly.
                        File dir = new File(ProfessionalApplication.filesDirectory, com.mm.professional.config.Configuration.VERSION2);
                        if (!dir.exists())
                            getFragmentManager().popBackStack();
                        File dir1 = new File(dir.getAbsolutePath(), "~");
                        File dir2 = new File(dir1.getAbsolutePath(), "media");
                        File dir3 = new File(dir2.getAbsolutePath(), "manual");
                        File dir4 = new File(dir3.getAbsolutePath(), "professional");
                        File dir5 = new File(dir4.getAbsolutePath(), "images");
                        deleteRecursive(dir5);

                        mStore.setString("ImageDefault", "ImagesOnline");
                        mStore.setString("appDetailText", "\"Min\"");
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        mStore.setBoolean("ContentSettings", false);
                        Toast.makeText(getApplicationContext(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "We could not process your request now.\n Please try again later", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline path, with the same deletion and settings as onResponse above.
            try {
                File dir = new File(ProfessionalApplication.filesDirectory, com.mm.professional.config.Configuration.VERSION2);
                if (!dir.exists())
                    getFragmentManager().popBackStack();
                File dir1 = new File(dir.getAbsolutePath(), "~");
                File dir2 = new File(dir1.getAbsolutePath(), "media");
                File dir3 = new File(dir2.getAbsolutePath(), "manual");
                File dir4 = new File(dir3.getAbsolutePath(), "professional");
                File dir5 = new File(dir4.getAbsolutePath(), "images");
                deleteRecursive(dir5);

                mStore.setString("ImageDefault", "ImagesOnline");
                mStore.setString("appDetailText", "\"Min\"");
                FileUtils.appDetailjsFileCreation(getApplicationContext());
                mStore.setBoolean("ContentSettings", false);
                Toast.makeText(getApplicationContext(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
