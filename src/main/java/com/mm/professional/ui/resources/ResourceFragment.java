/*
 * Shows the resources menu and opens each chosen resource as a child fragment added on top of it
 * in container_fragment, with a back-stack entry. onClick handles every tap: most menu items set
 * the "ResourceClicked" store key and resNextFragment, then add their fragment, and the next arrow
 * uses resNextFragment to reopen the last item. Quizzes, case studies, drug and 3D model first
 * check the network and show the error page without it. Drug fetches a view key over Retrofit and
 * asks before opening an outside URL, while lab test and 3D model offer SyncNowFragment when their
 * JSON file is missing. onAttach saves the toolbar title, onResume sets the resources title, and
 * onDetach picks the title back from the stored "Home" value.
 */
package com.mm.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.CommonWebView;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.DrugViewKeyResponse;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.SyncNowFragment;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.calculator.CalculatorsFragment;
import com.mm.professional.ui.video.VideoFragment;
import com.mm.professional.utils.StorageUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ResourceFragment extends Fragment implements View.OnClickListener {

    /**
     * Progress overlay shown while the drug view-key request is running; both Retrofit callbacks
     * hide it again.
     */
    private RelativeLayout resBarLayout;
    /**
     * Next arrow in the menu bar; each menu choice makes it visible so the last item can be
     * reopened from here.
     */
    private ImageView resNext;
    /**
     * Toolbar title in the host activity, not in this fragment's layout; onAttach, initialization
     * and onDetach all read or set it.
     */
    private TextView resTextView;
    /**
     * Error panel shown when there is no network or the key request fails; button2 hides it.
     */
    private LinearLayout resErrorPage;
    /**
     * Message text inside the error panel, set each time the panel is shown.
     */
    private TextView resErrtext;
    /**
     * Kept as a field because onFailure hides it and the button2 handler shows it again.
     */
    private Button resButton1;
    /**
     * Shared key-value store used for "ImageDefault", "Home", "ResourceClicked" and the SyncNow
     * flags; assigned in initialization, so it is null until onCreateView has run.
     */
    private StorageUtil mStore;
    private View resRootView;
    /**
     * Name of the last chosen item, which the next arrow checks against fixed strings. It starts
     * empty, and an empty value matches none of them, so the arrow does nothing until an item has
     * been picked.
     */
    private String resNextFragment = "";
    /**
     * Application object that answers isNetworkAvailable for the online-only items.
     */
    private ProfessionalApplication resApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        resRootView = inflater.inflate(R.layout.fragment_resources, container, false);
        // Runs before the view is returned, so every field that onClick and the callbacks use is
        // set by the time the user can tap anything.
        initialization();
        return resRootView;
    }

    private void initialization() {
        // Any exception inside this block is caught and printed. Steps after the failing one are
        // then skipped, while the ones before it stay in effect.
        try {
            // Views that are only wired to this fragment as click listeners stay local. Those that
            // other methods change later are stored in fields.
            ImageView lcAboutIcon = (ImageView) resRootView.findViewById(R.id.mIvLcAbout);
            resNext = (ImageView) resRootView.findViewById(R.id.mIvBmbNext);
            ImageView resPrevious = (ImageView) resRootView.findViewById(R.id.mIvBmbPrevious);
            // Looked up on the activity, because the toolbar title lives outside this fragment's
            // view.
            resTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            resBarLayout =  resRootView.findViewById(R.id.pBarLayout);
            resErrorPage =  resRootView.findViewById(R.id.mErrorPage);
            resErrtext =  resRootView.findViewById(R.id.errtextview2);
            resButton1 =  resRootView.findViewById(R.id.button1);
            Button resButton2 =  resRootView.findViewById(R.id.button2);
            TextView mTvFrFigures =  resRootView.findViewById(R.id.mTvFrFigures);
            TextView mTvFrImages =  resRootView.findViewById(R.id.mTvFrImages);
            TextView mTvFrAudio =  resRootView.findViewById(R.id.mTvFrAudio);
            TextView mTvFrAbbreviations =  resRootView.findViewById(R.id.mTvFrAbbreviations);
            TextView mTvFrDrug =  resRootView.findViewById(R.id.mTvFrDrug);
            TextView mTvFrNormalLabValues =  resRootView.findViewById(R.id.mTvFrNormalLabValues);
            TextView mTvFrTables =  resRootView.findViewById(R.id.mTvFrTables);
            TextView mTvFrConversion =  resRootView.findViewById(R.id.mTvFrConversion);
            TextView mTvFrCaseStudies =  resRootView.findViewById(R.id.mTvFrCaseStudies);
            TextView mTvFrQuizzes =  resRootView.findViewById(R.id.mTvFrQuizzes);
            TextView mTvFr3DModel =  resRootView.findViewById(R.id.mTvFr3DModel);
            TextView mTvFrPodcast =  resRootView.findViewById(R.id.mTvFrPodcast);
            TextView mTvFrLabtest =  resRootView.findViewById(R.id.mTvFrLabtest);
            TextView mTvFrVideo =  resRootView.findViewById(R.id.mTvFrVideo);
            TextView mTvFrCalculator =  resRootView.findViewById(R.id.mTvFrCalculator);


            // Uses the application context, so the store does not hold on to the activity.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            resApplication = (ProfessionalApplication) getActivity().getApplication();


            //clickListeners
            lcAboutIcon.setOnClickListener(this);
            // Every clickable view routes to onClick, which picks its branch by view id.
            resPrevious.setOnClickListener(this);
            resNext.setOnClickListener(this);
            resButton1.setOnClickListener(this);
            resButton2.setOnClickListener(this);
            mTvFrTables.setOnClickListener(this);
            mTvFrNormalLabValues.setOnClickListener(this);
            mTvFrAbbreviations.setOnClickListener(this);
            mTvFrTables.setOnClickListener(this);
            mTvFrConversion.setOnClickListener(this);
            mTvFrDrug.setOnClickListener(this);
            mTvFrAudio.setOnClickListener(this);
            mTvFrQuizzes.setOnClickListener(this);
            mTvFrCaseStudies.setOnClickListener(this);
            mTvFrImages.setOnClickListener(this);
            mTvFrFigures.setOnClickListener(this);
            mTvFr3DModel.setOnClickListener(this);
            mTvFrPodcast.setOnClickListener(this);
            mTvFrLabtest.setOnClickListener(this);
            mTvFrVideo.setOnClickListener(this);
            mTvFrCalculator.setOnClickListener(this);


            // Chooses the background for the images and figures items from the stored default.
            // "ImagesOnline" gives the online selector, and any other value, including
            // "ImagesOnDevice", gives the regular one.
            if( mStore!=null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")){
                mTvFrImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                mTvFrFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
            }else if( mStore!=null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")){
                mTvFrImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector);
                mTvFrFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector);
            }else{
                mTvFrImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector);
                mTvFrFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system Wi-Fi settings screen for the error page's button1. It builds an explicit
     * launcher intent for the WifiSettings activity in the Settings package, and
     * FLAG_ACTIVITY_NEW_TASK starts that screen in its own task.
     */
    public void openWifiSettings() {
        Intent i;
        String s = "com.android.settings";
        String a = "com.android.settings.wifi.WifiSettings";
        i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(s, a);
        i.setComponent(cn);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Toolbar title captured when the fragment attaches, before onResume overwrites it; onDetach
     * uses it to decide which title to restore.
     */
    String parentTitle;

    /**
     * onAttach runs before onCreateView and onResume, so the title read here is still the one the
     * previous screen set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            resTextView = (TextView) activity.findViewById(R.id.toolbartext);
            parentTitle = resTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs each time this fragment resumes, so the resources title comes back after it was changed
     * while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            resTextView.setText(R.string.resources);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the toolbar title when this fragment leaves.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Both branches map the stored "Home" value to a title in the same way: "Videos",
            // "News", "SyncNow" and the others each pick their string resource, ignoring case.
            // They differ only in the fallback. If parentTitle is non-empty and is not the
            // about_app text, an unknown Home value such as "X" restores parentTitle. Otherwise
            // the same unknown value falls back to the resources title.
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resTextView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resTextView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resTextView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resTextView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resTextView.setText(R.string.calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resTextView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resTextView.setText(R.string.about_the_app);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resTextView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resTextView.setText(R.string.sync_now);
                } else {
                    resTextView.setText(parentTitle);
                }
            } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                resTextView.setText(R.string.videos);
            } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                resTextView.setText(R.string.resources);
            } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                resTextView.setText(R.string.news);
            } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                resTextView.setText(R.string.favourites);
            } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                resTextView.setText(R.string.calculators);
            } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                resTextView.setText(R.string.medical_topics);
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                resTextView.setText(R.string.about_the_app);
            } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                resTextView.setText(R.string.faq);
            } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                resTextView.setText(R.string.sync_now);
            } else {
                resTextView.setText(getString(R.string.resources));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the drug view key and, when it arrives, asks the user before opening the drug list
     * outside the app. The call is enqueued, so this method returns at once and the work continues
     * in the callbacks.
     */
    private void callApi() {

        // bringToFront keeps the overlay drawn above the menu items while the request runs.
        resBarLayout.setVisibility(View.VISIBLE);
        resBarLayout.bringToFront();
        RetrofitRestClient retro = new RetrofitRestClient();
        // Sends the viewkey path with the configured version and locale and the "drug" type to the
        // configured base URL.
        Call<DrugViewKeyResponse> call = retro.urlInfoRetrofit(Configuration.BASE_URL)
                .getDrugViewKey("reference-app/v1/viewkey", Configuration.VERSION, Configuration.LOCALE, "drug");
        call.enqueue(new Callback<DrugViewKeyResponse>() {
            @Override
            public void onResponse(Call<DrugViewKeyResponse> call, Response<DrugViewKeyResponse> response) {
                // The body is read before any check, but it is used only once the response has
                // passed the status check below.
                final DrugViewKeyResponse drugViewKeyResponse = response.body();
                // Hidden first so the overlay goes away for every outcome, including the early
                // returns below.
                if(resBarLayout!=null) {
                    if(resBarLayout.getVisibility() == View.VISIBLE) {
                        resBarLayout.setVisibility(View.GONE);
                    }
                }
                // The user has left this screen: with no activity there is no dialog to show
                if (getActivity() == null) {
                    return;
                }
                // An error status has no key: it shows the same error page as a failure
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Not cancelable, so the dialog closes only through one of its two buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(R.string.proceed_outside_app)
                        .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                // The network is checked again here, because time may have passed
                                // between the request and the user's tap on Proceed.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(resApplication.isNetworkAvailable()){
                                            // The fetched key is appended as the viewKey query
                                            // parameter of the drug list address.
                                            String URL = "https://www.reference-app.example/professional/resources/brand-names-of-some-commonly-used-drugs?startswith=a&viewKey=" + drugViewKeyResponse.getKey();
                                            // ACTION_VIEW with an http URI lets the system pick an
                                            // app, such as a browser, to open the page.
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                            startActivity(i);
                                        }else{
                                            // Without a network at tap time, the same
                                            // not-connected error page as the menu items is shown
                                            // instead.
                                            resErrorPage.setVisibility(View.VISIBLE);
                                            resErrorPage.bringToFront();
                                            resErrtext.setText(R.string.not_connected);
                                        }
                                        // Dismissed after either outcome, so the dialog never
                                        // stays over the error page.
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .show();
            }

            // Reached for transport failures and, through onResponse, for error statuses; both
            // show the same message.
            @Override
            public void onFailure(Call<DrugViewKeyResponse> call, Throwable t) {
                // Same overlay hiding as in onResponse, since a failure can arrive while the
                // overlay is still up.
                if(resBarLayout!=null) {
                if(resBarLayout.getVisibility() == View.VISIBLE){
                    resBarLayout.setVisibility(View.GONE);
                }
                }

                // Unlike the not-connected paths, bringToFront is not called here before the panel
                // is shown.
                resErrorPage.setVisibility(View.VISIBLE);
                resErrtext.setText("We could not process your request now.\n Please try again later");
                // button1 opens Wi-Fi settings, which do not help here. button2 (Close) shows it
                // again for the error pages shown later from this fragment.
                resButton1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Single handler for every registered view, dispatched by id. The next arrow branch replays
     * the item named by resNextFragment, and each menu branch opens its item and records it there.
     */
    @Override
    public void onClick(View v) {
        // Versioned resource folder under the app's files directory, where the downloaded HTML
        // pages and the Json folder are looked up.
        final File resourcefiles = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        int id = v.getId();
        // Replays the last chosen item. Each check below compares against a different string, and
        // a matching block writes the same value back, so at most one block runs per tap.
        if (id == R.id.mIvBmbNext) {
            if (resNextFragment.equals("DrugFragment")) {
                resNextFragment = "DrugFragment";
                resNext.setVisibility(View.VISIBLE);
                if (resApplication.isNetworkAvailable()) {
                    // Starts the same key request and confirmation dialog as a tap on the drug
                    // item.
                    callApi();
                } else {
                    resErrorPage.setVisibility(View.VISIBLE);
                    resErrorPage.bringToFront();
                    resErrtext.setText(R.string.not_connected);
                }
            }
            if (resNextFragment.equals("QuizFragment")) {
                resNextFragment = "QuizFragment";
                resNext.setVisibility(View.VISIBLE);
                if (resApplication.isNetworkAvailable()) {
                    // Opened directly here, without the "ResourceClicked" update that the menu tap
                    // does inside its runnable.
                    ResourceQuizFragment nextFrag0 = new ResourceQuizFragment();
                    try {
                        // Each transaction adds rather than replaces, so this menu stays
                        // underneath and a back press pops back to it.
                        getActivity().getFragmentManager().beginTransaction().
                                addToBackStack("resourceFragment").
                                add(R.id.container_fragment, nextFrag0, "QuizFragment").
                                commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    resErrorPage.setVisibility(View.VISIBLE);
                    resErrorPage.bringToFront();
                    resErrtext.setText(R.string.not_connected);
                }
            }
            if (resNextFragment.equals("3DModelFragment")) {
                resNextFragment = "3DModelFragment";
                resNext.setVisibility(View.VISIBLE);
                if (resApplication.isNetworkAvailable()) {
                    // Records the choice and opens the 3D model screen. The threedmodels.json
                    // check from the menu tap is not made here.
                    mStore.setString("ResourceClicked","Res3DModel");
                    Resource3DModelFragment nextFrag0 = new Resource3DModelFragment();
                    try {
                        getActivity().getFragmentManager().beginTransaction().
                                addToBackStack("resourceFragment").
                                add(R.id.container_fragment, nextFrag0, "3DModelFragment").
                                commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    resErrorPage.setVisibility(View.VISIBLE);
                    resErrorPage.bringToFront();
                    resErrtext.setText(R.string.not_connected);
                }
            }
            if (resNextFragment.equals("CaseFragment")) {
                resNextFragment = "CaseFragment";
                resNext.setVisibility(View.VISIBLE);
                if (resApplication.isNetworkAvailable()) {
                    ResourceCaseStudiesFragment nextFrag0 = new ResourceCaseStudiesFragment();
                    try {
                        getActivity().getFragmentManager().beginTransaction().
                                addToBackStack("resourceFragment").
                                add(R.id.container_fragment, nextFrag0, "CaseStudiesFragment").
                                commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    resErrorPage.setVisibility(View.VISIBLE);
                    resErrorPage.bringToFront();
                    resErrtext.setText(R.string.not_connected);
                }
            }
            // Images and figures open without a network check, as in their menu branches.
            if(resNextFragment.equals("ImagesFragment")){
                ResourceImageFragment nextFrag0=new ResourceImageFragment();
                mStore.setString("ResourceClicked","ResImage");
                resNextFragment="ImagesFragment";
                resNext.setVisibility(View.VISIBLE);
                try{
                    getActivity().getFragmentManager().beginTransaction().
                            addToBackStack("resourceFragment").
                            add(R.id.container_fragment,nextFrag0,"ImagesFragment").
                            commit();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            if(resNextFragment.equals("FiguresFragment")){
                ResourceFigureFragment nextFrag0=new ResourceFigureFragment();
                mStore.setString("ResourceClicked","ResFigures");
                resNextFragment="FiguresFragment";
                resNext.setVisibility(View.VISIBLE);
                try{
                    getActivity().getFragmentManager().beginTransaction().
                            addToBackStack("resourceFragment").
                            add(R.id.container_fragment,nextFrag0,"FiguresFragment").
                            commit();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Audio, podcast, lab test, video and calculator replays do not set the arrow visible
            // again, since it is already visible after the first choice.
            if (resNextFragment.equals("AudioFragment")) {
                ResourceAudioFragment nextFrag0 = new ResourceAudioFragment();
                mStore.setString("ResourceClicked","ResAudio");
                resNextFragment = "AudioFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().
                            addToBackStack("resourceFragment").
                            add(R.id.container_fragment, nextFrag0, "AudioFragment").
                            commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("PodcastFragment")) {
                ResourcePodcastFragment nextFrag0 = new ResourcePodcastFragment();
                mStore.setString("ResourceClicked","ResPodcast");
                resNextFragment = "PodcastFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().
                            addToBackStack("resourceFragment").
                            add(R.id.container_fragment, nextFrag0, "PodcastFragment").
                            commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Opens the lab test screen directly. The labtest.json check from the menu tap is not
            // made here.
            if (resNextFragment.equals("LabtestFragment")) {
                ResourceLabTestFragment nextFrag0 = new ResourceLabTestFragment();
                mStore.setString("ResourceClicked","ResLabTest");
                resNextFragment = "LabtestFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().
                            addToBackStack("resourceFragment").
                            add(R.id.container_fragment, nextFrag0, "LabtestFragment").
                            commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("VideoFragment")) {
                VideoFragment nextFrag0 = new VideoFragment();
                mStore.setString("ResourceClicked","ResVideo");
                resNextFragment = "VideoFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().
                            addToBackStack("resourceFragment").
                            add(R.id.container_fragment, nextFrag0, "VideoFragment").
                            commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("CalculatorFragment")) {
                CalculatorsFragment nextFrag0 = new CalculatorsFragment();
                mStore.setString("ResourceClicked","ResCalculator");
                resNextFragment = "CalculatorFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().
                            addToBackStack("resourceFragment").
                            add(R.id.container_fragment, nextFrag0, "CalculatorFragment").
                            commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Rebuilds the abbreviations web page arguments: a local HTML file path as commonUrl,
            // sharing turned off, and an extra "Clicked" marker that the menu tap does not send.
            if (resNextFragment.equals("AbbreviationsFragment")) {
                try {
                    resNext.setVisibility(View.VISIBLE);
                    // The path is the abbreviations.html file inside the versioned resource
                    // folder, passed as a string for CommonWebView to load.
                    String mInputData = new File(resourcefiles.getAbsolutePath(), "abbreviations.html").getAbsolutePath();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshareIconEnable", false);
                    bundle.putString("parent", "Abbreviations");
                    bundle.putString("commonUrl", mInputData);
                    bundle.putString("Clicked","AbbreviationsClicked");
                    CommonWebView frag = new CommonWebView();
                    frag.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction()
                            .addToBackStack("resourceFragment").
                            add(R.id.container_fragment, frag, "AbbrevationsFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Conversion tables reuse CommonWebView with ctable.html and sharing turned on. It is
            // added without a tag, unlike the other items.
            if (resNextFragment.equals("ConversionTablesFragment")) {
                Bundle bundle2 = new Bundle();
                resNext.setVisibility(View.VISIBLE);
                String mInputData2 = new File(resourcefiles.getAbsolutePath(), "ctable.html").getAbsolutePath();
                bundle2.putBoolean("isshareIconEnable", true);
                bundle2.putString("parent", "Conversion Tables");
                bundle2.putString("commonUrl", mInputData2);
                bundle2.putString("Clicked","ConvertionTableClicked");
                CommonWebView frag2 = new CommonWebView();
                frag2.setArguments(bundle2);
                try {
                    getActivity().getFragmentManager().beginTransaction()
                            .addToBackStack("resourceFragment").
                            add(R.id.container_fragment, frag2).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Lab values and tables replays match their menu branches, including the
            // "ResourceClicked" value each one stores.
            if (resNextFragment.equals("normalLabValuesFragment")) {
                LabValuesFragment nextFrag0 = new LabValuesFragment();
                mStore.setString("ResourceClicked","ResLabValue");
                resNextFragment = "normalLabValuesFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().
                            addToBackStack("resourceFragment").
                            add(R.id.container_fragment, nextFrag0, "LabValuesFragment").
                            commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resNextFragment.equals("tablesFragment")) {
                ResourceTablesFragment nextFrag0 = new ResourceTablesFragment();
                mStore.setString("ResourceClicked","ResTables");
                resNextFragment = "tablesFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().
                            addToBackStack("resourceFragment").
                            add(R.id.container_fragment, nextFrag0, "ResourceTablesFragment").
                            commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached after the About icon set resNextFragment to "AboutHomeFragment", so that
            // same string is passed on as nextFragment.
            if(resNextFragment.equals("AboutHomeFragment")){
                Bundle bundle=new Bundle();
                AboutHomeFragment frag= new AboutHomeFragment();
                bundle.putString("nextFragment",resNextFragment);
                frag.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, frag, "AboutHomeFragment").
                        addToBackStack("resourceFragment").commit();
            }

        } else if (id == R.id.mIvBmbPrevious) {
            // Leaves the back stack handling to the activity, which pops whatever this fragment's
            // transactions added, or leaves this screen.
            getActivity().onBackPressed();

        } else if (id == R.id.mIvLcAbout) {
            // The bundle takes the previous resNextFragment before it is overwritten just below.
            // For example, after picking Tables, AboutHomeFragment receives "tablesFragment".
            Bundle bundle=new Bundle();
            AboutHomeFragment frag= new AboutHomeFragment();
            bundle.putString("nextFragment",resNextFragment);
            resNextFragment="AboutHomeFragment";
            frag.setArguments(bundle);
            // Uses a different back-stack name, "homeFragment1", from the menu items.
            this.getFragmentManager().
                    beginTransaction().add(R.id.container_fragment, frag, "AboutHomeFragment").
                    addToBackStack("homeFragment1").commit();
            resNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.button1) {
            // button1 on the error page opens Wi-Fi settings. button2 hides the error page and
            // brings back button1, which a failed key request hides.
            openWifiSettings();

        } else if (id == R.id.button2) {
            // Closes the error page and brings back the Wi-Fi button that onFailure may have
            // hidden.
            resErrorPage.setVisibility(View.GONE);
            resButton1.setVisibility(View.VISIBLE);

        } else if (id == R.id.mTvFrTables) {
            /* Tables */
            ResourceTablesFragment nextFrag0 = new ResourceTablesFragment();
            mStore.setString("ResourceClicked","ResTables");
            resNextFragment = "tablesFragment";
            try {
                getActivity().getFragmentManager().beginTransaction().
                        addToBackStack("resourceFragment").
                        add(R.id.container_fragment, nextFrag0, "ResourceTablesFragment").
                        commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            resNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mTvFrNormalLabValues) {
            /* Normal Lab Values */
            LabValuesFragment nextFrag2 = new LabValuesFragment();
            mStore.setString("ResourceClicked","ResLabValue");
            resNextFragment = "normalLabValuesFragment";
            try {
                getActivity().getFragmentManager().beginTransaction().
                        addToBackStack("resourceFragment").
                        add(R.id.container_fragment, nextFrag2, "LabValuesFragment").
                        commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            resNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mTvFrConversion) {
            /* Conversion */
            try {
                Bundle bundle2 = new Bundle();
                resNextFragment = "ConversionTablesFragment";
                resNext.setVisibility(View.VISIBLE);
                String mInputData2 = new File(resourcefiles.getAbsolutePath(), "ctable.html").getAbsolutePath();
                bundle2.putBoolean("isshareIconEnable", true);
                bundle2.putString("parent", "Conversion Tables");
                bundle2.putString("commonUrl", mInputData2);
                CommonWebView frag2 = new CommonWebView();
                frag2.setArguments(bundle2);
                getActivity().getFragmentManager().beginTransaction()
                        .addToBackStack("resourceFragment").
                        add(R.id.container_fragment, frag2).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.mTvFrAbbreviations) {
            /* Abbreviation */
            try {
                resNextFragment = "AbbreviationsFragment";
                resNext.setVisibility(View.VISIBLE);
                String mInputData = new File(resourcefiles.getAbsolutePath(), "abbreviations.html").getAbsolutePath();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isshareIconEnable", false);
                bundle.putString("parent", "Abbreviations");
                bundle.putString("commonUrl", mInputData);
                CommonWebView frag = new CommonWebView();
                frag.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction()
                        .addToBackStack("resourceFragment").
                        add(R.id.container_fragment, frag, "AbbrevationsFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.mTvFrQuizzes) {
            /* Quizzes */
            resNextFragment = "QuizFragment";
            resNext.setVisibility(View.VISIBLE);
            if (resApplication.isNetworkAvailable()) {
                // The fragment is added in a runnable posted through runOnUiThread; "ResQuiz" is
                // stored only when this runnable actually runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceQuizFragment nextFrag0 = new ResourceQuizFragment();
                        mStore.setString("ResourceClicked","ResQuiz");
                        try {
                            getActivity().getFragmentManager().beginTransaction().
                                    addToBackStack("resourceFragment").
                                    add(R.id.container_fragment, nextFrag0, "QuizFragment").
                                    commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                resErrorPage.setVisibility(View.VISIBLE);
                resErrorPage.bringToFront();
                resErrtext.setText(R.string.not_connected);
            }

        } else if (id == R.id.mTvFrCaseStudies) {
            /* Case Studies */
            resNextFragment = "CaseFragment";
            resNext.setVisibility(View.VISIBLE);
            if (resApplication.isNetworkAvailable()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceCaseStudiesFragment nextFrag0 = new ResourceCaseStudiesFragment();
                        try {
                            getActivity().getFragmentManager().beginTransaction().
                                    addToBackStack("resourceFragment").
                                    add(R.id.container_fragment, nextFrag0, "CaseStudiesFragment").
                                    commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                resErrorPage.setVisibility(View.VISIBLE);
                resErrorPage.bringToFront();
                resErrtext.setText(R.string.not_connected);
            }

        } else if (id == R.id.mTvFrAudio) {
            /* Audio */
            ResourceAudioFragment nextFrag11 = new ResourceAudioFragment();
            mStore.setString("ResourceClicked","ResAudio");
            resNextFragment = "AudioFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().
                        addToBackStack("resourceFragment").
                        add(R.id.container_fragment, nextFrag11, "AudioFragment").
                        commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.mTvFrPodcast) {
            /* Podcast */
            ResourcePodcastFragment nextFrag11a = new ResourcePodcastFragment();
            mStore.setString("ResourceClicked","ResPodcast");
            resNextFragment = "PodcastFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().
                        addToBackStack("resourceFragment").
                        add(R.id.container_fragment, nextFrag11a, "PodcastFragment").
                        commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.mTvFrVideo) {
            /* Videos */
            VideoFragment videoFragment = new VideoFragment();
            mStore.setString("ResourceClicked","ResVideo");
            resNextFragment = "VideoFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().
                        addToBackStack("resourceFragment").
                        add(R.id.container_fragment, videoFragment, "VideoFragment").
                        commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.mTvFrCalculator) {
            /* Calculators */
            CalculatorsFragment calculatorsFragment = new CalculatorsFragment();
            mStore.setString("ResourceClicked","ResCalculator");
            resNextFragment = "CalculatorFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().
                        addToBackStack("resourceFragment").
                        add(R.id.container_fragment, calculatorsFragment, "CalculatorFragment").
                        commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.mTvFrLabtest) {
            /* LabTest */
            resNextFragment = "LabtestFragment";
            resNext.setVisibility(View.VISIBLE);
            final File resourceExists=new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // When the versioned folder is missing, the top back-stack entry is popped; the file
            // check below then still runs.
            if(!resourceExists.exists()){
                getFragmentManager().popBackStack();
            }
            final File resDir = new File(resourcefiles.getAbsolutePath(), "Json");
            // A missing labtest.json leads to a sync prompt instead of the lab test screen.
            if (!new File(resDir, "labtest.json").exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage("To download the new Labtest content,\n go to Sync Now and update.");
                builder.setPositiveButton("Sync Now!", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The flag is stored before SyncNowFragment is added, so it is already set
                        // when that screen starts.
                        mStore.setBoolean("FromLabTestresource", true);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment,new SyncNowFragment(),"SyncNow").
                                addToBackStack("resourceFragment").commit();
                    }
                });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // The message view is looked up only after show(), and the null check covers the
                // case where the dialog has no standard message view.
                TextView messageText = alert.findViewById(android.R.id.message);
                if (messageText != null) {
                    messageText.setGravity(Gravity.CENTER);
                }
            } else {
                // The file is present, so the lab test screen is added and the choice recorded
                // inside a UI-thread runnable.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceLabTestFragment nextFrag0 = new ResourceLabTestFragment();
                        mStore.setString("ResourceClicked","ResLabTest");
                        try {
                            getActivity().getFragmentManager().beginTransaction().
                                    addToBackStack("resourceFragment").
                                    add(R.id.container_fragment, nextFrag0, "LabtestFragment").
                                    commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } else if (id == R.id.mTvFrFigures) {
            /* Figures */
            ResourceFigureFragment nextFrag = new ResourceFigureFragment();
            // Figures and images open without a network check; their list background was chosen in
            // initialization from "ImageDefault".
            mStore.setString("ResourceClicked","ResFigures");
            resNextFragment = "FiguresFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().
                        addToBackStack("resourceFragment").
                        add(R.id.container_fragment, nextFrag, "FiguresFragment").
                        commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.mTvFrImages) {
            /* Images */
            ResourceImageFragment nextFrag1 = new ResourceImageFragment();
            mStore.setString("ResourceClicked","ResImage");
            resNextFragment = "ImagesFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().
                        addToBackStack("resourceFragment").
                        add(R.id.container_fragment, nextFrag1, "ImagesFragment").
                        commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.mTvFrDrug) {
            /* Drug */
            resNextFragment = "DrugFragment";
            if (resApplication.isNetworkAvailable()) {
                callApi();
            } else {
                resErrorPage.setVisibility(View.VISIBLE);
                resErrorPage.bringToFront();
                resErrtext.setText(R.string.not_connected);
            }
            resNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mTvFr3DModel) {
            /* 3D-Model */
            resNextFragment = "3DModelFragment";
            resNext.setVisibility(View.VISIBLE);
            // The 3D model item needs both a network and downloaded content. The file check and
            // sync prompt only happen when the network is up.
            if (resApplication.isNetworkAvailable()) {

                final File exists=new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                // As with lab test, a missing versioned folder pops the top back-stack entry
                // before the JSON check.
                if(!exists.exists()){
                    getFragmentManager().popBackStack();
                }

                final File resDir1 = new File(resourcefiles.getAbsolutePath(), "Json");
                // A missing threedmodels.json leads to the same sync prompt as lab test, with its
                // own message and its own store flag.
                if (!new File(resDir1, "threedmodels.json").exists()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setMessage("To download the new 3D Model content,\n go to Sync Now and update.");
                    builder.setPositiveButton("Sync Now!", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.dismiss();
                            mStore.setBoolean("From3Dmodelresource",true);
                            getFragmentManager().beginTransaction().add(R.id.container_fragment,new SyncNowFragment(),"SyncNow").
                                    addToBackStack("resourceFragment").commit();
                        }
                    });
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    TextView messageText = alert.findViewById(android.R.id.message);
                    if (messageText != null) {
                        messageText.setGravity(Gravity.CENTER);
                    }
                } else {
                    // Content is present, so "Res3DModel" is recorded and the 3D model screen is
                    // added.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mStore.setString("ResourceClicked","Res3DModel");
                            Resource3DModelFragment nextFrag0 = new Resource3DModelFragment();
                            try {
                                getActivity().getFragmentManager().beginTransaction().
                                        addToBackStack("resourceFragment").
                                        add(R.id.container_fragment, nextFrag0, "3DModelFragment").
                                        commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                // Without a network, the error page is shown and no file check is made.
                resErrorPage.setVisibility(View.VISIBLE);
                resErrorPage.bringToFront();
                resErrtext.setText(R.string.not_connected);
            }
        }
    }
}
