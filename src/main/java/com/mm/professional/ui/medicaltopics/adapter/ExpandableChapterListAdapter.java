package com.mm.professional.ui.medicaltopics.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mm.professional.model.ChapterTopics;
import com.mm.professional.model.Chapters;

import java.util.HashMap;
import java.util.List;

/** Lists a section's chapters as groups and their topics as children. (Skeleton: filled by the issue for its area.) */
public class ExpandableChapterListAdapter extends BaseExpandableListAdapter {

    /**
     * @param activity      the host activity
     * @param chapters      the groups, one per chapter
     * @param chapterTopics the topics of chapter i under key i
     */
    public ExpandableChapterListAdapter(Activity activity, List<Chapters> chapters,
                                        HashMap<Integer, List<ChapterTopics>> chapterTopics) {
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
