package com.mm.professional.ui.favorites.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mm.professional.R;
import com.mm.professional.ui.favorites.FavNewsFragment;
import com.mm.professional.ui.news.NewsDetail;

import java.util.List;

/** Lists the favourite news items; a tap opens the article, a swipe asks to remove one. */
public class FavoriteNewsAdapter extends FavoriteListAdapter {

    private final FavNewsFragment fragment;

    /**
     * @param activity     the host activity
     * @param fragment     the favourite news screen
     * @param itemList     the news titles, one row each
     * @param urlList      the news urls, index for index with itemList
     * @param categoryList the categories, index for index with itemList
     * @param pin          as in FavoriteResourcesAdapter: true shows the pin icon and sets no tap handlers
     */
    public FavoriteNewsAdapter(Activity activity, FavNewsFragment fragment, List<String> itemList,
                               List<String> urlList, List<String> categoryList, boolean pin) {
        super(activity, "news", "News", itemList, urlList, categoryList, pin);
        this.fragment = fragment;
    }

    /** Opens NewsDetail over the list with the stored page url and title, as the shortcuts and home slots do. */
    @Override
    protected void open(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaResponse", urlList.get(position));
        bundle.putSerializable("mediaName", itemList.get(position));
        mStore.setString("HomeFav", "NewsFavorite");
        NewsDetail newsDetail = new NewsDetail();
        newsDetail.setArguments(bundle);
        // HomeActivity's Back rebuilds the news favourites from this back-stack name.
        mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, newsDetail).addToBackStack("favoriteNewsFragment").commit();
        FavNewsFragment.bundle = bundle;
    }

    @Override
    protected void deleted(String name) {
        if (FavNewsFragment.bundle != null && name.equals(FavNewsFragment.bundle.getString("mediaName"))) {
            FavNewsFragment.bundle = null;
            fragment.ivBmNext.setVisibility(View.GONE);
        }
    }
}
