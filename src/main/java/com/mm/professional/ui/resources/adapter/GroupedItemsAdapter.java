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

import java.util.HashMap;
import java.util.List;

/**
 * Lists items grouped by header, as the list screens build them: group i is headers[i] and its
 * items are children[i], so a click's group and child positions index the caller's own map.
 * Subclasses name the item type and its row title.
 */
public abstract class GroupedItemsAdapter<T> extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<String> headers;
    private final HashMap<Integer, List<T>> children;
    private final boolean bySection;

    /**
     * @param activity  the host activity
     * @param headers   the group titles
     * @param children  the items of group i under key i
     * @param bySection true when the groups are sections, false when they are alphabetical
     */
    protected GroupedItemsAdapter(Activity activity, List<String> headers,
                                  HashMap<Integer, List<T>> children, boolean bySection) {
        this.inflater = LayoutInflater.from(activity);
        this.headers = headers;
        this.children = children;
        this.bySection = bySection;
    }

    /** The item's row text, HTML allowed. */
    protected abstract String titleOf(T item);

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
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
        T item = children.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tvChildTitle)).setText(Html.fromHtml(titleOf(item)));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the lists' child-click listeners to fire.
        return true;
    }
}
