package com.mm.professional.ui.favorites.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.R;
import com.mm.professional.services.ConnectionDetector;
import com.mm.professional.ui.favorites.FavVideosFragment;
import com.mm.professional.ui.video.VideoPlayFragment;
import com.mm.professional.utils.VideoUtils;

import java.util.List;

/** Lists the favourite videos; a tap plays one, a swipe asks to remove one. */
public class FavoriteVideosAdapter extends FavoriteListAdapter {

    private final FavVideosFragment fragment;

    /**
     * @param activity     the host activity
     * @param fragment     the favourite videos screen
     * @param itemList     the video names, one row each
     * @param urlList      the video ids, index for index with itemList
     * @param categoryList the categories, index for index with itemList
     * @param pin          as in FavoriteResourcesAdapter: true shows the pin icon and sets no tap handlers
     */
    public FavoriteVideosAdapter(Activity activity, FavVideosFragment fragment, List<String> itemList,
                                 List<String> urlList, List<String> categoryList, boolean pin) {
        super(activity, "videos", "Videos", itemList, urlList, categoryList, pin);
        this.fragment = fragment;
    }

    /**
     * Plays the video over the list: the name as "videoResponse", the id under "path" and "mVideoURL".
     * As for the Next arrow, a video that is neither on the device nor reachable online is refused.
     */
    @Override
    protected void open(int position) {
        String name = itemList.get(position);
        if (VideoUtils.checkVideoFileExist(name).equals("false") && !new ConnectionDetector(mContext.getApplicationContext()).isConnectingToInternet()) {
            new AlertDialog.Builder(mContext).setCancelable(false).setMessage("Please turn on your internet connection and try again later")
                    .setPositiveButton("OK", (dialog, i) -> dialog.dismiss()).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mVideoURL", urlList.get(position));
        bundle.putString("path", urlList.get(position));
        bundle.putString("videoResponse", name);
        mStore.setString("HomeFav", "VideosFavorite");
        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
        videoPlayFragment.setArguments(bundle);
        // HomeActivity's Back rebuilds the video favourites from this back-stack name.
        mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment).addToBackStack("favoriteVideosFragment").commit();
        FavVideosFragment.bundle = bundle;
    }

    @Override
    protected void deleted(String name) {
        if (FavVideosFragment.bundle != null && name.equals(FavVideosFragment.bundle.getString("videoResponse"))) {
            FavVideosFragment.bundle = null;
            fragment.ivBmNext.setVisibility(View.GONE);
        }
    }
}
