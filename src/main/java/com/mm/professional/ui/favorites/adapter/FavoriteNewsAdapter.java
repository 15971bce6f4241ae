package com.mm.professional.ui.favorites.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.ui.favorites.FavNewsFragment;
import com.mm.professional.ui.helper.ItemTouchHelperAdapter;

import java.util.List;

/** Lists the favourite news items; a swipe asks to remove one. (Skeleton: filled by the issue for its area.) */
public class FavoriteNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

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
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
    }
}
