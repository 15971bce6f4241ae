package com.mm.professional.ui.search;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.db.DbData;

import java.util.List;

/** Lists search results; a tap opens the result. (Skeleton: filled by the issue for its area.) */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * @param activity       the host activity
     * @param searchedList   the results shown, shared with the search screen
     * @param searchActivity the search activity
     */
    public SearchAdapter(Activity activity, List<DbData> searchedList, SearchActivity searchActivity) {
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

    /** Makes the list show the given results. */
    public void animateTo(List<DbData> results) {
    }
}
