package com.mm.professional.ui.resources.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.model.MediaResponse;

import java.util.List;

/**
 * Rows of the case-studies and quizzes lists: the title (as HTML) and its description, one row per
 * MediaResponse from the server.
 */
public class ResourceCaseStudiesAdapter extends BaseAdapter {

    private final List<MediaResponse> caseStudies;
    private final LayoutInflater inflater;

    class ViewHolder {
        private TextView mTitle;
        private TextView mDescription;
    }

    /**
     * @param activity    the host activity
     * @param caseStudies the case studies, one row each
     */
    public ResourceCaseStudiesAdapter(Activity activity, List<MediaResponse> caseStudies) {
        this.caseStudies = caseStudies;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // An HTTP error gives the list a null body: that shows as an empty list.
        return caseStudies != null ? caseStudies.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return caseStudies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the views of a new row are cached in its tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.resource_casestudies_row, parent, false);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.mTvRcrTitle);
            holder.mDescription = (TextView) convertView.findViewById(R.id.mTvRcrDescription);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MediaResponse media = caseStudies.get(position);
        holder.mTitle.setText(Html.fromHtml(media.getTitle()));
        holder.mDescription.setText(media.getDescription());
        return convertView;
    }
}
