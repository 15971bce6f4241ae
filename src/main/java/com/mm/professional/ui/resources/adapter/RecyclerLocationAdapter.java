package com.mm.professional.ui.resources.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.model.VideoResponse;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.video.DataTransfer;
import com.mm.professional.utils.StorageUtil;

import java.util.ArrayList;

/** Lists the topics where an item appears; a tap opens that topic over the detail screen. */
public class RecyclerLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final ArrayList<String> topicNames;
    private final ArrayList<String> topicIds;
    /** The video screen, told to stop playback before a topic opens; null for the other screens. */
    private DataTransfer dataTransfer;

    /**
     * @param activity   the host activity
     * @param topicNames the topic names, one row each
     * @param topicIds   the topic ids, index for index with topicNames
     */
    public RecyclerLocationAdapter(Activity activity, ArrayList<String> topicNames, ArrayList<String> topicIds) {
        this.activity = activity;
        this.topicNames = topicNames;
        this.topicIds = topicIds;
    }

    /**
     * The list shown inside the video screen.
     *
     * @param activity      the host activity
     * @param dataTransfer  the video screen, told before a topic opens
     * @param topicNames    the topic names, one row each
     * @param topicIds      the topic ids, index for index with topicNames
     * @param fromVideo     true when the list belongs to the video screen
     * @param videoResponse the video shown
     */
    public RecyclerLocationAdapter(Activity activity, DataTransfer dataTransfer, ArrayList<String> topicNames,
                                   ArrayList<String> topicIds, boolean fromVideo, VideoResponse videoResponse) {
        this(activity, topicNames, topicIds);
        this.dataTransfer = dataTransfer;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Topic names may hold markup, as in the shortcut rows.
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(Html.fromHtml(topicNames.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(holder.getAdapterPosition());
            }
        });
    }

    /** Adds the topic over the detail screen, which stays below for Back. */
    private void open(int position) {
        if (dataTransfer != null) {
            dataTransfer.setvalues(true);
        }
        // "HomePage" matches none of the "Home" values, so leaving the topic brings the detail
        // screen's title back.
        StorageUtil.getInstance(activity.getApplicationContext()).setString("Home", "HomePage");
        Bundle bundle = new Bundle();
        bundle.putString("topicName", topicNames.get(position));
        bundle.putString("topicId", topicIds.get(position));
        TopicsFragment topicsFragment = new TopicsFragment();
        topicsFragment.setArguments(bundle);
        activity.getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment")
                .addToBackStack("RelatedTopic").commit();
    }

    @Override
    public int getItemCount() {
        return topicNames.size();
    }
}
