/*
 * Shows the user's saved resource favorites in a RecyclerView, backed by three caller-supplied
 * lists (titles, URLs or paths, categories) that stay aligned by index. When pin is false, tapping
 * a row opens a detail fragment chosen by the row's category and saves that fragment's bundle in
 * FavResourcesFragment.bundle; tapping the icon adds or removes the row in four parallel shortcut
 * lists held in StorageUtil, keeping the stored pinned count in step. A dismiss from the item
 * touch helper asks for confirmation. It then removes any matching shortcut and Favorite slot,
 * deletes the row from all three lists, saves them, and shifts the stored "visited" index to
 * match. The shortcut lists are reloaded from storage before each edit, so changes made elsewhere
 * are kept.
 */
package com.mm.professional.ui.favorites.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.CommonWebView;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.favorites.FavResourcesFragment;
import com.mm.professional.ui.favorites.FavoriteMedicalWebViewFragment;
import com.mm.professional.ui.helper.ItemTouchHelperAdapter;
import com.mm.professional.ui.helper.ItemTouchHelperViewHolder;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.LabValuesDetailFragment;
import com.mm.professional.ui.resources.QuizzesQuestionFragment;
import com.mm.professional.ui.resources.Resource3DModelDetail;
import com.mm.professional.ui.resources.ResourceAudioDetailFragment;
import com.mm.professional.ui.resources.ResourceImageDetail;
import com.mm.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mm.professional.ui.resources.ResourcePodcastDetailFragment;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * Implementing ItemTouchHelperAdapter lets the touch helper send move and dismiss events here.
 * Moves are refused, and dismisses go through the confirmation dialog in onItemDismiss.
 */
public class FavoriteResourcesAdapter extends RecyclerView.Adapter<FavoriteResourcesAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * itemList, urlList and categoryList are parallel: index i in each describes the same
     * favorite. They are the caller's list objects, so removals in onItemDismiss change the
     * caller's lists too.
     */
    private List<String> itemList;
    private List<String> urlList;
    private List<String> categoryList;
    private Activity mContext;
    /**
     * Holds the position of the row being bound or clicked. It is reassigned from
     * holder.getAdapterPosition() at bind time and again at the start of each click handler,
     * before it is read.
     */
    private int position;
    private StorageUtil mStore;
    /**
     * The four shortcut lists are parallel by index: topic name, URL, section and chapter. The
     * code treats the first pinnedCount entries as the pinned block.
     */
    private List<String> shortcut_TopicList;
    private List<String> shortcut_UrlList;
    private List<String> shortcut_SectionList;
    private List<String> shortcut_ChapterList;
    /**
     * The three Favorite slots, read from storage only inside the delete confirmation so they
     * match its current contents.
     */
    private Favorite1Items favorite1 = null;
    private Favorite1Items favorite2 = null;
    private Favorite1Items favorite3 = null;
    /**
     * Needed so a confirmed delete can hide this fragment's ivBmNext button.
     */
    private FavResourcesFragment favResourcesFragment;
    /**
     * When true, rows are display-only: the pin icon shows and no click listeners are attached.
     * When false, the pin icon is hidden and both open and shortcut-toggle handlers are set.
     */
    private boolean pin;


    public FavoriteResourcesAdapter(Activity mContext, FavResourcesFragment favResourcesFragment, List<String> itemList, List<String> urlList, List<String> categoryList, boolean pin) {
        this.favResourcesFragment = favResourcesFragment;
        this.itemList = itemList;
        this.urlList = urlList;
        this.categoryList = categoryList;
        this.mContext = mContext;
        this.pin = pin;
        // The store is obtained with the application context rather than the activity.
        mStore = StorageUtil.getInstance(this.mContext.getApplicationContext());
        // Loaded once here, then reloaded on every icon tap and confirmed deletion, so the
        // active/inactive icons reflect the store as of the latest of these.
        shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int i) {
        // At bind time the adapter position equals i. Later reads of this field come from the
        // click handlers, which set it again.
        this.position = holder.getAdapterPosition();

        // Pin icons are shown only in pin mode.
        if (!pin)
            holder.mpin.setVisibility(View.GONE);

        try {
            String topicName = itemList.get(this.position);
            // Titles may carry HTML markup, so they are rendered through Html.fromHtml rather than
            // set as plain text.
            holder.mTopicName.setText(Html.fromHtml(topicName));

            String categoryName = categoryList.get(this.position);

            // Audio categories are stored as "label/description", and only the part before the
            // first slash is shown. For example, "Audio/Heart sounds" displays "Audio". The part
            // after the slash is used as the description when the row is opened.
            if (categoryName.contains("Audio") && categoryName.contains("/")) {
                String subStr = categoryName.substring(0, categoryName.indexOf("/"));
                holder.mCategoryname.setText(subStr);
            } else {
                holder.mCategoryname.setText(categoryName);
            }
        } catch (Exception ex) {
            // A failure while setting the texts is printed, and binding goes on to set the icon.
            ex.printStackTrace();
        }

        // Shortcut membership is matched on the topic name alone, not the URL, so two favorites
        // with the same title share one icon state.
        if (shortcut_TopicList.contains(itemList.get(this.position))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);

        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        if (!pin) {
            // Open handler: it picks a detail fragment by exact category string and adds it over
            // R.id.container_fragment on the "favoriteResourceFragment" back stack, so Back
            // returns to this list.
            holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read at click time because earlier deletions can shift
                        // this holder's row after it was bound.
                        position = holder.getAdapterPosition();
                        int visited = holder.getAdapterPosition();
                        // The opened row is saved as "visited" so onItemDismiss can drop or shift
                        // it when rows are deleted.
                        mStore.setInt("visited", visited);
                        String url = urlList.get(position);
                        Bundle bundle = new Bundle();

                        // Images and Figures share one detail screen. The "Clicked" value tells
                        // them apart, and "type" passes the raw category.
                        if (categoryList.get(position).equals("Images") || categoryList.get(position).equals("Figures")) {

                            if (categoryList.get(position).equals("Images")) {
                                bundle.putString("Clicked", "ImagesClicked");
                            } else if (categoryList.get(position).equals("Figures")) {
                                bundle.putString("Clicked", "FiguresClicked");
                            }
                            // The URL string is stored with putSerializable, which works because
                            // String is Serializable.
                            bundle.putSerializable("mediaResponse", url);
                            bundle.putString("figure_name", itemList.get(position));
                            bundle.putString("type", categoryList.get(position));
                            bundle.putString("next", "ResourceImageDetail");
                            view.setTag(FavResourcesFragment.bundle);
                            // Each branch writes a "HomeFav" marker naming the kind of favorite
                            // being opened.
                            mStore.setString("HomeFav", "ImageFavorite");
                            ResourceImageDetail mResourceImageDetailFrag = new ResourceImageDetail();
                            mResourceImageDetailFrag.setArguments(bundle);
                            mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, mResourceImageDetailFrag).addToBackStack("favoriteResourceFragment").commit();

                        } else if (categoryList.get(position).equals("Tables")) {

                            ResourceTableDetail mResourceTableDetailFrag = new ResourceTableDetail();
                            mStore.setString("HomeFav", "TableFavorite");
                            // For tables the title goes under "mediaResponse", and the URL is
                            // passed under both "topicId" and "url".
                            bundle.putString("mediaResponse", itemList.get(position));
                            bundle.putString("topicId", urlList.get(position));
                            bundle.putString("url", urlList.get(position));
                            bundle.putString("next", "Tables");
                            mResourceTableDetailFrag.setArguments(bundle);
                            mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, mResourceTableDetailFrag).addToBackStack("favoriteResourceFragment").commit();

                        } else if (categoryList.get(position).equals("Quizzes") || categoryList.get(position).equals("Case Studies")) {
                            QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                            bundle.putString("quiz_res", url);
                            bundle.putString("quiz_name", itemList.get(position));
                            bundle.putString("next", "QuizzesCaseStudies");
                            mStore.setString("HomeFav", "QuizzesFavorite");
                            quizzesQuestionFragment.setArguments(bundle);
                            // The fragment is added under the tag "QuizzesQuestionFragment" so it
                            // can be found by tag later.
                            mContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment").commit();

                        } else if (categoryList.get(position).equals("Normal Lab Values")) {
                            LabValuesDetailFragment labvalueDetailFragment = new LabValuesDetailFragment();
                            bundle.putString("labValuesResponse", url);
                            bundle.putString("lab_name", itemList.get(position));
                            bundle.putString("next", "Normal Lab Values");
                            mStore.setString("HomeFav", "NormalLabValuesFavorite");
                            labvalueDetailFragment.setArguments(bundle);

                            try {
                                mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, labvalueDetailFragment).addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (categoryList.get(position).equals("LabTests")) {
                            ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                            bundle.putString("calculatorUrl", url);
                            bundle.putString("TopicName", itemList.get(position));
                            bundle.putString("next", "LabTests");
                            mStore.setString("HomeFav", "LabTestFavorite");
                            labTestDetailFragment.setArguments(bundle);

                            try {
                                mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, labTestDetailFragment).addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (categoryList.get(position).equals("3D Models")) {
                            Resource3DModelDetail resource3DModelDetail = new Resource3DModelDetail();
                            bundle.putString("3DModelResponse", url);
                            bundle.putString("3DModel_name", itemList.get(position));
                            bundle.putString("next", "3D Models");
                            mStore.setString("HomeFav", "3DModelFavorite");
                            resource3DModelDetail.setArguments(bundle);

                            try {
                                mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, resource3DModelDetail).addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (categoryList.get(position).equals("Podcasts")) {
                            ResourcePodcastDetailFragment resourcePodcastDetailFragment = new ResourcePodcastDetailFragment();
                            bundle.putString("PodcastURL", url);
                            bundle.putString("Podcast_name", itemList.get(position));
                            mStore.setString("HomeFav", "PodcastFavorite");
                            bundle.putString("next", "Podcasts");
                            resourcePodcastDetailFragment.setArguments(bundle);

                            try {
                                mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, resourcePodcastDetailFragment).addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (categoryList.get(position).equals("Abbreviations")) {
                            mStore.setString("HomeFav", "AbbreviationFavorite");
                            // Abbreviations ignore the stored URL. They load abbreviations.html
                            // from the Configuration.VERSION2 folder under
                            // ProfessionalApplication.filesDirectory, with the share icon turned
                            // off.
                            File path = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                            File file = new File(path.getAbsolutePath(), "abbreviations.html");
                            url = file.getAbsolutePath();

                            bundle.putBoolean("isshareIconEnable", false);
                            bundle.putString("parent", "Abbreviations");
                            bundle.putString("commonUrl", url);
                            bundle.putString("next", "Abbreviations");

                            CommonWebView mCommonWebViewFrag = new CommonWebView();
                            mCommonWebViewFrag.setArguments(bundle);
                            try {
                                mContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, mCommonWebViewFrag, "AbbrevationsFragment").commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (categoryList.get(position).equals("Conversion Tables")) {
                            mStore.setString("HomeFav", "ConversionTableFavorite");
                            // Conversion Tables likewise build a local ctable.html path, but turn
                            // the share icon on.
                            File path = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                            File file = new File(path.getAbsolutePath(), "ctable.html");
                            url = file.getAbsolutePath();
                            bundle.putBoolean("isshareIconEnable", true);
                            bundle.putString("parent", "Conversion Tables");
                            bundle.putString("commonUrl", url);
                            bundle.putString("next", "Conversion Tables");

                            CommonWebView mCommonWebViewFrag = new CommonWebView();
                            mCommonWebViewFrag.setArguments(bundle);
                            try {
                                mContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, mCommonWebViewFrag).commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (categoryList.get(position).contains("Audio") && categoryList.get(position).contains("/")) {

                            try {
                                // A fresh Bundle replaces the empty one made above, so only the
                                // audio keys are passed.
                                bundle = new Bundle();
                                bundle.putString("audioName", itemList.get(position));
                                bundle.putString("audioPath", urlList.get(position));
                                bundle.putString("next", "Audios");
                                mStore.setString("HomeFav", "AudioFavorite");

                                String s = categoryList.get(position);
                                if (s.contains("/")) {
                                    // The description is the text after the first slash, so
                                    // "Audio/Heart sounds" yields "Heart sounds".
                                    s = s.substring(s.indexOf("/") + 1, s.length());
                                }

                                bundle.putString("description", s);

                                ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                                resourceAudioDetailFragment.setArguments(bundle);

                                mContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, resourceAudioDetailFragment).commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {

                            // Any category not matched above opens its URL in
                            // FavoriteMedicalWebViewFragment.
                            bundle.putString("medical_favorite_url", url);
                            bundle.putString("page_name", itemList.get(position));
                            bundle.putString("next", "FavoriteMedicalWebViewFragment");
                            view.setTag(FavResourcesFragment.bundle);

                            FavoriteMedicalWebViewFragment favoriteMedicalWebViewFragment = new FavoriteMedicalWebViewFragment();
                            favoriteMedicalWebViewFragment.setArguments(bundle);
                            mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, favoriteMedicalWebViewFragment, "FavoriteMedicalWebViewFragment").addToBackStack("favoriteResourceFragment").commit();
                        }
                        // The bundle of the fragment just opened is kept in a static field.
                        // onItemDismiss sets it to null when the row it came from is deleted.
                        FavResourcesFragment.bundle = bundle;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Shortcut toggle, used only when pin is false. It adds the row as a shortcut if
            // missing and removes it if present, then saves all four lists.
            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    position = holder.getAdapterPosition();
                    // All four lists are reloaded before editing, so shortcuts changed on other
                    // screens since binding are not lost when saved.
                    shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
                    shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
                    shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
                    shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");

                    // pinnedCount is the length of the pinned block at the front of the shortcut
                    // lists.
                    int pinnedCount = mStore.getInt("pinnedCount");

                    try {

                        if (!shortcut_TopicList.contains(itemList.get(position))) {
                            // The icon is changed directly rather than by notifying the adapter.
                            // New shortcuts are appended after any pinned entries, with section
                            // "Resources" and the category as chapter.
                            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                            shortcut_TopicList.add(itemList.get(position));
                            shortcut_UrlList.add(urlList.get(position));
                            shortcut_SectionList.add("Resources");
                            shortcut_ChapterList.add(categoryList.get(position));

                        } else {
                            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                            try {
                                int index = shortcut_TopicList.indexOf(itemList.get(position));

                                // A removed index below pinnedCount was pinned, so the block
                                // shrinks. With pinnedCount 3, removing index 1 leaves 2, while
                                // removing index 5 leaves it at 3.
                                if (index < pinnedCount) {
                                    pinnedCount--;
                                    mStore.setInt("pinnedCount", pinnedCount);
                                }
                                // The same index is removed from all four lists to keep them
                                // aligned. An index of -1 throws here and is caught, leaving the
                                // lists unchanged.
                                shortcut_TopicList.remove(index);
                                shortcut_UrlList.remove(index);
                                shortcut_SectionList.remove(index);
                                shortcut_ChapterList.remove(index);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // All four lists are written back after either branch.
                        mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                        mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                        mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                        mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from itemList, and the other two lists are expected to be the same
        // length.
        return itemList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false tells the touch helper the move was not carried out.
        return false;
    }

    @Override
    public void onItemDismiss(final int loc) {

        // The dialog cannot be cancelled, so the user must pick Yes or No before the swiped row is
        // settled.
        new AlertDialog.Builder(mContext).setCancelable(false)
                .setMessage(mContext.getString(R.string.wouldYouLikeToDeleteFav))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // On No, a full refresh redraws the dismissed row back in place, and no
                        // data is changed.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The slots are read before any removal, so their names can be compared
                        // with the title still at loc.
                        favorite1 = mStore.getObject("Favorite1", Favorite1Items.class);
                        favorite2 = mStore.getObject("Favorite2", Favorite1Items.class);
                        favorite3 = mStore.getObject("Favorite3", Favorite1Items.class);

                        // Clears the favorite's shortcut first, using the same pinned-block
                        // adjustment as the icon toggle. This is skipped when the item has no
                        // shortcut (index -1). The lists are reloaded first, as in the icon
                        // toggle, so that shortcut changes made on other screens are not
                        // overwritten when they are saved below.
                        shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
                        shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
                        shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
                        shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
                        // The bounds check guards against a loc left over after the list has
                        // shrunk.
                        if (loc < itemList.size()) {

                            if (shortcut_TopicList.size() != 0) {
                                // The shortcut is found by title, matching how the icon state is
                                // chosen in onBindViewHolder.
                                int index = shortcut_TopicList.indexOf(itemList.get(loc));

                                int pinnedCount = mStore.getInt("pinnedCount");

                                if (index != -1) {
                                    if (index < pinnedCount) {
                                        pinnedCount--;
                                        mStore.setInt("pinnedCount", pinnedCount);
                                    }
                                    shortcut_TopicList.remove(index);
                                    shortcut_UrlList.remove(index);
                                    shortcut_SectionList.remove(index);
                                    shortcut_ChapterList.remove(index);

                                    mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                                    mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                                    mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                                    mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                                }
                            }
                        }

                        // Each of the three Favorite slots whose name matches the deleted item is
                        // cleared in storage.
                        // An unset or cleared slot reads back as an empty Favorite1Items, never
                        // null, so only its name needs the null check.
                        if (itemList.size() != 0 && loc < itemList.size()) {
                            if (favorite1.getName() != null && favorite1.getName().equals(itemList.get(loc)))
                                mStore.putObject("Favorite1", null);

                            if (favorite2.getName() != null && favorite2.getName().equals(itemList.get(loc)))
                                mStore.putObject("Favorite2", null);

                            if (favorite3.getName() != null && favorite3.getName().equals(itemList.get(loc)))
                                mStore.putObject("Favorite3", null);

                            // The row is removed from all three parallel lists at the same index,
                            // then each is saved under its resource favorite key.
                            urlList.remove(loc);
                            itemList.remove(loc);
                            categoryList.remove(loc);

                            mStore.putListString("resourceTopicUrl_fav", urlList);
                            mStore.putListString("resourceTopicName_fav", itemList);
                            mStore.putListString("resourceCategoryName_fav", categoryList);
                        }
                        // A full refresh is used, so every row is bound again against the
                        // shortened lists.
                        notifyDataSetChanged();
                        dialog.dismiss();
                        // HomeActivity.count is set to the number of favorites left.
                        HomeActivity.count = itemList.size();
                        int visited = mStore.getInt("visited");

                        // If the deleted position is the one last opened, the saved bundle is
                        // dropped and the fragment's "next" button is hidden, so it cannot reopen
                        // a removed favorite. Deleting a row above it moves it up by one.
                        if (loc == visited) {
                            FavResourcesFragment.bundle = null;
                            favResourcesFragment.ivBmNext.setVisibility(View.GONE);
                        } else if (loc < visited) {
                            // Deleting a row above the visited one moves it up by one. For
                            // example, visited 4 with loc 2 becomes 3.
                            mStore.setInt("visited", visited - 1);
                        }
                    }
                })
                .show();
    }

    /**
     * Caches the row's views once per inflated row so binding does not search the layout each
     * time.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        private TextView mTopicName;
        private TextView mCategoryname;
        private ImageView mfavoriteicon, mpin;
        LinearLayout mLlShortCuts, mLlTopic;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryname = itemView.findViewById(R.id.mFavouriteCategoryName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            mpin = itemView.findViewById(R.id.mpin);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);
            mLlTopic = itemView.findViewById(R.id.mLlTopic);

        }

        @Override
        public void onItemSelected() {
            // Paints the row white when the touch helper selects it. onItemClear leaves the
            // background as it is.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {

        }
    }
}
