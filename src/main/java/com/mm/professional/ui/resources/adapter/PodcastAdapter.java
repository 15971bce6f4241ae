package com.mm.professional.ui.resources.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mm.professional.model.PodcastModel;

import java.util.HashMap;
import java.util.List;

/** Lists podcasts grouped by header (alphabetical or by section). (Skeleton: filled by the issue for its area.) */
public class PodcastAdapter extends BaseExpandableListAdapter {

    /**
     * @param activity  the host activity
     * @param headers   the group titles
     * @param children  the podcasts of group i under key i
     * @param bySection true when the groups are sections, false when they are alphabetical
     */
    public PodcastAdapter(Activity activity, List<String> headers,
                          HashMap<Integer, List<PodcastModel>> children, boolean bySection) {
    }

    @Override
    public int getGroupCount() {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
