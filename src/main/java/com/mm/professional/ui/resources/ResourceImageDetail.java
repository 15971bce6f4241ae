package com.mm.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.analytics.AnalyticsUtils;
import com.mm.professional.db.DbData;
import com.mm.professional.db.DbHelper;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.model.TopicLocations;
import com.mm.professional.services.ConnectionDetector;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mm.professional.utils.FileUtils;
import com.mm.professional.utils.StorageUtil;
import com.mm.professional.utils.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fragment whose clicks all route to the single onClick below; it adds other fragments on top of
 * itself rather than replacing itself, so it stays in the container underneath them.
 */
public class ResourceImageDetail extends Fragment implements View.OnClickListener {

    private View resImgRootView;
    private ImageView ivBmNext;
    private LinearLayout mErrorPage;
    private TextView errtextview2;
    Button button1, button2;
    private String fromActivity;
    private TouchImageView mIvImage;
    private ImageView ivBmFavorite;
    private TextView ivDescription;
    private LinearLayout mLLLocation;
    RecyclerView locationRecyclerView;
    private TextView mTvRelatedTopic, mLCitationText, mTvTitle;
    private StorageUtil mStore;
    /**
     * Each group of lists is parallel: an index names the same item in every list of the group, so
     * additions and removals must touch all lists at the same index. The fav lists are read in
     * getImageDetail and written back in onClick; the shortcut lists are read at the end of
     * getImageDetail and are only needed when a favorite is removed.
     */
    private List<String> favResource_UrlList, favResource_TopicList, shortcut_TopicList, shortcut_UrlList,
            shortcut_SectionList, shortcut_ChapterList, favResource_CategoryList;
    private String parentTitle = "", mUrl = "", mTitle = "", mRelatedTopicName, mRelatedTopicID;
    private Context mContext;
    private DbHelper dbHelper;
    /**
     * Set once in initialization; the offline branches in getImageDetail read it and nothing
     * re-checks it later.
     */
    Boolean isInternetPresent;
    ProgressBar progress;
    List<TopicLocations> multiLocation;
    /**
     * Parallel name and id lists handed to RecyclerLocationAdapter; both are rebuilt on every call
     * to setListView or the database fallback in getImagesList.
     */
    ArrayList<String> topicNames, topicIds;
    ScrollView fullscreen_scrollview;
    private TextView textView;
    /**
     * Empty until the about button is clicked; the next button does nothing unless it holds one of
     * the two values it compares against.
     */
    private String nextFragment = "";
    /**
     * Filled only on the search path from the "type" argument; the favorite action turns "Images"
     * or "Figures" into the localized category name.
     */
    private String parentType = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        resImgRootView = inflater.inflate(R.layout.resource_image_detail, container, false);

        // Order matters: getImageDetail reads mStore, fromActivity, isInternetPresent and the
        // bound views, all of which initialization sets.
        initialization();
        getImageDetail();

        return resImgRootView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
    }

    /**
     * Picks mUrl and mTitle by one of three paths: search launch (fromActivity is
     * "figures/images"), a MediaResponse argument, or a String argument; any other argument type
     * leaves both at their defaults. Each path uses the local file when images are stored on the
     * device, shows the offline error page when they are remote and there is no connection, and
     * otherwise uses the remote URL.
     */
    private void getImageDetail() {
        try {
            favResource_CategoryList = mStore.getListString("resourceCategoryName_fav");
            favResource_TopicList = mStore.getListString("resourceTopicName_fav");
            favResource_UrlList = mStore.getListString("resourceTopicUrl_fav");
            // Root of the downloaded media; local image paths and the JSON folder read by
            // getImagesList both live under it.
            File mediaDir = new File(ProfessionalApplication.filesDirectory, com.mm.professional.config.Configuration.VERSION2);
            Serializable imgSerializable = getArguments().getSerializable("mediaResponse");
            boolean isStatus = true;

            if (fromActivity != null && fromActivity.equalsIgnoreCase("figures/images")) {
                mTitle = (String) getArguments().getSerializable("title");
                parentType = (String) getArguments().getSerializable("type");
                // Either of these two "ImageDefault" values means images are on the device, so no
                // network is needed and the spinner is hidden at once.
                if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                    progress.setVisibility(View.GONE);
                    mUrl = (String) getArguments().getSerializable("url");
                    mUrl = "file://" + mediaDir.getAbsolutePath() + "/" + mUrl.substring(mUrl.indexOf("~"));
                } else if (!isInternetPresent) {
                    fullscreen_scrollview.setVisibility(View.GONE);
                    mErrorPage.setVisibility(View.VISIBLE);
                    mErrorPage.bringToFront();
                    errtextview2.setText(R.string.not_connected);
                    isStatus = false;
                } else {
                    fullscreen_scrollview.setVisibility(View.VISIBLE);
                    mUrl = (String) getArguments().getSerializable("url");
                }
                // Runs after mTitle is set because getImagesList matches JSON entries and database
                // rows by that title.
                getFromSearchList();
            } else {
                if (imgSerializable instanceof MediaResponse) {
                    MediaResponse mediaResponse = (MediaResponse) imgSerializable;
                    if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                        progress.setVisibility(View.GONE);
                        mUrl = mediaResponse.getUrl();
                        mUrl = "file://" + mediaDir.getAbsolutePath() + "/" + mUrl.substring(mUrl.indexOf("~"));
                    } else if (!isInternetPresent) {
                        fullscreen_scrollview.setVisibility(View.GONE);
                        mErrorPage.setVisibility(View.VISIBLE);
                        mErrorPage.bringToFront();
                        errtextview2.setText(R.string.not_connected);
                        isStatus = false;
                    } else {
                        fullscreen_scrollview.setVisibility(View.VISIBLE);
                        mUrl = mediaResponse.getUrl();
                    }
                    mTitle = mediaResponse.getTitle();
                    getFromSearchList();
                }
                // Here the argument itself is the URL, and the title comes from the "figure_name"
                // argument instead of a MediaResponse.
                if (imgSerializable instanceof String) {
                    mUrl = (String) imgSerializable;
                    if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                        progress.setVisibility(View.GONE);
                        mUrl = (String) imgSerializable;
                        mUrl = "file://" + mediaDir.getAbsolutePath() + "/" + mUrl.substring(mUrl.indexOf("~"));
                    } else if (!isInternetPresent) {
                        fullscreen_scrollview.setVisibility(View.GONE);
                        mErrorPage.setVisibility(View.VISIBLE);
                        mErrorPage.bringToFront();
                        errtextview2.setText(R.string.not_connected);
                        isStatus = false;
                    } else {
                        fullscreen_scrollview.setVisibility(View.VISIBLE);
                        mUrl = (String) imgSerializable;
                    }
                    mTitle = getArguments().getString("figure_name");
                    getFromSearchList();
                }
            }
            // The favorite icon reflects membership by title, not by URL, which matches how
            // onClick adds and removes favorites.
            if (!favResource_TopicList.contains(mTitle)) {
                ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
            } else {
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
            }
            textView.setText(mTitle);
            if (isStatus) {
                // requireNonNull turns a missing "Clicked" argument into an exception, which the
                // catch below swallows, so the title and image load after it are skipped as well.
                // Any value other than "ImagesClicked" is reported as a figure.
                if (Objects.requireNonNull(getArguments().getString("Clicked")).equalsIgnoreCase("ImagesClicked")) {
                    AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(mTitle), "Image", "");
                } else {
                    AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(mTitle), "Figure", "");
                }
            }
            mTvTitle.setText(mTitle);
            // Called on the offline path too; there mUrl is still whatever the earlier steps left,
            // and the Picasso error drawable covers a failed load.
            loadImage(mUrl);
            // Read here so that removing a favorite in onClick can also drop the same title from
            // the shortcut lists.
            shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
            shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
            shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
            shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners and reads the launch state; if it throws part way, the fields
     * after the failing line stay null and the later steps fall into their own catch blocks.
     */
    private void initialization() {
        try {
            ProfessionalApplication professionalApplication = (ProfessionalApplication) getActivity().getApplication();
            dbHelper = new DbHelper(getActivity().getApplicationContext());
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            mContext = getActivity().getApplicationContext();
            fullscreen_scrollview = resImgRootView.findViewById(R.id.fullscreen_scrollview);
            mErrorPage = resImgRootView.findViewById(R.id.mErrorPage);
            errtextview2 = resImgRootView.findViewById(R.id.errtextview2);
            button1 = resImgRootView.findViewById(R.id.button1);
            button2 = resImgRootView.findViewById(R.id.button2);
            // Decides which path getImageDetail takes; only the value "figures/images" (any case)
            // selects the search path.
            fromActivity = (String) getArguments().getSerializable("SearchActivity");
            ImageView mIvLcPrint = resImgRootView.findViewById(R.id.mIvLcPrint);
            // Connectivity is sampled once here, so a connection gained later is not noticed until
            // the fragment is created again.
            isInternetPresent = new ConnectionDetector(getActivity().getApplicationContext()).isConnectingToInternet();
            mIvImage = resImgRootView.findViewById(R.id.ivRidImage);
            // The toolbar title lives in the host activity's layout, not in this fragment's view.
            textView = getActivity().findViewById(R.id.toolbartext);

            ImageView mIvBmbShare = resImgRootView.findViewById(R.id.mIvBmbShare);
            ivBmFavorite = resImgRootView.findViewById(R.id.mIvBmbFavorite);
            ivBmNext = resImgRootView.findViewById(R.id.mIvBmbNext);
            ImageView ivBmPrevious = resImgRootView.findViewById(R.id.mIvBmbPrevious);

            ivDescription = resImgRootView.findViewById(R.id.ivDescription);
            mTvRelatedTopic = resImgRootView.findViewById(R.id.mTvRelatedTopic);
            ImageView mIvLcAbout = resImgRootView.findViewById(R.id.mIvLcAbout);
            mLLLocation = resImgRootView.findViewById(R.id.mLLLocation);
            mLCitationText = resImgRootView.findViewById(R.id.mLCitationText);
            progress = resImgRootView.findViewById(R.id.progress);
            mTvTitle = resImgRootView.findViewById(R.id.mTvTitle);
            NavigationView navViewReader = getActivity().findViewById(R.id.navViewReader);
            locationRecyclerView = resImgRootView.findViewById(R.id.location_listview);

            // Hides the reader navigation drawer view in the host activity while this detail is
            // shown.
            navViewReader.setEnabled(true);
            navViewReader.setVisibility(View.GONE);
            // Every action button and both error-page buttons share onClick, which branches on the
            // view id.
            mIvLcPrint.setOnClickListener(this);
            mIvBmbShare.setOnClickListener(this);
            ivBmPrevious.setOnClickListener(this);
            mIvLcAbout.setOnClickListener(this);
            ivBmFavorite.setOnClickListener(this);
            ivBmNext.setOnClickListener(this);
            mTvRelatedTopic.setOnClickListener(this);
            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a bitmap of the whole scroll content, fitted to the page, with the image title as the
     * job name.
     */
    private void doPhotoPrint() {
        PrintHelper photoPrinter = new PrintHelper(getActivity());
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap(mTitle, captureScreenshot(fullscreen_scrollview));
    }

    /**
     * Draws v onto a new ARGB bitmap of the given size; the view's background is painted first, or
     * plain white when it has none, so areas the view leaves clear do not print as transparent.
     */
    public Bitmap getBitmapFromView(View v, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Captures the full scroll content rather than only the visible part, using child 0's measured
     * size. The location list is hidden during the capture so it is left out of the print, then
     * shown again; if an exception occurs after it is hidden, it stays hidden and null may be
     * returned.
     */
    public Bitmap captureScreenshot(View v) {
        Bitmap screenshot = null;
        try {
            ScrollView scrollView = fullscreen_scrollview;
            mLLLocation.setVisibility(View.GONE);
            // Height goes before width in getBitmapFromView's parameters, matching the order
            // passed here.
            screenshot = getBitmapFromView(scrollView, fullscreen_scrollview.getChildAt(0).getHeight(), fullscreen_scrollview.getChildAt(0).getWidth());
            v.setDrawingCacheEnabled(false);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            screenshot.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            mLLLocation.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.w("Exception", e.getMessage());
        }
        return screenshot;
    }

    /**
     * Loads the image into mIvImage with both memory and network caching turned off, so every
     * showing reads it again. On failure it retries once with the raw URL; both callbacks hide the
     * spinner.
     */
    private void loadImage(final String mUrl) {
        try {
            String imageURL = mUrl.replaceAll(" ", "%20");
            Picasso.with(mContext)
                    .load(imageURL)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.background)
                    .error(R.drawable.background) // will be displayed if an error occurs
                    .into(mIvImage, new Callback() {
                        @Override
                        public void onError() {
                            // The retry uses the unencoded URL in case it already held encoded
                            // text, and shows the "connect" drawable if that also fails.
                            progress.setVisibility(View.GONE);
                            Picasso.with(mContext)
                                    .load(mUrl)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(R.drawable.background)
                                    .error(R.drawable.connect) // will be displayed if an error occurs
                                    .into(mIvImage);
                        }

                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            Log.w("Exception", e);
        }
    }

    /**
     * Runs before onCreateView, so parentTitle holds the title of the screen that opened this
     * fragment before getImageDetail and onResume overwrite the toolbar.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            textView = activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts back a toolbar title when this fragment leaves, choosing it from stored flags in a
     * fixed order where the first match wins.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The about page sets this flag; it is cleared here so it applies to one detach only,
            // and the image title is kept because the user is still inside the image flow.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (mTitle != null) {
                    textView.setText(mTitle);
                } else {
                    textView.setText(parentTitle);
                }
            } else {
                // A real parent title that is not the about screen's: the stored "Home" section
                // picks the title, then the resource sub-list, else the captured parentTitle.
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
                    } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResImage")) {
                        textView.setText(getString(R.string.images));
                        mStore.setString("ResourceClicked", "Resource");
                    } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResFigures")) {
                        textView.setText(getString(R.string.figures));
                        mStore.setString("ResourceClicked", "Resource");
                    } else {
                        textView.setText(parentTitle);
                    }
                } else {
                    // With no usable parent title, the "Clicked" argument of this fragment is
                    // preferred over the stored section flags, and the images title is the last
                    // fallback.
                    if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("FiguresClicked")) {
                        textView.setText(getString(R.string.figures));
                    } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("ImagesClicked")) {
                        textView.setText(getString(R.string.images));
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
                    } else if (mStore.getString("HomeFav").equalsIgnoreCase("ImageFavorite")) {
                        textView.setText(R.string.resources_fav);
                    } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                        textView.setText(R.string.favourites);
                    } else {
                        textView.setText(getString(R.string.images));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragments added on top change the toolbar, so the image title is set again whenever this
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            textView.setText(mTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back handling: a search launch closes the whole activity; otherwise the top back stack entry
     * decides whether to pop one level or finish.
     */
    public void internalBackpress() {
        try {
            String fragmentSearch = getArguments().getString("SearchActivity");
            if (fragmentSearch != null && fragmentSearch.equalsIgnoreCase("figures/images")) {
                getActivity().finish();
            } else {
                int count = getFragmentManager().getBackStackEntryCount();

                String tag = "";
                if (count >= 1) {
                    tag = getFragmentManager().getBackStackEntryAt(count - 1).getName();
                }
                // Entries named "resourceImageDetail" are the about and related-topic screens this
                // fragment added with that back stack name; after popping back to it, the favorite
                // icon is synced again with the in-memory title list.
                if (tag.equals("resourceImageDetail")) {
                    getFragmentManager().popBackStack();
                    if (!favResource_TopicList.contains(mTitle)) {
                        ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    } else {
                        ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                    }

                } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    // Nothing left on the back stack, so closing the activity is the only way
                    // back.
                    getActivity().finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.button1) {
            // Error-page button that opens the device's Wi-Fi settings.
            FileUtils.openWifiSettings(getActivity());

        } else if (id == R.id.button2) {
            getActivity().onBackPressed();

        } else if (id == R.id.mIvLcAbout) {
            // Copies every launch argument into the about page's bundle so that page can rebuild
            // this detail screen. nextFragment is put into the bundle before it is assigned below,
            // so the first click passes the previous value (empty on the first visit) and later
            // clicks pass "AboutHomeFragment".
            Bundle aboutArg = new Bundle();
            mStore.setString("Home", "HomePage");
            aboutArg.putString("nextFragment", nextFragment);

            aboutArg.putString("Clicked", getArguments().getString("Clicked"));
            aboutArg.putString("figure_name", (String) getArguments().getSerializable("figure_name"));
            aboutArg.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
            aboutArg.putString("SearchActivity", (String) getArguments().getSerializable("SearchActivity"));
            aboutArg.putString("type", (String) getArguments().getSerializable("type"));
            aboutArg.putString("url", (String) getArguments().getSerializable("url"));
            aboutArg.putString("title", (String) getArguments().getSerializable("title"));
            nextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHome = new AboutHomeFragment();
            aboutHome.setArguments(aboutArg);
            // Added, not replaced, so this fragment stays underneath; the back stack name is the
            // one internalBackpress checks.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHome, "AboutHomeFragment")
                    .addToBackStack("resourceImageDetail").commit();
            ivBmNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mIvBmbPrevious) {
            String mSearchListActivity = getArguments().getString("SearchActivity");
            // A search launch has no back stack in this activity to return through, so the
            // activity is finished instead.
            if (mSearchListActivity != null && mSearchListActivity.equalsIgnoreCase("figures/images")) {
                getActivity().finish();
            } else {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.mIvBmbNext) {
            // Only works after the about button has been used once; it opens the about page again
            // with a smaller argument set.
            if (nextFragment.equals("AboutHomeFragment")) {

                Bundle aboutArg1 = new Bundle();
                mStore.setString("Home", "HomePage");
                aboutArg1.putString("nextFragment", nextFragment);
                aboutArg1.putString("figure_name", (String) getArguments().getSerializable("figure_name"));
                aboutArg1.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                aboutArg1.putString("Clicked", getArguments().getString("Clicked"));

                AboutHomeFragment aboutHome1 = new AboutHomeFragment();
                aboutHome1.setArguments(aboutArg1);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHome1, "AboutHomeFragment")
                        .addToBackStack("resourceImageDetail").commit();

                ivBmNext.setVisibility(View.VISIBLE);
            } else if (nextFragment.equals("RelatedTopic")) {
                if (!mRelatedTopicID.isEmpty() || !mRelatedTopicName.isEmpty() || !mRelatedTopicID.equals("") || !mRelatedTopicName.equals("")) {
                    // Opens the topic named by the related topic name and id that getImagesList
                    // took from the database fallback.
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle arg = new Bundle();
                    arg.putString("topicName", mRelatedTopicName);
                    arg.putString("topicId", mRelatedTopicID);
                    topicsFragment.setArguments(arg);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "resourceImageDetail")
                            .addToBackStack("RelatedTopic").commit();
                }
            }

        } else if (id == R.id.mIvLcPrint) {
            doPhotoPrint();
        } else if (id == R.id.mIvBmbFavorite) {
            // The three pinned favorite slots; a slot is cleared below when it points at the title
            // being removed.
            Favorite1Items mFavItem1 = mStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items mFavItem2 = mStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items mFavItem3 = mStore.getObject("Favorite3", Favorite1Items.class);

            // Writes the current lists back before changing them; for unchanged lists this
            // rewrites the same values.
            mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
            mStore.putListString("resourceTopicName_fav", favResource_TopicList);
            mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);

            // Adding appends to all three lists together so they stay index-aligned. The category
            // is the localized parent type when one was passed, e.g. "Figures" becomes the figures
            // string, else the captured parentTitle.
            if (!favResource_TopicList.contains(mTitle)) {
                favResource_TopicList.add(mTitle);
                favResource_UrlList.add(mUrl);
                if (parentType != null && !parentType.equals("")) {
                    if (parentType.equals("Images")) {
                        parentType = mContext.getString(R.string.images);
                    } else if (parentType.equals("Figures")) {
                        parentType = mContext.getString(R.string.figures);
                    }
                    favResource_CategoryList.add(parentType);
                } else if (parentTitle != null) {
                    favResource_CategoryList.add(parentTitle);
                } else {
                    favResource_CategoryList.add("");
                }
                mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
            } else if (favResource_TopicList.contains(mTitle)) {
                // Removal uses the first index of the title and drops that index from all three
                // lists, so duplicate titles would need more than one click to clear.
                int i = favResource_TopicList.indexOf(mTitle);
                if (i != -1) {
                    if (null != mFavItem1.getName() && mFavItem1.getName().equals(favResource_TopicList.get(i))) {
                        mStore.putObject("Favorite1", null);
                    }
                    if (null != mFavItem2.getName() && mFavItem2.getName().equals(favResource_TopicList.get(i))) {
                        mStore.putObject("Favorite2", null);
                    }
                    if (null != mFavItem3.getName() && mFavItem3.getName().equals(favResource_TopicList.get(i))) {
                        mStore.putObject("Favorite3", null);
                    }
                    favResource_CategoryList.remove(i);
                    favResource_TopicList.remove(i);
                    favResource_UrlList.remove(i);

                    mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                    mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                    mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);

                    // Also drops the title from the shortcut lists. Entries below pinnedCount are
                    // pinned, so removing one of them lowers the count, e.g. count 3 and j 1 gives
                    // count 2, while j 4 leaves it at 3.
                    if (shortcut_TopicList != null && shortcut_TopicList.size() != 0) {
                        int j = shortcut_TopicList.indexOf(mTitle);
                        if (j != -1) {
                            int count = mStore.getInt("pinnedCount");
                            if (j < count) {
                                count = count - 1;
                                mStore.setInt("pinnedCount", count);
                            }
                            shortcut_TopicList.remove(j);
                            shortcut_UrlList.remove(j);
                            shortcut_SectionList.remove(j);
                            shortcut_ChapterList.remove(j);

                            mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                            mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                            mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                            mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                        }
                    }
                }
                ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);

            }

        }
    }

    private void getImagesList() {
        try {
            File mediaDir = new File(ProfessionalApplication.filesDirectory, com.mm.professional.config.Configuration.VERSION2);
            File mJsonDir = new File(mediaDir.getAbsolutePath(), "Json");
            File mediaFile;
            if (getArguments().getString("Clicked").equalsIgnoreCase("FiguresClicked")) {
                mediaFile = new File(mJsonDir.getAbsolutePath(), "figures.json");
            } else {
                mediaFile = new File(mJsonDir.getAbsolutePath(), "images.json");
            }
            if (!mediaDir.exists()) {
                getFragmentManager().popBackStack();
            }
            String jsonString = HomeActivity.readFile(mediaFile.getAbsolutePath());
            Gson gson = new Gson();
            Type type;
            type = new TypeToken<List<MediaResponse>>() {
            }.getType();
            // The whole file is parsed into a list of MediaResponse on each call; a null result
            // (empty or unreadable file) just skips the update.
            List<MediaResponse> mediaResponseList = gson.fromJson(jsonString, type);
            if (mediaResponseList != null) {
                for (int i = 0; i < mediaResponseList.size(); i++) {
                    MediaResponse mediaResponse = mediaResponseList.get(i);
                    // Titles match ignoring case, and the loop does not stop on a match, so when
                    // several entries match, the last one's text and locations are what stay on
                    // screen.
                    if (mTitle.equalsIgnoreCase(mediaResponse.getTitle())) {
                        // Entries with topic locations supply their own text; the others fall back
                        // to the database row for the same title, which gives a single related
                        // topic.
                        if (mediaResponse.getTopicLocations() != null) {
                            List<TopicLocations> location = mediaResponse.getTopicLocations();
                            ivDescription.setText(Html.fromHtml(mediaResponse.getDescription()));
                            mLCitationText.setText(Html.fromHtml(mediaResponse.getCopyright()));
                            setListView(location);
                        } else {
                            DbData dbData = dbHelper.getSingleDataWithFigureTitle(mTitle);
                            if (dbData != null) {
                                // Kept in fields because the next button opens this related topic
                                // later.
                                mRelatedTopicName = dbData.getRelatedTopicName();
                                mRelatedTopicID = dbData.getRelatedTopicId();
                                ivDescription.setText(Html.fromHtml(dbData.getFiguresDescription()));
                                mLCitationText.setText(Html.fromHtml(dbData.getFiguresCopyright()));
                                topicNames = new ArrayList<>();
                                topicIds = new ArrayList<>();
                                topicNames.add(mRelatedTopicName);
                                topicIds.add(mRelatedTopicID);
                                callRecyclerAdapter(topicNames, topicIds);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Splits the locations into parallel name and id lists in the same order; a null list gives an
     * empty adapter.
     */
    private void setListView(List<TopicLocations> topicLocations) {
        multiLocation = new ArrayList<>();
        topicNames = new ArrayList<>();
        topicIds = new ArrayList<>();
        multiLocation = topicLocations;
        if (multiLocation != null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                topicNames.add(multiLocation.get(i).getTopicName());
                topicIds.add(multiLocation.get(i).getTopicId());
            }
        }
        callRecyclerAdapter(topicNames, topicIds);
    }

    /**
     * Builds a new adapter on every call, so the list shows only the latest names and ids.
     */
    private void callRecyclerAdapter(ArrayList<String> topicName, ArrayList<String> topicId) {
        RecyclerLocationAdapter recyclerAdapter = new RecyclerLocationAdapter(getActivity(), topicName, topicId);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(recyclerAdapter);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Thin wrapper around getImagesList that adds a second catch.
     */
    private void getFromSearchList() {
        try {
            getImagesList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
