package com.mm.professional.ui.resources.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.professional.model.MediaResponse;

import java.util.List;

/** Lists the case studies. (Skeleton: filled by the issue for its area.) */
public class ResourceCaseStudiesAdapter extends BaseAdapter {

    /**
     * @param activity    the host activity
     * @param caseStudies the case studies, one row each
     */
    public ResourceCaseStudiesAdapter(Activity activity, List<MediaResponse> caseStudies) {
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
