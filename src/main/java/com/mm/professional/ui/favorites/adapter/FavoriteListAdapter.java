package com.mm.professional.ui.favorites.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.helper.ItemTouchHelperAdapter;
import com.mm.professional.ui.helper.ItemTouchHelperViewHolder;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

/**
 * The rows of one kind of favourites (news, videos, calculators, medical topics), as
 * FavoriteResourcesAdapter does for resources: a tap opens the favourite, the icon adds or removes
 * its shortcut, a swipe asks and then deletes it from the lists, the home slots and the shortcuts.
 * itemList, urlList and categoryList are the caller's parallel lists, stored under kind +
 * "TopicName_fav", kind + "TopicUrl_fav" and kind + "CategoryName_fav".
 */
public abstract class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private static final String[] SHORTCUT_KEYS = {"medicalTopicName_shortcuts", "medicalTopicUrl_shortcuts",
            "medicalSectionName_shortcuts", "medicalChapterName_shortcuts"};

    protected final Activity mContext;
    protected final StorageUtil mStore;
    protected final List<String> itemList, urlList, categoryList;
    private final String kind, section;
    /** As in FavoriteResourcesAdapter: true shows the pin icon and sets no tap handlers. */
    private final boolean pin;

    /**
     * @param kind    the stem of the three store keys ("news", "videos", "calculators", "medical")
     * @param section the section a new shortcut is listed under
     */
    protected FavoriteListAdapter(Activity activity, String kind, String section, List<String> itemList,
                                  List<String> urlList, List<String> categoryList, boolean pin) {
        this.mContext = activity;
        this.kind = kind;
        this.section = section;
        this.itemList = itemList;
        this.urlList = urlList;
        this.categoryList = categoryList;
        this.pin = pin;
        mStore = StorageUtil.getInstance(activity.getApplicationContext());
    }

    /** Opens the favourite at this position and keeps its arguments for the list's Next arrow. */
    protected abstract void open(int position);

    /** Called after the favourite of this name was deleted: drops the Next bundle that reopens it. */
    protected abstract void deleted(String name);

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        holder.mpin.setVisibility(pin ? View.VISIBLE : View.GONE);
        // Names may hold markup and entities, so they are rendered as HTML as the resource rows are.
        holder.mTopicName.setText(Html.fromHtml(itemList.get(position)));
        holder.mCategoryName.setText(categoryList.get(position));
        holder.mFavoriteIcon.setImageResource(mStore.getListString(SHORTCUT_KEYS[0]).contains(itemList.get(position))
                ? R.drawable.shortcut_active : R.drawable.shortcut_inactive);
        if (!pin) {
            // Positions are read at tap time, because rows move up after a deletion.
            holder.mLlTopic.setOnClickListener(v -> open(holder.getAdapterPosition()));
            holder.mFavoriteIcon.setOnClickListener(v -> toggleShortcut(holder, holder.getAdapterPosition()));
        }
    }

    /**
     * Adds the favourite to the end of the shortcuts (section as given, chapter = its category, which
     * the shortcut list dispatches on), or removes it. The four shortcut lists are re-read first so that
     * changes made on other screens are kept, and written back together so their indices stay aligned.
     */
    private void toggleShortcut(ItemViewHolder holder, int position) {
        List<String> topics = mStore.getListString(SHORTCUT_KEYS[0]);
        List<String> urls = mStore.getListString(SHORTCUT_KEYS[1]);
        List<String> sections = mStore.getListString(SHORTCUT_KEYS[2]);
        List<String> chapters = mStore.getListString(SHORTCUT_KEYS[3]);
        if (!topics.contains(itemList.get(position))) {
            topics.add(itemList.get(position));
            urls.add(urlList.get(position));
            sections.add(section);
            chapters.add(categoryList.get(position));
            holder.mFavoriteIcon.setImageResource(R.drawable.shortcut_active);
        } else {
            removeShortcut(topics, urls, sections, chapters, topics.indexOf(itemList.get(position)));
            holder.mFavoriteIcon.setImageResource(R.drawable.shortcut_inactive);
        }
        putShortcuts(topics, urls, sections, chapters);
    }

    /** Removes one shortcut; the first "pinnedCount" shortcuts are the pinned ones, so that block shrinks when it held it. */
    private void removeShortcut(List<String> topics, List<String> urls, List<String> sections, List<String> chapters, int index) {
        int pinnedCount = mStore.getInt("pinnedCount");
        if (index < pinnedCount) {
            mStore.setInt("pinnedCount", pinnedCount - 1);
        }
        topics.remove(index);
        urls.remove(index);
        sections.remove(index);
        chapters.remove(index);
    }

    private void putShortcuts(List<String> topics, List<String> urls, List<String> sections, List<String> chapters) {
        mStore.putListString(SHORTCUT_KEYS[0], topics);
        mStore.putListString(SHORTCUT_KEYS[1], urls);
        mStore.putListString(SHORTCUT_KEYS[2], sections);
        mStore.putListString(SHORTCUT_KEYS[3], chapters);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /** Favourites keep their order: dragging changes nothing. */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    /** Called after a swipe. The favourite is removed only when the user confirms. */
    @Override
    public void onItemDismiss(final int loc) {
        new AlertDialog.Builder(mContext).setCancelable(false)
                .setMessage(mContext.getString(R.string.wouldYouLikeToDeleteFav))
                .setNegativeButton(R.string.no, (dialog, id) -> {
                    // Rebinds the rows so that the swiped-away row is drawn again.
                    notifyDataSetChanged();
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    delete(loc);
                    dialog.dismiss();
                })
                .show();
    }

    /** Deletes the favourite with its shortcut and any home slot that names it, then saves the lists. */
    private void delete(int loc) {
        String name = itemList.get(loc);
        List<String> topics = mStore.getListString(SHORTCUT_KEYS[0]);
        int index = topics.indexOf(name);
        if (index != -1) {
            List<String> urls = mStore.getListString(SHORTCUT_KEYS[1]);
            List<String> sections = mStore.getListString(SHORTCUT_KEYS[2]);
            List<String> chapters = mStore.getListString(SHORTCUT_KEYS[3]);
            removeShortcut(topics, urls, sections, chapters, index);
            putShortcuts(topics, urls, sections, chapters);
        }
        for (String slot : new String[]{"Favorite1", "Favorite2", "Favorite3"}) {
            if (name.equals(mStore.getObject(slot, Favorite1Items.class).getName())) {
                mStore.putObject(slot, null);
            }
        }
        itemList.remove(loc);
        urlList.remove(loc);
        categoryList.remove(loc);
        mStore.putListString(kind + "TopicName_fav", itemList);
        mStore.putListString(kind + "TopicUrl_fav", urlList);
        mStore.putListString(kind + "CategoryName_fav", categoryList);
        notifyDataSetChanged();
        // Keeps the count that HomeActivity's Back compares with the list in step.
        HomeActivity.count = itemList.size();
        deleted(name);
    }

    /** One row of fav_resource_item_row. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        final TextView mTopicName, mCategoryName;
        final ImageView mFavoriteIcon, mpin;
        final LinearLayout mLlTopic;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryName = itemView.findViewById(R.id.mFavouriteCategoryName);
            mFavoriteIcon = itemView.findViewById(R.id.mFavorite_icon);
            mpin = itemView.findViewById(R.id.mpin);
            mLlTopic = itemView.findViewById(R.id.mLlTopic);
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is being swiped.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }
}
