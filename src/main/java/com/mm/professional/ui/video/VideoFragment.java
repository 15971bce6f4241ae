package com.mm.professional.ui.video;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.HomeTitles;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.VideoResponse;
import com.mm.professional.services.ConnectionDetector;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.StorageUtil;
import com.mm.professional.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of videos from Json/<VIDEOS>.json. A tap opens VideoPlayFragment over the list: a
 * downloaded video plays from its file, any other one is streamed, which needs a connection.
 */
public class VideoFragment extends Fragment implements View.OnClickListener {

    /** The instance on screen, or null. The video screen and HomeActivity hide its blockLayout. */
    public static VideoFragment videoFragm;

    /** The overlay that blocks the list while a video is opening. */
    public View blockLayout;

    private StorageUtil mStore;
    private TextView textView;
    private String parentTitle = "";
    private ImageView ivBmNext;
    private List<VideoResponse> videoList;
    private String nextFragment = "";
    private Bundle nextBundle = null;

    public VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        videoFragm = this;
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        blockLayout = rootView.findViewById(R.id.pBarLayout);
        ivBmNext = rootView.findViewById(R.id.mIvBmbNext);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
        // Fields outlive the view when the list comes back from the back stack, so a video
        // opened earlier keeps Next visible.
        if (nextBundle != null) ivBmNext.setVisibility(View.VISIBLE);

        getVideoList();
        List<String> names = new ArrayList<>();
        if (videoList != null) {
            for (VideoResponse video : videoList) {
                names.add(video.getName());
            }
        }
        ListView listView = rootView.findViewById(R.id.mLvVideos);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openVideo(videoList.get(position));
            }
        });
        return rootView;
    }

    /**
     * Reads <filesDirectory>/<VERSION2>/Json/<VIDEOS>.json and marks each video that is not
     * downloaded as online. A missing version directory pops the back stack.
     */
    private void getVideoList() {
        File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        if (!file.exists()) {
            getFragmentManager().popBackStack();
        }
        File json = new File(new File(file.getAbsolutePath(), "Json"), Configuration.VIDEOS + ".json");
        try {
            String str = HomeActivity.readFile(json.getAbsolutePath());
            videoList = new Gson().fromJson(str, new TypeToken<List<VideoResponse>>() {
            }.getType());
            VideoUtils.checkVideoExist(videoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the player over the list with the video, its local file path (played when the video
     * is downloaded), its id and its description. A video that is neither downloaded nor
     * reachable only gets a dialog.
     */
    private void openVideo(VideoResponse video) {
        ConnectionDetector detector = new ConnectionDetector(getActivity().getApplicationContext());
        if (VideoUtils.checkVideoFileExist(video.getName()).equals("false") && !detector.isConnectingToInternet()) {
            new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage("Please turn on your internet connection and try again later").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            }).show();
            return;
        }
        mStore.setString("HomeFav", "HomeFav");
        mStore.setString("Home", "HomePage");
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoResponse", video);
        // Downloaded videos are <files dir>/downloadvideos/<name without punctuation>.mp4.
        bundle.putString("path", new File(ProfessionalApplication.getFilesDirectory(), "downloadvideos").getAbsolutePath()
                + "/" + video.getName().replaceAll("[^\\w\\s]", "") + ".mp4");
        bundle.putString("mVideoURL", video.getVideoId());
        bundle.putString("videodescription", video.getVasontDescription());
        // Kept so Next can reopen this video after Back; a later About is then dropped.
        nextBundle = bundle;
        nextFragment = "";
        showPlayer(bundle);
        ivBmNext.setVisibility(View.VISIBLE);
    }

    // The overlay stops further taps until the player is left (its Previous, or Back).
    private void showPlayer(Bundle bundle) {
        blockLayout.setVisibility(View.VISIBLE);
        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
        videoPlayFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment)
                .addToBackStack("videoResponse").commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mIvLcAbout) {
            // About gets the nextFragment from before this tap; AboutHomeFragment rebuilds this
            // list from the back-stack name "videoFragment".
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", nextFragment);
            nextFragment = "AboutHomeFragment";
            nextBundle = null;
            openAbout(bundle);
            ivBmNext.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.mIvBmbNext) {
            // The last video opened here, else About once it has been opened.
            if (nextBundle != null) {
                showPlayer(nextBundle);
            } else if (nextFragment.equals("AboutHomeFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", nextFragment);
                openAbout(bundle);
            }
        } else if (v.getId() == R.id.mIvBmbPrevious) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().onBackPressed();
            }
        }
    }

    private void openAbout(Bundle bundle) {
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                .addToBackStack("videoFragment").commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
            textView.setText(R.string.videos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            textView.setText(R.string.videos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoFragm == this) {
            videoFragm = null;
        }
    }

    /**
     * Puts back the title of the screen underneath. AboutClicked (set when About rebuilds this
     * list) is used once: a Resources parent then keeps the Videos title. Otherwise "Home" picks
     * the title; an unknown value restores the parent title, or Videos when that was empty or About's.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (parentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    textView.setText(R.string.videos);
                } else {
                    textView.setText(parentTitle);
                }
            } else if (HomeTitles.of(mStore) != 0) {
                textView.setText(HomeTitles.of(mStore));
            } else if (parentTitle.equalsIgnoreCase("") || parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
                textView.setText(R.string.videos);
            } else {
                textView.setText(parentTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
