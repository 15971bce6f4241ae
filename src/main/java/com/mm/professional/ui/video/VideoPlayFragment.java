/*
 * Plays one video, either from a downloaded .mp4 under the files directory or, when online, by
 * looking the id up in the catalog and streaming its smallest MP4 source. It also shows the
 * video's description, citation, related-topic locations and a favorite toggle. onCreateView runs
 * initialization, getVideojsondata, setViews, getValues and getDisplay in that order, because
 * getValues needs the views and store from initialization and the parsed videos list from
 * getVideojsondata. Playback goes through videopl, which sets a data source and prepares
 * asynchronously, then onPrepared, which binds the VideoControllerView and starts. The shared
 * mediaPlayer field may be null after stopPlaying or onDestroyView, so each control method checks
 * it first.
 */
package com.mm.professional.ui.video;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.analytics.AnalyticsUtils;
import com.mm.professional.config.Configuration;
import com.mm.professional.db.DbHelper;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.TopicLocations;
import com.mm.professional.model.VideoResponse;
import com.mm.professional.model.VideokeyResponse;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mm.professional.utils.StorageUtil;
import com.mm.professional.utils.VideoControllerView;
import com.mm.professional.utils.VideoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each interface has one job here: SurfaceHolder.Callback attaches the player to the surface,
 * OnPreparedListener starts playback, MediaPlayerControl lets VideoControllerView drive the
 * player, OnClickListener serves the buttons, and DataTransfer is handed to the location adapter.
 */
public class VideoPlayFragment extends Fragment implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl
        , View.OnClickListener, DataTransfer {
    /**
     * Toolbar title read in onAttach. onDetach puts it back when no stored home section picks
     * another title, and it stays empty if the toolbar text view could not be read.
     */
    private String parentTitle = "";
    private VideoControllerView controller;
    private String mvideodsc;
    private TextView videoDescTopic;
    private String name = "";
    private String id = "";
    private TextView mLCitationText;
    private MediaPlayer mediaPlayer;
    private FrameLayout frameLayout;
    private SurfaceView videoSurface;
    private View mRootView;
    private ImageView ivBmPrevious, ivBmNext, ivBmFavorite, mIvLcAbout;
    private LinearLayout videolayout;
    private Button button2, button1;
    private LinearLayout locationlayout;
    private DbHelper dbHelper;
    private ProgressBar progressBar;
    private View upperdummy;
    private View lowerdummy;
    private View leftdummy;
    private View rightdummy;
    private LinearLayout containerr;
    private ScrollView lowerview;
    private TextView textView;
    private Toolbar toolbarView;
    private TextView errtextview2;
    private LinearLayout mErrorPage;
    private RelativeLayout home_rel, mCommonBottomBar;
    private TextView mTvTitle, mTvRelatedTopic;
    private String mRelatedTopicName, mRelatedTopicID;
    private String mLCitation;
    private StorageUtil mStore;
    /**
     * True while the in-memory favorite lists hold an entry for this video that is not yet saved;
     * the next favorite tap saves the lists and clears the flag.
     */
    private boolean added = false;
    /**
     * Stays empty until the About button is tapped, which sets it to "AboutHomeFragment"; the next
     * button acts only on that value.
     */
    private String nextFragment = "";
    /**
     * Starts as the "path" argument, which also serves as the video id when matching JSON entries,
     * and is replaced by the full downloaded file path when a local copy is played.
     */
    private String mVideopath = "";
    /**
     * Playback position in milliseconds, saved by onPause only while playing and used by onResume
     * to seek before restarting; it is 0 until the first save.
     */
    private int posi;
    /**
     * Read from the arguments, where getValues uses "searchType" or any non-null value to choose
     * how the arguments are read; getVideoFromLoop later overwrites it with the chosen stream URL.
     */
    private String mVideoURL = "";
    /**
     * Set and cleared only by toggleFullScreen; the back key and the previous button leave full
     * screen first instead of leaving the screen.
     */
    private boolean fullview;
    /**
     * Holds the string "true", "false" or empty as returned by VideoUtils.checkVideoFileExist and
     * is compared as text; "true" means a downloaded copy is played, and it also picks the
     * analytics flag.
     */
    private String filePresent = "";
    private ProfessionalApplication application;
    /**
     * Three parallel lists: entry i of each describes the same favorite, so every add and remove
     * touches all three at the same index.
     */
    private List<String> favVideos_CategoryList;
    private List<String> favVideos_TopicList;
    private List<String> favVideos_UrlList;
    /**
     * Four parallel shortcut lists that follow the same index rule; they are read here only so
     * that removing a favorite can also remove its shortcut.
     */
    private List<String> shortcut_TopicList;
    private List<String> shortcut_UrlList;
    private List<String> shortcut_SectionList;
    private List<String> shortcut_ChapterList;
    private List<VideoResponse> mVideosFraTempMediaList;
    private List<VideoResponse> mVideosFraResponseList;
    RecyclerView locationRecyclerView;
    Object videoArgument;
    /**
     * Locations of the current video, copied by setListView into topicNames and topicIds, which
     * are parallel lists given to the location adapter.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> topicNames, topicIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_video_play, container, false);
        // initialization must come first, since it finds the views and creates mStore, mediaPlayer
        // and controller that every later step uses.
        initialization();
        getVideojsondata();
        setViews();
        getValues();
        getDisplay();

        // The root view has to hold focus, or the key listener below never receives the back key.
        mRootView.setFocusableInTouchMode(true);
        mRootView.requestFocus();
        mRootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half is handled, so one press acts once. In full screen the
                // press only exits full screen and is consumed. Otherwise the player is released
                // and false is returned, so the activity's own back handling still runs.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (fullview) {
                        toggleFullScreen();
                        return true;
                    }
                    stopPlaying();
                }
                return false;
            }
        });
        return mRootView;

    }

    /**
     * Gives the location panel a 0.2 weight and a 10dp left margin when the smallest screen side
     * is at least 600dp. For example, 1200x1920 pixels at density 2.0 is 600x960dp, so the change
     * applies.
     */
    private void getDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float dpiHeight = screenHeight / dm.density;
        float dpiWidth = screenWidth / dm.density;
        if (Math.min(dpiWidth,dpiHeight) >= 600.0f){
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param.weight = 0.2f;
            locationlayout.setLayoutParams(param);
            // LinearLayout.LayoutParams extends MarginLayoutParams, so this cast returns the
            // object just set and the margin is written into it directly.
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) locationlayout.getLayoutParams();
            marginLayoutParams.leftMargin =  (int) (10 * getResources().getDisplayMetrics().density); // margin in pixels
        }
    }

    private void getValues() {
        // getArguments must not be null here. "videoResponse" holds either a VideoResponse or the
        // video name as a String, and "path" holds a file path or the catalog id.
        videoArgument = getArguments().getSerializable("videoResponse");
        mVideopath = getArguments().getString("path");
        mVideoURL = getArguments().getString("mVideoURL");
        this.mvideodsc = getArguments().getString("videodescription");

        // mVideosFraTempMediaList and mVideosFraResponseList are the same list object (see
        // getVideojsondata), so index i is the same video in both. If several entries share the
        // id, the last one wins. A null path matches nothing, because equalsIgnoreCase(null) is
        // false. A missing or empty videos file leaves the list null and skips the lookup.
        for(int i=0;mVideosFraTempMediaList!=null && i<mVideosFraTempMediaList.size();i++){
            if(mVideosFraTempMediaList.get(i).getVideoId().equalsIgnoreCase(mVideopath)){
                mvideodsc=mVideosFraResponseList.get(i).getVasontDescription();
                mRelatedTopicName = mVideosFraResponseList.get(i).getRelatedTopicName();
                mRelatedTopicID = mVideosFraResponseList.get(i).getRelatedTopicId();
                mLCitation = mVideosFraResponseList.get(i).getCitation();
            }
        }

        // A VideoResponse argument overrides any values found by the loop above. Its isOnline flag
        // alone decides between a catalog lookup and playing the "path" argument as given.
        if (videoArgument instanceof VideoResponse) {
            VideoResponse videoResponse = (VideoResponse) videoArgument;
            name = videoResponse.getName();
            id = videoResponse.getVideoId();
            this.mvideodsc = videoResponse.getVasontDescription();
            mLCitation = videoResponse.getCitation();
            mRelatedTopicID = videoResponse.getRelatedTopicId();
            mRelatedTopicName = videoResponse.getRelatedTopicName();
            if (videoResponse.isOnline()){
                filePresent = "false";
                getVideoFromCatalog(id);
            }else {
                filePresent = "true";
                videopl(mVideopath);
            }
        } else {
            // Both branches set the same fields: videoArgument is taken as the video name and the path
            // argument as the catalog id. With a null mVideoURL, name and filePresent both stay
            // empty, so the catalog branch below runs.
            if (mVideoURL != null) {
                if (mVideoURL.equals("searchType")) {
                    name = (String) videoArgument;
                    id = getArguments().getString("path");
                    filePresent = VideoUtils.checkVideoFileExist(name);
                }else if (videoArgument instanceof String) {
                    name = (String) videoArgument;
                    id = getArguments().getString("path");
                    filePresent = VideoUtils.checkVideoFileExist(name);
                }
            }

            // The file name drops every non-word, non-space character, as getVideoFromCatalog,
            // onVideo and the downloaded files do: "Knee: Exam" is "Knee Exam.mp4". The name
            // itself is kept for the title, the favorite and the location lookup.
            String videoName = name.replaceAll("[^\\w\\s]", "");

            // Any value other than "true", including an empty string, is forced to "false" here so
            // that the analytics call below reports the streamed case.
            if (filePresent.equals("true")) {
                mVideopath = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos").getAbsolutePath() + "/" + videoName + ".mp4";
                videopl(mVideopath);
            } else {
                filePresent = "false";
                getVideoFromCatalog(id);
            }
        }

        // Description and citation are HTML and go through Html.fromHtml; a null value leaves the
        // text view as the layout set it.
        if (mvideodsc!=null){videoDescTopic.setText(Html.fromHtml(mvideodsc));}
        if (mLCitation!=null){mLCitationText.setText(Html.fromHtml(mLCitation));}
        mTvTitle.setText(name);

        // Entries are matched by name, ignoring case. When several entries match, each one builds
        // a new adapter, so the last match is what the list shows. An entry without topic
        // locations falls back to a single row for its related topic.
        if (mVideosFraTempMediaList != null) {
            for (int i = 0; i < mVideosFraTempMediaList.size(); i++) {
                VideoResponse videoResponse = mVideosFraTempMediaList.get(i);
                if (name.equalsIgnoreCase(videoResponse.getName())) {

                    if (videoResponse.getTopicLocations()!=null){
                        setListView(videoResponse.getTopicLocations());
                    }else {
                        topicNames = new ArrayList<>();
                        topicIds = new ArrayList<>();
                        topicNames.add(mRelatedTopicName);
                        topicIds.add(mRelatedTopicID);
                        callRecyclerAdapter(topicNames, topicIds);
                    }
                }
            }
        }

        // The lists come from storage on every view creation, so a favorite change made elsewhere
        // is seen when this screen next opens.
        favVideos_CategoryList = mStore.getListString("videosCategoryName_fav");
        favVideos_TopicList = mStore.getListString("videosTopicName_fav");
        favVideos_UrlList = mStore.getListString("videosTopicUrl_fav");

        // A video that is not yet a favorite is appended in memory only and added is set; nothing
        // is saved until the favorite button is tapped. A video that is already listed just shows
        // the active icon.
        if (!favVideos_TopicList.contains(name)) {
            added = true;
            favVideos_CategoryList.add("Videos");
            favVideos_TopicList.add(name);
            favVideos_UrlList.add(id);
        } else {
            ivBmFavorite.setImageResource(R.drawable.favoriteactive);
        }

        shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");

        // The analytics event is the same in both cases apart from the last value: "0" for a local
        // file and "1" for a stream.
        if (filePresent.equalsIgnoreCase("true")) {
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Video_View", AnalyticsUtils.getInstance().getTitle(name), "", "0");
        } else {
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Video_View", AnalyticsUtils.getInstance().getTitle(name), "", "1");
        }
    }

    /**
     * The catalog lookup in getVideoUrl uses the id field, which getValues sets before calling
     * here. Without a network a downloaded copy is still played if one exists; otherwise the
     * not-connected error page is shown.
     */
    private void getVideoFromCatalog(String videoId) {
        if (application.isNetworkAvailable()) {
            callVideoKeyApi();
        } else {
            if (name != null) {
                filePresent = VideoUtils.checkVideoFileExist(name);
                if ("true".equals(filePresent)) {
                    // mkdirs makes sure the downloadvideos directory exists before the path inside
                    // it is built.
                    File file = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String videoName = name.replaceAll("[^\\w\\s]", "");
                    mVideopath = file.getAbsolutePath() + "/" + videoName + ".mp4";
                    videopl(mVideopath);

                } else {
                    mErrorPage.bringToFront();
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }
            } else {
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                errtextview2.setText(R.string.not_connected);
            }
        }
    }

    private void callVideoKeyApi() {
        // The account id and policy key are cached in storage. When both are empty they are
        // fetched once and saved, and when both are set they are reused. If only one of them is
        // stored, neither branch runs and no lookup starts.
        if (mStore.getString("videoAccId").equals("") && mStore.getString("videoPolicyKey").equals("")) {

            RetrofitRestClient restClient = new RetrofitRestClient();
            Call<VideokeyResponse> call = restClient.urlInfoRetrofit(Configuration.BASE_URL).getvideoKeyResponse("example-app/v1/videokey");
            call.enqueue(new Callback<VideokeyResponse>() {
                @Override
                public void onResponse(Call<VideokeyResponse> call, Response<VideokeyResponse> response) {
                    // A response without a body, such as an error status, does nothing, so the
                    // progress bar keeps showing.
                    VideokeyResponse videokeyResponse = response.body();
                    if (videokeyResponse != null) {
                        String accId = videokeyResponse.getAccountId();
                        String policyKey = videokeyResponse.getPolicyKey();
                        mStore.setString("videoAccId", accId);
                        mStore.setString("videoPolicyKey", policyKey);
                        getVideoUrl(accId, policyKey);
                    }
                }

                @Override
                public void onFailure(Call<VideokeyResponse> call, Throwable t) {
                    // On a network failure the error page is hidden and the spinner stopped, and
                    // only a toast tells the user.
                    mErrorPage.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "We could not process your request now.\n Please try again later", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            });

        } else if (!mStore.getString("videoAccId").equals("") && !mStore.getString("videoPolicyKey").equals("")) {
            getVideoUrl(mStore.getString("videoAccId"), mStore.getString("videoPolicyKey"));
        }
    }

    /**
     * A Catalog built from the cached credentials looks up the id field; the result arrives
     * asynchronously through the listener.
     */
    private void getVideoUrl(String accId, String policyKey) {
        final EventEmitterImpl eventEmitter = new EventEmitterImpl();
        Catalog catalog = new Catalog(eventEmitter, accId, policyKey);

        catalog.findVideoByID(id, new VideoListener() {
            @Override
            public void onVideo(Video video) {
                video.getStillImageUri();
                mErrorPage.setVisibility(View.GONE);
                // For a VideoResponse argument the downloaded file is checked again by name, so a
                // video marked online that was since downloaded plays from the file. A String
                // argument keeps the filePresent set by getValues, which is "false" on this path.
                // A null argument always streams.
                if (videoArgument != null) {
                    if (videoArgument instanceof VideoResponse) {
                        VideoResponse videoResponse = (VideoResponse) videoArgument;
                        name = videoResponse.getName();
                        filePresent = VideoUtils.checkVideoFileExist(name);
                    }
                    if ("true".equals(filePresent)) {
                        File file = new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String videoName = name.replaceAll("[^\\w\\s]", "");
                        mVideopath = file.getAbsolutePath() + "/" + videoName + ".mp4";
                        videopl(mVideopath);
                    } else {
                        filePresent = "false";
                        getVideoFromLoop(video);
                    }
                } else {
                    getVideoFromLoop(video);
                }
            }

            @Override
            public void onError(String error) {
                ProfessionalApplication professionalApplication = ((ProfessionalApplication) getActivity().getApplication());
                if (professionalApplication != null && !professionalApplication.isNetworkAvailable()) {
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.not_connected);
                }
                // The checks are independent, so one error can both show the offline page and
                // trigger another of these actions.
                if (error.contains("No data")) {
                    //Video is not available on the service
                    if (getActivity()!=null) {
                        Toast.makeText(getActivity(), getString(R.string.videoTxt) + " " + name + " " + getString(R.string.notAvailableInServer), Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    }
                }
                // Clearing both cached values makes callVideoKeyApi take its fetch branch, which
                // gets new credentials and repeats the lookup.
                if (error.contains("missing") || error.contains("invalid")){
                    mStore.setString("videoAccId","");
                    mStore.setString("videoPolicyKey","");
                    callVideoKeyApi();
                }
            }
        });
    }

    private void getVideoFromLoop(Video video) {
        // Only the MP4 delivery collection is used. Each source's "size" property is read in the
        // order of sources.toArray(), and the same order is used to map back from size to source.
        SourceCollection sc = video.getSourceCollections().get(DeliveryType.MP4);
        Set<Source> sources = sc.getSources();
        final int[] smallestSourceIndex = {0};
        int sizeSources = sources.size();
        List<Integer> videoSize = new ArrayList<>();
        for (int i = 0; i < sizeSources; i++) {
            videoSize.add((Integer) ((Source) sources.toArray()[i]).getProperties().get("size"));
        }

        // After sorting, the first entry is the smallest size. The loop below keeps the first
        // source index whose size matches it, and the index stays 0 if none matches.
        Collections.sort(videoSize);
        // Pick the source with the smallest file size
        for (int i = 0; i < videoSize.size(); i++) {
            if ((Integer) ((Source) sources.toArray()[i]).getProperties().get("size") == videoSize.get(0)) {
                smallestSourceIndex[0] = i;
                break;
            }
        }

        // The chosen URL replaces mVideoURL and is played through the Uri overload, which, unlike
        // the String overload, does nothing when the player is null.
        mVideoURL = ((Source) sources.toArray()[smallestSourceIndex[0]]).getUrl();
        videopl(Uri.parse(mVideoURL));
    }

    /**
     * Heights of 0 with a weight let the parent LinearLayout share out its height by weight.
     * Landscape gives the video 0.9 against 0.2 for the description and for each spacer, and shows
     * the side spacers. Portrait uses 0.8, 0.8 and 0.5 and hides the side spacers.
     */
    private void setViews() {

        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            leftdummy.setVisibility(View.VISIBLE);
            rightdummy.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param.weight = 0.9f;
            videolayout.setLayoutParams(param);

            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param1.weight = 0.2f;
            lowerview.setLayoutParams(param1);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param2.weight = 0.2f;
            upperdummy.setLayoutParams(param2);

            LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param3.weight = 0.2f;
            lowerdummy.setLayoutParams(param3);

        } else {
            leftdummy.setVisibility(View.GONE);
            rightdummy.setVisibility(View.GONE);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param.weight = 0.8f;
            videolayout.setLayoutParams(param);

            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param1.weight = 0.8f;
            lowerview.setLayoutParams(param1);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param2.weight = 0.5f;
            upperdummy.setLayoutParams(param2);

            LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            param3.weight = 0.5f;
            lowerdummy.setLayoutParams(param3);

        }
    }

    /**
     * One try block covers every lookup, so an exception leaves the fields after the failing step
     * unset; the exception is only printed.
     */
    private void initialization() {
        try {

            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            mediaPlayer = new MediaPlayer();
            controller = new VideoControllerView(getActivity());
            application = (ProfessionalApplication) getActivity().getApplication();
            mTvTitle = mRootView.findViewById(R.id.mTvTitle);
            mErrorPage = mRootView.findViewById(R.id.mErrorPage);
            errtextview2 = mRootView.findViewById(R.id.errtextview2);
            button1 = mRootView.findViewById(R.id.button1);
            button2 = mRootView.findViewById(R.id.button2);
            ivBmFavorite = mRootView.findViewById(R.id.mIvBmbFavorite);
            ivBmNext = mRootView.findViewById(R.id.mIvBmbNext);
            ivBmPrevious = mRootView.findViewById(R.id.mIvBmbPrevious);
            mIvLcAbout = mRootView.findViewById(R.id.mIvLcAbout);
            frameLayout = mRootView.findViewById(R.id.videoSurfaceContainer);
            lowerview = mRootView.findViewById(R.id.desc_layout);
            dbHelper = new DbHelper(getActivity().getApplicationContext());
            locationRecyclerView = mRootView.findViewById(R.id.location_listview);
            upperdummy = mRootView.findViewById(R.id.upperdummy);
            lowerdummy = mRootView.findViewById(R.id.lowerdummy);
            leftdummy = mRootView.findViewById(R.id.left);
            rightdummy = mRootView.findViewById(R.id.right);
            containerr = mRootView.findViewById(R.id.video_container);
            videolayout = mRootView.findViewById(R.id.videolayout);
            videoDescTopic = mRootView.findViewById(R.id.txt_description);
            mLCitationText = mRootView.findViewById(R.id.mLCitationText);
            videoSurface = mRootView.findViewById(R.id.videoSurface);
            locationlayout = mRootView.findViewById(R.id.locationlayout);
            progressBar = mRootView.findViewById(R.id.progress);
            // The spinner stays in front until onPrepared or a failed key request hides it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
            mCommonBottomBar = mRootView.findViewById(R.id.mCommonBottomBar);
            // Setting up and configuring the SurfaceView and SurfaceHolder
            final SurfaceHolder videoHolder = videoSurface.getHolder();
            // Any touch on the video shows the controller. Returning false leaves the event for
            // other handlers.
            videoSurface.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    controller.show();
                    return false;
                }
            });
            // Registering this fragment means surfaceCreated and surfaceDestroyed attach the
            // player to the surface and detach it again.
            videoHolder.addCallback(VideoPlayFragment.this);
            videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            //Buttons
            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
            mIvLcAbout.setOnClickListener(this);
            ivBmPrevious.setOnClickListener(this);
            ivBmNext.setOnClickListener(this);
            ivBmFavorite.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the orientation weights again when the configuration changes while this fragment
        // is kept.
        setViews();
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            // The position is saved only while playing, so pausing an already paused player keeps
            // the earlier saved position.
            if (mediaPlayer.isPlaying()) {
                posi = mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.pause();
        }
        super.onPause();
    }

    /**
     * After this call mediaPlayer is null: the control methods become no-ops that return 0 or
     * false, and only the String form of videopl creates a new player.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The player made with this view goes with it, however the screen is left. Unlike stop,
        // release is allowed in every player state.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before the view exists. It remembers the toolbar title for onDetach, shows the
        // toolbar and whitens the home background; a missing view is only printed.
        super.onAttach(activity);
        try {
            textView = (activity.findViewById(R.id.toolbartext));
            parentTitle = textView.getText().toString();
            toolbarView = (activity.findViewById(R.id.toolbar));
            toolbarView.setVisibility(View.VISIBLE);
            home_rel = (activity.findViewById(R.id.home_rel));
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The About flag wins and is cleared, and the title becomes the video name. Otherwise
            // the stored "Home" section picks the title. For example, after the About button sets
            // "Home" to "HomePage", no section matches, so the first chain falls back to
            // parentTitle.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (name != null) {
                    textView.setText(name);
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
            } else if (mStore.getString("HomeFav").equalsIgnoreCase("VideosFavorite")) {
                textView.setText(R.string.videofavorites);
            } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                textView.setText(R.string.favourites);
            } else
                textView.setText(getString(R.string.videos));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume a player that exists but is not playing is moved to the saved position
        // and started.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            seekTo(posi);
            start();
        }
        // textView is null when onAttach could not find the toolbar text, and the catch covers
        // that case.
        try {
            textView.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface can be destroyed while the player still exists, so the display is detached
        // to stop it from drawing to a released surface.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // We can now safely set the media player instance on the controller
        controller.setMediaPlayer(VideoPlayFragment.this);

        // We also identify the anchor view for the controller, in this case our
        // container Frame Layout
        FrameLayout container = mRootView.findViewById(R.id.videoSurfaceContainer);
        controller.setAnchorView(container);

        // Kick off video playback
        mp.start();

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // The paused position too, so the controller keeps its place while paused.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        // Always reports 0, both for local files and for streams.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return fullview;
    }

    @Override
    public void toggleFullScreen() {
        // The mode is chosen from the description's visibility, which only this method changes in
        // the code shown, so it stays in step with fullview. Full screen hides the description,
        // locations, bottom bar, title and toolbar, blackens the backgrounds and drops the
        // container's top margin; the other branch undoes each step and sets the margin back to
        // 10dp.
        if (lowerview.getVisibility() == View.VISIBLE) {
            lowerview.setVisibility(View.GONE);
            upperdummy.setVisibility(View.VISIBLE);
            lowerdummy.setVisibility(View.VISIBLE);
            containerr.setBackgroundColor(Color.BLACK);
            fullview = true;
            locationlayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) containerr.getLayoutParams();
            marginLayoutParams.topMargin = (int) (0 * getResources().getDisplayMetrics().density); // margin in pixels
            mCommonBottomBar.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.black));

        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            lowerview.setVisibility(View.VISIBLE);
            upperdummy.setVisibility(View.GONE);
            lowerdummy.setVisibility(View.GONE);
            containerr.setBackgroundColor(Color.WHITE);
            fullview = false;
            locationlayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) containerr.getLayoutParams();
            marginLayoutParams.topMargin = (int) (10 * getResources().getDisplayMetrics().density); // margin in pixels
            mCommonBottomBar.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            toolbarView.setVisibility(View.VISIBLE);
            home_rel.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }
    }

    /**
     * setDataSource followed by prepareAsync; onPrepared starts the video later. Any exception,
     * such as a second setDataSource on a player that already has a source, is only logged, and
     * the spinner then stays visible.
     */
    private void videopl(Uri videoUrl) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(getActivity(), videoUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(VideoPlayFragment.this);
            }
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Unlike the Uri overload, this one makes a new player when stopPlaying has released the old
     * one, so a later local play can still work.
     */
    private void videopl(String videoUrl) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(getActivity(), Uri.parse(videoUrl));
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(VideoPlayFragment.this);
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(getActivity(), Uri.parse(videoUrl));
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(VideoPlayFragment.this);
            }

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    private void getVideojsondata() {

        try {
            // The file read is filesDirectory/VERSION2/Json/VIDEOS.json. popBackStack is
            // asynchronous, so the read is still attempted when the version directory is missing.
            // An IOException is only logged and leaves both lists unset.
            File file3 = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            if (!file3.exists())
                getFragmentManager().popBackStack();

            File filepath = new File(file3.getAbsolutePath(), "Json");
            File files = new File(filepath.getAbsolutePath(), Configuration.VIDEOS + ".json");
            String jsonObject = HomeActivity.readFile(files.getAbsolutePath());
            Gson gson = new Gson();
            mVideosFraResponseList = gson.fromJson(jsonObject, new TypeToken<List<VideoResponse>>() {
            }.getType());
            VideoUtils.checkVideoExist(mVideosFraResponseList);
            mVideosFraTempMediaList = new ArrayList<>();
            mVideosFraTempMediaList = mVideosFraResponseList;
        } catch (IOException e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onClick(View v) {
        // button1 and button2 are the error page's actions: they open Wi-Fi settings or go back.
        if (button1 == v) {
            ProfessionalApplication.openWifiSettings();

        } else if (button2 == v) {
            getActivity().onBackPressed();

        } else if (ivBmPrevious == v) {
            try {
                // When opened from the "videos" search source the activity is finished, but the
                // steps below still run on it.
                String source = getArguments().getString("SearchActivity");
                if (VideoFragment.videoFragm != null) {
                    VideoFragment.videoFragm.blockLayout.setVisibility(View.GONE);
                }
                if ((source != null) && source.equalsIgnoreCase("videos")) {
                    getActivity().finish();
                }
                if (fullview) {
                    this.toggleFullScreen();
                } else {
                    this.stopPlaying();
                    getActivity().onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mIvLcAbout == v) {

            // The player is released before the About fragment is added on top with add rather
            // than replace. This screen stays underneath without a player, and the back stack
            // entry is named "VideoPlayAbout".
            stopPlaying();
            Bundle bundle = new Bundle();
            mStore.setString("Home", "HomePage");
            // nextFragment is put in the bundle before it is assigned below, so the first About
            // tap sends an empty value and later taps send "AboutHomeFragment".
            bundle.putString("nextFragment", nextFragment);
            bundle.putString("topicId", mRelatedTopicID);
            bundle.putString("topicName", mRelatedTopicName);

            VideoResponse videoResponse = new VideoResponse();
            videoResponse.setVideoId(id);
            videoResponse.setName(name);
            videoResponse.setVasontDescription(mvideodsc);
            videoResponse.setRelatedTopicId(mRelatedTopicID);
            videoResponse.setRelatedTopicName(mRelatedTopicName);
            videoResponse.setCitation(mLCitation);
            bundle.putSerializable("videoResponse", videoResponse);

            bundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
            nextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);


            getFragmentManager().beginTransaction().add(R.id.container_fragment,
                    aboutHomeFragment, "AboutHomeFragment").addToBackStack("VideoPlayAbout").commit();
            ivBmNext.setVisibility(View.VISIBLE);

        } else if (ivBmNext == v) {
            // Acts only after About has been opened once. It repeats the About step without the
            // SearchActivity key.
            if (nextFragment.equals("AboutHomeFragment")) {

                stopPlaying();

                Bundle bundle = new Bundle();
                mStore.setString("Home", "HomePage");
                bundle.putString("nextFragment", nextFragment);
                bundle.putString("topicId", mRelatedTopicID);
                bundle.putString("topicName", mRelatedTopicName);
                VideoResponse videoResponse = new VideoResponse();
                videoResponse.setVideoId(id);
                videoResponse.setName(name);
                videoResponse.setVasontDescription(mvideodsc);
                videoResponse.setRelatedTopicId(mRelatedTopicID);
                videoResponse.setRelatedTopicName(mRelatedTopicName);
                videoResponse.setCitation(mLCitation);
                bundle.putSerializable("videoResponse", videoResponse);

                nextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);


                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        aboutHomeFragment, "AboutHomeFragment").addToBackStack("VideoPlayAbout").commit();

            }

        } else if (ivBmFavorite == v) {
            Favorite1Items favorite1ItemsObj = mStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items favorite2ItemsObj = mStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items favorite3ItemsObj = mStore.getObject("Favorite3", Favorite1Items.class);
            // Saving first means a pending entry (added) becomes a real favorite. In the remove
            // branch the lists are saved again after the removal.
            mStore.putListString("videosCategoryName_fav", favVideos_CategoryList);
            mStore.putListString("videosTopicName_fav", favVideos_TopicList);
            mStore.putListString("videosTopicUrl_fav", favVideos_UrlList);
            if (added) {
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                added = false;
            } else {
                if (favVideos_TopicList.contains(name)) {
                    // Example: favorites "A","B" with name "B" give index 1, and that index is
                    // removed from all three lists. Any of the three stored favorite slots holding
                    // that name is cleared.
                    int nameIndex = favVideos_TopicList.indexOf(name);
                    if (nameIndex != -1) {
                        if (favorite1ItemsObj.getName() != null && favorite1ItemsObj.getName().equals(favVideos_TopicList.get(nameIndex)))
                            mStore.putObject("Favorite1", null);
                        if (favorite2ItemsObj.getName() != null && favorite2ItemsObj.getName().equals(favVideos_TopicList.get(nameIndex)))
                            mStore.putObject("Favorite2", null);
                        if (favorite3ItemsObj.getName() != null && favorite3ItemsObj.getName().equals(favVideos_TopicList.get(nameIndex)))
                            mStore.putObject("Favorite3", null);
                        favVideos_CategoryList.remove(nameIndex);
                        favVideos_TopicList.remove(nameIndex);
                        favVideos_UrlList.remove(nameIndex);
                        mStore.putListString("videosCategoryName_fav", favVideos_CategoryList);
                        mStore.putListString("videosTopicName_fav", favVideos_TopicList);
                        mStore.putListString("videosTopicUrl_fav", favVideos_UrlList);
                        if (shortcut_TopicList != null && shortcut_TopicList.size() != 0) {
                            // Shortcut entries below pinnedCount are counted by it. Removing "B"
                            // at shortcut index 0 with a count of 2 leaves the count at 1.
                            int shortList_index = shortcut_TopicList.indexOf(name);
                            if (shortList_index != -1) {
                                int count = mStore.getInt("pinnedCount");
                                if (shortList_index < count) {
                                    mStore.setInt("pinnedCount", --count);
                                }
                                shortcut_TopicList.remove(shortList_index);
                                shortcut_UrlList.remove(shortList_index);
                                shortcut_SectionList.remove(shortList_index);
                                shortcut_ChapterList.remove(shortList_index);

                                mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                                mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                                mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                                mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                            }
                        }
                    }
                    ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    added = true;
                    // keep the video pending so the next tap adds it back to favorites
                    favVideos_CategoryList.add("Videos");
                    favVideos_TopicList.add(name);
                    favVideos_UrlList.add(id);
                }
            }
        }
    }

    public void internalBackpress() {
        try {
            // The search "videos" source finishes the activity. Otherwise only the top back stack
            // entry is popped, and the activity is finished when the stack is empty. For example,
            // an open About fragment has the entry name "VideoPlayAbout", so it takes the plain
            // pop branch.
            String source = getArguments().getString("SearchActivity");
            if (source != null && source.equalsIgnoreCase("videos")) {
                getActivity().finish();
            } else {
                int count = getFragmentManager().getBackStackEntryCount();
                String tag = "";
                if (count >= 1) {
                    tag = getFragmentManager().getBackStackEntryAt(count - 1).getName();
                }
                if (tag.equals("videoResponse")) {
                    getFragmentManager().popBackStack();
                    // A pending entry (added) is in the list but not a favorite.
                    if (added || !favVideos_TopicList.contains(name)) {
                        ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    } else {
                        ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                    }
                } else {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list gives empty name and id lists, so the adapter shows no rows.
     */
    private void setListView(List<TopicLocations> multiLocation) {
        this.multiLocation = new ArrayList<>();
        this.topicNames = new ArrayList<>();
        this.topicIds = new ArrayList<>();
        this.multiLocation = multiLocation;
        if (this.multiLocation != null) {
            for (int i = 0; i < this.multiLocation.size(); i++) {
                this.topicNames.add(this.multiLocation.get(i).getTopicName());
                this.topicIds.add(this.multiLocation.get(i).getTopicId());
            }
        }

        callRecyclerAdapter(this.topicNames, this.topicIds);
    }

    private void callRecyclerAdapter(ArrayList<String> topicNames, ArrayList<String> topicIds) {
        // The adapter gets a fresh VideoResponse built from the current fields, so changes made to
        // these fields later do not reach it.
        VideoResponse videoResponse = new VideoResponse();
        videoResponse.setVideoId(id);
        videoResponse.setName(name);
        videoResponse.setVasontDescription(mvideodsc);
        videoResponse.setRelatedTopicId(mRelatedTopicID);
        videoResponse.setRelatedTopicName(mRelatedTopicName);
        videoResponse.setCitation(mLCitation);

        RecyclerLocationAdapter rlAdapter = new RecyclerLocationAdapter(getActivity(), this, topicNames,
                topicIds, true, videoResponse);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(rlAdapter);
    }

    @Override
    public void setvalues(boolean msg) {
        if (msg) {
            stopPlaying();
        }
    }

}
