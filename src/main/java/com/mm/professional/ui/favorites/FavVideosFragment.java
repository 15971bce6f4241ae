/*
 * Shows the user's saved favorite videos in a list and offers previous, next and About buttons
 * over it. The favorites are read from StorageUtil as three lists under separate keys and passed
 * together to FavoriteVideosAdapter. The static bundle holds video arguments shared by every
 * instance: when it is set, the next button appears and opens VideoPlayFragment with it, after an
 * offline check. onAttach saves the current toolbar title and replaces it, and onDetach later
 * restores a title from that saved value, the "AboutClicked" flag and the stored "Home" value.
 */
package com.mm.professional.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.services.ConnectionDetector;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.favorites.adapter.FavoriteVideosAdapter;
import com.mm.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.video.VideoPlayFragment;
import com.mm.professional.utils.StorageUtil;
import com.mm.professional.utils.VideoUtils;

import java.util.List;

public class FavVideosFragment extends Fragment {

    private StorageUtil mStore;
    /**
     * Toolbar text captured in onAttach before it is overwritten; onDetach uses it to pick the
     * title to restore.
     */
    private String parentTitle = "";
    private TextView textView;
    Boolean isInternetPresent;
    /**
     * Static, so it outlives this fragment and is seen by every instance; non-null means the next
     * button shows and replays the video, while tapping About sets it back to null.
     */
    public static Bundle bundle = null;
    public ImageView ivBmNext;
    /**
     * Empty until About is tapped; the next button reopens About only when bundle is null and this
     * equals "AboutHomeFragment".
     */
    private String nextFragment ="";

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View view = inflator.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        ImageView mIvResImg = view.findViewById(R.id.mImResImg);
        mIvResImg.setImageResource(R.drawable.icon_folder_video_gray_96dp);
        ivBmNext = view.findViewById(R.id.mIvBmbNext);
        ImageView ivBmPrevious = view.findViewById(R.id.mIvBmbPrevious);
        try {
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView mIvAbout = view.findViewById(R.id.mIvLcAbout);
        mIvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle nextVarBundle =new Bundle();
                // The value is stored before nextFragment is updated, so the first About tap
                // passes an empty string and later taps pass "AboutHomeFragment".
                nextVarBundle.putString("nextFragment",nextFragment);
                nextFragment ="AboutHomeFragment";
                // Clearing the shared bundle makes the next button lead to About instead of the
                // last video.
                bundle = null;
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(nextVarBundle);
                // add keeps this fragment underneath, so popping the back stack returns here.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("favVideoragment").commit();
                // Lets the user reopen About from the next button after coming back.
                ivBmNext.setVisibility(View.VISIBLE);

            }
        });

        List<String> videosCategoryNameList = mStore.getListString("videosCategoryName_fav");
        List<String> videosTopicNameList = mStore.getListString("videosTopicName_fav");
        List<String> videosTopicUrlList = mStore.getListString("videosTopicUrl_fav");
        // The favorites count comes from the names list alone.
        HomeActivity.count = videosTopicNameList.size();


        // With no saved names, the list container is hidden and the empty-state layout is shown
        // instead.
        if (videosTopicNameList.size() != 0) {
            try {
                FavoriteVideosAdapter videosAdapter = new FavoriteVideosAdapter(getActivity(), this, videosTopicNameList, videosTopicUrlList, videosCategoryNameList, false);
                RecyclerView listView = view.findViewById(R.id.listview);
                // ItemTouchHelper turns drag and swipe gestures on the RecyclerView into calls on
                // this callback, which holds the adapter.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(videosAdapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(listView);
                listView.setLayoutManager(new LinearLayoutManager(getActivity()));
                listView.setAdapter(videosAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LinearLayout linearLayout = view.findViewById(R.id.Listview_fav);
            linearLayout.setVisibility(View.GONE);
            LinearLayout mLFavlist = view.findViewById(R.id.mLFavList);
            mLFavlist.setVisibility(View.VISIBLE);
        }

        // The next button's visibility otherwise stays as set by the layout.
        if(bundle!=null){
            ivBmNext.setVisibility(View.VISIBLE);
        }

        ivBmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bundle != null) {
                    // The video arguments keep the video location under "videoResponse".
                    String videoUrls = bundle.getString("videoResponse");
                    ConnectionDetector detector = new ConnectionDetector(getActivity().getApplicationContext());
                    isInternetPresent = detector.isConnectingToInternet();
                    // The alert appears only when the file check reports "false" and there is no
                    // connection; a stored file plays offline, and an online device plays either
                    // way.
                    if (VideoUtils.checkVideoFileExist(videoUrls).equals("false") && !isInternetPresent) {
                        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage("Please turn on your internet connection and try again later").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }).show();
                        // The button is hidden after the alert, so the user must open the video
                        // again from elsewhere.
                        ivBmNext.setVisibility(View.GONE);
                    } else {
                        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                        // Records that playback started from video favorites before the player is
                        // shown.
                        mStore.setString("HomeFav", "VideosFavorite");
                        // The shared bundle instance itself becomes the player's arguments.
                        videoPlayFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment).addToBackStack("favoriteVideosFragment").commit();
                    }

                }
                else if(nextFragment.equals("AboutHomeFragment"))
                {
                    Bundle nextVarBundle =new Bundle();
                    nextVarBundle.putString("nextFragment",nextFragment);
                    AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                    aboutHomeFragment.setArguments(nextVarBundle);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("favVideoragment").commit();
                }
            }
        });
        ivBmPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // With an empty back stack nothing happens, so this button never ends the activity
             // from here.
             if (getFragmentManager().getBackStackEntryCount() > 0) {

                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Called after super.onAttach, so getActivity already returns the host activity here.
            textView = getActivity().findViewById(R.id.toolbartext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saves the previous title before setting the video favorites title, so onDetach can put
        // it back.
        parentTitle = textView.getText().toString();
        textView.setText(R.string.videofavorites);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After About was used, the flag is cleared and the saved title is restored, except
            // that a saved "Favourites" title becomes the video favorites title. For example, a
            // parentTitle of "favourites" in any letter case yields the video favorites title.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (parentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    textView.setText(getString(R.string.videofavorites));
                } else {
                    textView.setText(parentTitle);
                }
            } else if (parentTitle.equalsIgnoreCase("") || parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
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
                    textView.setText(getString(R.string.favourites));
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
                } else {
                    textView.setText(getString(R.string.favourites));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reapplies the video favorites title on every resume, overriding any title set while
            // this fragment was not resumed.
            textView.setText(R.string.videofavorites);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
