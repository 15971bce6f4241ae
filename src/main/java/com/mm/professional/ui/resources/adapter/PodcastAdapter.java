package com.mm.professional.ui.resources.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.model.PodcastModel;

import java.util.HashMap;
import java.util.List;

/**
 * Lists podcasts grouped by header, as ResourcePodcastFragment builds them: group i is
 * headers[i] and its items are children[i], so a click's group and child positions index the
 * caller's own map.
 */
public class PodcastAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<String> headers;
    private final HashMap<Integer, List<PodcastModel>> children;
    private final boolean bySection;

    /**
     * @param activity  the host activity
     * @param headers   the group titles
     * @param children  the items of group i under key i
     * @param bySection true when the groups are sections, false when they are alphabetical
     */
    public PodcastAdapter(Activity activity, List<String> headers,
                          HashMap<Integer, List<PodcastModel>> children, boolean bySection) {
        this.inflater = LayoutInflater.from(activity);
        this.headers = headers;
        this.children = children;
        this.bySection = bySection;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no key (the caller found no items for it) shows no children.
        List<PodcastModel> items = children.get(groupPosition);
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.resource_image_group_row, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tvGroupTitle);
        title.setText(headers.get(groupPosition));
        // Section headers are set off in bold; in name mode the header reads as a plain entry.
        title.setTypeface(null, bySection ? Typeface.BOLD : Typeface.NORMAL);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.resource_image_child_row, parent, false);
        }
        PodcastModel item = children.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tvChildTitle)).setText(Html.fromHtml(item.getTitle()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the lists' child-click listeners to fire.
        return true;
    }
}
