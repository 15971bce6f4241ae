package com.mm.professional.ui.medicaltopics.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mm.professional.model.ChapterTopics;
import com.mm.professional.model.Chapters;

import java.util.HashMap;
import java.util.List;

/**
 * Lists a section's chapters as groups and their topics as children. Each row is tagged with its
 * Chapters or ChapterTopics, which ChaptersFragment's click handlers read back from the view.
 */
public class ExpandableChapterListAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final List<Chapters> chapters;
    private final HashMap<Integer, List<ChapterTopics>> chapterTopics;

    /**
     * @param activity      the host activity
     * @param chapters      the groups, one per chapter
     * @param chapterTopics the topics of chapter i under key i
     */
    public ExpandableChapterListAdapter(Activity activity, List<Chapters> chapters,
                                        HashMap<Integer, List<ChapterTopics>> chapterTopics) {
        this.activity = activity;
        this.chapters = chapters;
        this.chapterTopics = chapterTopics;
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapterTopics.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapterTopics.get(groupPosition).get(childPosition);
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
        Chapters chapter = chapters.get(groupPosition);
        return row(convertView, parent, chapter.getTitle(), chapter);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChapterTopics topic = chapterTopics.get(groupPosition).get(childPosition);
        return row(convertView, parent, topic.getTitle(), topic);
    }

    /** A one-line row showing the title (titles may hold markup), tagged with its item. */
    private View row(View convertView, ViewGroup parent, String title, Object item) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(Html.fromHtml(title));
        view.setTag(item);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
