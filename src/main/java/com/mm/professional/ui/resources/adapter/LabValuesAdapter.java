package com.mm.professional.ui.resources.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.model.ChapterTopics;

import java.util.List;

/**
 * Lists the lab value topics, one title a row. LabValuesFragment opens the topic at the tapped
 * position, so the rows keep the list's order.
 */
public class LabValuesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<ChapterTopics> topics;

    /**
     * @param activity the host activity
     * @param topics   the lab value topics, one row each
     */
    public LabValuesAdapter(Activity activity, List<ChapterTopics> topics) {
        this.inflater = LayoutInflater.from(activity);
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // Gson gives null for an empty labvalues.json: then the list is empty.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; the row is a single TextView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lab_values_item_row, parent, false);
        }
        // Titles may hold HTML entities and tags, as the topic pages do.
        ((TextView) convertView.findViewById(R.id.tvLabValueTitle)).setText(Html.fromHtml(topics.get(position).getTitle()));
        return convertView;
    }
}
