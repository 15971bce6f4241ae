package com.mm.professional.ui.resources.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.model.VideoResponse;
import com.mm.professional.ui.video.DataTransfer;

import java.util.ArrayList;

/** Lists the topics where an item appears; a tap opens that topic. (Skeleton: filled by the issue for its area.) */
public class RecyclerLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * @param activity   the host activity
     * @param topicNames the topic names, one row each
     * @param topicIds   the topic ids, index for index with topicNames
     */
    public RecyclerLocationAdapter(Activity activity, ArrayList<String> topicNames, ArrayList<String> topicIds) {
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
}
