/*
 * Binds a list of news items to list rows, each showing a title rendered from HTML and a picture
 * fetched with Picasso. getView reuses recycled rows through a ViewHolder kept as the row's tag,
 * so the views are looked up only when a row is first inflated. loadImage escapes spaces in the
 * address and loads the picture into that row's image view, with the background drawable shown
 * while loading and on failure.
 */
package com.mm.professional.ui.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mm.professional.R;
import com.mm.professional.model.NewsMediaResponse;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Purpose of this file is for  News Adapter
 */

public class NewsAdapter extends ArrayAdapter<NewsMediaResponse> {

    /**
     * The same list handed to ArrayAdapter; getCount and getView read it directly.
     */
    private List<NewsMediaResponse> itemList;
    private Activity mContext;
    private LayoutInflater inflater;

    /**
     * Holds a row's title and image views so findViewById runs once per inflated row instead of on
     * every bind.
     */
    class ViewHolder {
        private TextView mName;
        private ImageView ivImage;
    }

    public NewsAdapter(Activity context, List<NewsMediaResponse> list) {
        super(context, R.layout.news_item_row, list);
        itemList = list;
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        // A null list gives zero rows rather than failing on size().
        return itemList != null ? itemList.size() : 0;
    }
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is free, so one is inflated and its holder
        // stored as the tag that the else branch reads back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_item_row, parent, false);
            holder = new ViewHolder();

            holder.mName = (TextView) convertView.findViewById(R.id.mTvNirTitle);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivNirImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsMediaResponse mediaNews = itemList.get(position);
        // fromHtml turns markup and entities into styled text, e.g. a title "A &amp; B" shows as
        // "A & B".
        holder.mName.setText(Html.fromHtml(mediaNews.getTitle()));
        // Any non-null address, even an empty one, goes to loadImage.
        if (mediaNews.getImageUrl() != null) {
            loadImage(mediaNews.getImageUrl(), holder);
        } else {
            // A recycled row drops the picture of its earlier item and any load still on its way.
            Picasso.with(mContext).cancelRequest(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.background);
        }
        return convertView;
    }

    private void loadImage(String imgUrl, ViewHolder holder) {
        try {
            // replaceAll takes a regex, but a single space matches literally: "lab photo.jpg"
            // becomes "lab%20photo.jpg".
            imgUrl = imgUrl.replaceAll(" ","%20");
            // Loading into the same ImageView again replaces the row's earlier Picasso request, so
            // a fast scroll does not show a stale picture.
            Picasso.with(mContext)
                    .load(imgUrl)
                    .placeholder(R.drawable.background)
                    .error(R.drawable.background)
                    .into(holder.ivImage, new Callback() {
                        // Both callbacks are empty; success and failure are visible only through
                        // the loaded picture or the error drawable.
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                        }
                    });
        } catch (Exception e) {
            // The exception is logged and the row keeps whatever its image view already showed.
            Log.w("Exception",e);
        }
    }
}
