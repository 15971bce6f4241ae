package com.mm.professional.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.db.DbData;
import com.mm.professional.ui.home.HomeActivity;

import java.util.List;

/**
 * Lists search results: each row shows the item's title and kind. A tap starts HomeActivity with
 * "SearchActivity" naming the screen for the item's kind and the extras that screen reads; the
 * screens close HomeActivity on their previous arrow when opened this way, which returns here.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private final List<DbData> mList;
    private final SearchActivity mSearchActivity;

    /**
     * @param activity       the host activity
     * @param searchedList   the results shown, shared with the search screen
     * @param searchActivity the search activity
     */
    public SearchAdapter(Activity activity, List<DbData> searchedList, SearchActivity searchActivity) {
        mList = searchedList;
        mSearchActivity = searchActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        DbData data = mList.get(position);
        // Titles may hold markup (italics, sub- and superscripts).
        holder.title.setText(Html.fromHtml(data.getTitle()));
        holder.type.setText(data.getType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, since the list may have changed since binding.
                open(mList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Makes the list show the given results. The list object is shared with SearchFragment, which
     * clears it for short queries, so it is refilled in place rather than replaced.
     */
    public void animateTo(List<DbData> results) {
        mList.clear();
        mList.addAll(results);
        notifyDataSetChanged();
    }

    /** Starts HomeActivity on the screen for the result's index type, with that screen's arguments. */
    private void open(DbData data) {
        String type = data.getType();
        Bundle bundle = new Bundle();
        if (type.equals("Medical Topics")) {
            // A topic (or a chapter without topics, which is a page itself) opens by its id.
            bundle.putString("SearchActivity", "topics");
            bundle.putString("topicName", data.getTitle());
            bundle.putString("topicId", data.getUrl());
        } else if (type.equals("Clinical Calculator")) {
            bundle.putString("SearchActivity", "calculators");
            bundle.putString("calculatorUrl", data.getUrl());
            bundle.putString("TopicName", data.getTitle());
        } else if (type.equals("Tables")) {
            // A table is an anchor in its topic's page: "<topic>.html#<table>", the page and anchor
            // the table screen splits and loads.
            bundle.putString("SearchActivity", "tables");
            bundle.putString("mediaResponse", data.getTitle());
            bundle.putString("topicId", data.getRelatedTopicId() + ".html#" + data.getUrl());
            bundle.putString("url", data.getRelatedTopicId() + ".html#" + data.getUrl());
        } else if (type.equals("Videos")) {
            // "searchType" makes the player take the name and play the video with the id in "path",
            // from the device when it was downloaded, else from the video platform.
            bundle.putString("SearchActivity", "videos");
            bundle.putString("videoResponse", data.getTitle());
            bundle.putString("path", data.getUrl());
            bundle.putString("mVideoURL", "searchType");
        } else if (type.equals("Images") || type.equals("Figures")) {
            bundle.putString("SearchActivity", "figures/images");
            bundle.putString("title", data.getTitle());
            bundle.putString("type", type);
            bundle.putString("url", data.getUrl());
            bundle.putString("Clicked", type.equals("Images") ? "ImagesClicked" : "FiguresClicked");
        } else if (type.equals("3D Models")) {
            bundle.putString("SearchActivity", "3D Models");
            bundle.putString("3DModelResponse", data.getUrl());
            bundle.putString("3DModel_name", data.getTitle());
            bundle.putString("type", type);
        }
        Intent intent = new Intent(mSearchActivity, HomeActivity.class);
        intent.putExtras(bundle);
        mSearchActivity.startActivity(intent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView type;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvSearchTitle);
            type = (TextView) itemView.findViewById(R.id.tvSearchType);
        }
    }
}
