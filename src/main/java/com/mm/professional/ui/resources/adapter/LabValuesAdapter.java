package com.mm.professional.ui.resources.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.professional.model.ChapterTopics;

import java.util.List;

/** Lists the lab value topics. (Skeleton: filled by the issue for its area.) */
public class LabValuesAdapter extends BaseAdapter {

    /**
     * @param activity the host activity
     * @param topics   the lab value topics, one row each
     */
    public LabValuesAdapter(Activity activity, List<ChapterTopics> topics) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
