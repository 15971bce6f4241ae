/*
 * Displays the user's saved shortcuts as a RecyclerView list built from four parallel string lists
 * (topic, URL, section, chapter) kept in StorageUtil, where the entries at one index describe one
 * shortcut and the first "pinnedCount" entries form the pinned block. Binding draws each row and
 * attaches three handlers: tapping the row opens a detail fragment chosen by its chapter string,
 * tapping the pin icon moves the row into or out of the pinned block, and pressing a pinned row
 * starts a drag. The ItemTouchHelperAdapter callbacks swap rows inside the pinned block and delete
 * a swiped row after a confirmation dialog. Each reorder or delete writes all four lists back to
 * storage and adjusts "pinnedCount" when the pinned block changes, so the four lists must stay the
 * same length and in the same order.
 */
package com.mm.professional.ui.resources.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.CommonWebView;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;
import com.mm.professional.ui.favorites.FavoritesFragment;
import com.mm.professional.ui.helper.ItemTouchHelperAdapter;
import com.mm.professional.ui.helper.ItemTouchHelperViewHolder;
import com.mm.professional.ui.helper.OnStartDragListener;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.news.NewsDetail;
import com.mm.professional.ui.resources.LabValuesDetailFragment;
import com.mm.professional.ui.resources.QuizzesQuestionFragment;
import com.mm.professional.ui.resources.Resource3DModelDetail;
import com.mm.professional.ui.resources.ResourceAudioDetailFragment;
import com.mm.professional.ui.resources.ResourceImageDetail;
import com.mm.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mm.professional.ui.resources.ResourcePodcastDetailFragment;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.ui.video.VideoPlayFragment;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recycle List Adapter
 */

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {
    /**
     * Hosting favorites fragment; it is used only on delete, to hide its ivBmNext view when the
     * stored next-bundle points at the deleted row's chapter or section.
     */
    private FavoritesFragment favFragm = null;
    /**
     * Receives the holder when a pinned row is pressed, so the drag can begin under the finger.
     */
    private final OnStartDragListener mDragStartListener;
    /**
     * Topic names, one per row; its size is the item count and each entry is rendered as HTML.
     */
    private List<String> shortcut_TopicList;
    /**
     * Destination URL or file path for each row, at the same index as its topic.
     */
    private List<String> shortcut_UrlList;
    /**
     * Section name for each row, shown as the second line and compared on delete.
     */
    private List<String> shortcut_SectionList;
    /**
     * Chapter string for each row; it selects both the row layout in binding and the fragment
     * opened on tap.
     */
    private List<String> shortcut_ChapterList;
    //Activity context
    private Activity mContext;
    /**
     * Adapter position of the last touched holder, shared by the click, touch and pin handlers;
     * each handler re-reads it from the holder before using it.
     */
    private int pos;
    /**
     * Shared storage instance holding the four lists under their "_shortcuts" keys and the
     * "pinnedCount" integer that marks the pinned block.
     */
    private StorageUtil mStore;


    //constructor
    public RecyclerListAdapter(Activity context, OnStartDragListener dragListener, FavoritesFragment mFragment) {
        // The activity supplies the fragment manager for navigation and the context for the delete
        // dialog.
        mContext = context;
        mDragStartListener = dragListener;
        mStore = StorageUtil.getInstance(context.getApplicationContext());
        // The lists are loaded once here; the handlers below write every change back under these
        // same keys so storage and the fields keep one order.
        shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
        this.favFragm = mFragment;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shortcuts_item_row, parent, false);
        ItemViewHolder mViewHolder = new ItemViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Every list read is wrapped, so an index missing from one of the shorter lists only logs
        // and leaves the row showing what it held before; the listeners below are attached either
        // way.
        try {
            holder.textView1.setText(Html.fromHtml(shortcut_TopicList.get(position)));
            holder.textView2.setText(shortcut_SectionList.get(position));
            final String chapterName = shortcut_ChapterList.get(position);
            // Audio chapters carry a label before the first slash: for "Audio/Heart sounds" the
            // chapter line shows "Audio", while the tap handler sends the part after the slash as
            // the description.
            if (chapterName.contains("Audio") && chapterName.contains("/")) {
                holder.textView3.setVisibility(View.VISIBLE);
                holder.textView4.setVisibility(View.VISIBLE);
                int index = chapterName.indexOf("/");
                String chaptaerDescription = chapterName.substring(0, index);
                holder.textView3.setText(Html.fromHtml(chaptaerDescription));
            } else if (chapterName.equalsIgnoreCase("News & Commentary") || chapterName.equalsIgnoreCase("Videos") ||
                    chapterName.equalsIgnoreCase("Clinical Calculators")) {
                // News, video and calculator rows show only topic and section, so the chapter line
                // and its separator are hidden.
                holder.textView3.setVisibility(View.GONE);
                holder.textView4.setVisibility(View.GONE);
            } else {
                // Any other chapter is shown after a "-" separator; visibility is set explicitly
                // because a recycled holder may come from a row that hid these views.
                holder.textView3.setVisibility(View.VISIBLE);
                holder.textView4.setVisibility(View.VISIBLE);
                holder.textView3.setText(Html.fromHtml(shortcut_ChapterList.get(position)));
                holder.textView4.setText("-");
            }
            // Read on every bind so rows reflect the latest pin, unpin or delete: with pinnedCount
            // 2, rows 0 and 1 get the active pin and blue title, and row 2 onward the inactive pin
            // and gray title.
            int NumberpinnedCount = mStore.getInt("pinnedCount");
            if (position < NumberpinnedCount) {
                holder.pinIcon.setImageResource(R.drawable.pin_active);
                //pin Icon selector
                holder.textView1.setTextColor(Color.parseColor("#0076a3"));
            } else {
                holder.pinIcon.setImageResource(R.drawable.pin_inactive);
                holder.textView1.setTextColor(Color.parseColor("#727577"));
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        }

        // Row tap: opens the screen for the row's chapter and publishes the arguments as
        // FavoritesFragment.nextBundle.
        holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is taken at click time, not from the bind-time parameter, since
                    // pinning, dragging or deleting may have moved the row since this holder was
                    // bound.
                    pos = holder.getAdapterPosition();
                    Bundle bundle;
                    // URLs and topics are reloaded from storage so lookups follow the last saved
                    // order; sections and chapters still come from the fields.
                    shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
                    shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
                    String topicUrl = shortcut_UrlList.get(pos);
                    bundle = new Bundle();
                    // Dispatch goes by exact chapter string, tested in this order; the Audio test
                    // uses contains and is reached only when no earlier exact match hit, and
                    // unmatched chapters fall through to the topic page.
                    if (shortcut_ChapterList.get(pos).equals("Figures") || shortcut_ChapterList.get(pos).equals("Images")) {
                        if (shortcut_ChapterList.get(pos).equals("Images")) {
                            bundle.putString("Clicked", "ImagesClicked");
                        } else if (shortcut_ChapterList.get(pos).equals("Figures")) {
                            bundle.putString("Clicked", "FiguresClicked");
                        }
                        // Every branch below writes these same three storage strings before
                        // opening its screen.
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        String imageUrl = topicUrl;
                        // The image URL goes in as a Serializable String; figure_name and type
                        // carry the tapped title and whether it is a figure or an image.
                        bundle.putSerializable("mediaResponse", imageUrl);
                        bundle.putString("figure_name", shortcut_TopicList.get(pos));
                        bundle.putString("type", shortcut_ChapterList.get(pos));
                        ResourceImageDetail imageDetail = new ResourceImageDetail();
                        imageDetail.setArguments(bundle);
                        // add keeps the favorites fragment underneath the new one, and the back
                        // stack name "favorites" lets Back return to this list; every branch uses
                        // the same container and name.
                        mContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, imageDetail)
                                .addToBackStack("favorites")
                                .commit();
                    } else if (shortcut_ChapterList.get(pos).equals("Videos")) {
                        // Videos start a fresh bundle; the video URL is passed under both
                        // mVideoURL and path, with the title under videoResponse.
                        String videoUrl = shortcut_UrlList.get(pos);
                        bundle = new Bundle();
                        bundle.putString("mVideoURL", videoUrl);
                        bundle.putString("path", videoUrl);
                        bundle.putString("videoResponse", shortcut_TopicList.get(pos));
                        VideoPlayFragment playVideoFragment = new VideoPlayFragment();
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        playVideoFragment.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, playVideoFragment)
                                .addToBackStack("favorites")
                                .commit();
                    } else if (shortcut_ChapterList.get(pos).equals("Tables")) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        // The table URL is passed both as topicId and as url, and the title goes
                        // under mediaResponse.
                        String tableUrl = topicUrl;
                        ResourceTableDetail tableDetail = new ResourceTableDetail();
                        bundle.putString("mediaResponse", shortcut_TopicList.get(pos));
                        bundle.putString("topicId", tableUrl);
                        bundle.putString("url", tableUrl);
                        tableDetail.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, tableDetail)
                                .addToBackStack("favorites")
                                .commit();

                    } else if (shortcut_ChapterList.get(pos).equals("Clinical Calculators")) {
                        // Calculators get their URL straight from the URL list plus the title
                        // under TopicName.
                        bundle.putString("calculatorUrl", shortcut_UrlList.get(pos));
                        bundle.putString("TopicName", shortcut_TopicList.get(pos));
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                        calculatorWebViewFragment.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, calculatorWebViewFragment)
                                .addToBackStack("favorites")
                                .commit();
                    } else if (shortcut_ChapterList.get(pos).equals("Normal Lab Values")) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        // Lab values get the URL under labValuesResponse and the title under
                        // lab_name; a failing commit only logs, so nothing opens.
                        LabValuesDetailFragment labValuesDetail = new LabValuesDetailFragment();
                        bundle.putString("labValuesResponse", topicUrl);
                        bundle.putString("lab_name", shortcut_TopicList.get(pos));
                        labValuesDetail.setArguments(bundle);
                        try {
                            mContext.getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, labValuesDetail)
                                    .addToBackStack("favorites")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (shortcut_ChapterList.get(pos).equals("LabTests")) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        ResourceLabTestDetailFragment labTestDetail = new ResourceLabTestDetailFragment();
                        // Lab tests reuse the calculator's argument keys "calculatorUrl" and
                        // "TopicName" for their URL and title.
                        bundle.putString("calculatorUrl", topicUrl);
                        bundle.putString("TopicName", shortcut_TopicList.get(pos));
                        labTestDetail.setArguments(bundle);
                        try {
                            mContext.getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, labTestDetail)
                                    .addToBackStack("favorites")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (shortcut_ChapterList.get(pos).equals("3D Models")) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        Resource3DModelDetail model3DDetail = new Resource3DModelDetail();
                        // 3D models get the URL under 3DModelResponse and the title under
                        // 3DModel_name.
                        bundle.putString("3DModelResponse", topicUrl);
                        bundle.putString("3DModel_name", shortcut_TopicList.get(pos));
                        model3DDetail.setArguments(bundle);
                        try {
                            mContext.getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, model3DDetail)
                                    .addToBackStack("favorites")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (shortcut_ChapterList.get(pos).equals("Podcasts")) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        ResourcePodcastDetailFragment podcastDetail = new ResourcePodcastDetailFragment();
                        // Podcasts get the URL under PodcastURL and the title under Podcast_name.
                        bundle.putString("PodcastURL", topicUrl);
                        bundle.putString("Podcast_name", shortcut_TopicList.get(pos));
                        podcastDetail.setArguments(bundle);
                        try {
                            mContext.getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, podcastDetail)
                                    .addToBackStack("favorites")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (shortcut_ChapterList.get(pos).equals("Quizzes") || shortcut_ChapterList.get(pos).equals("Case Studies")) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        // Quizzes and Case Studies share the question fragment; it is added with
                        // the tag "QuizzesQuestionFragment" so the fragment manager can find it by
                        // that tag.
                        QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                        bundle.putString("quiz_res", topicUrl);
                        bundle.putString("quiz_name", shortcut_TopicList.get(pos));
                        quizzesQuestionFragment.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction()
                                .addToBackStack("favorites")
                                .add(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment")
                                .commit();
                    } else if (shortcut_ChapterList.get(pos).equals("News & Commentary")) {
                        // News starts a fresh bundle and passes both URL and title as Serializable
                        // strings.
                        NewsDetail newsDetail = new NewsDetail();
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        bundle = new Bundle();
                        bundle.putSerializable("mediaResponse", topicUrl);
                        bundle.putSerializable("mediaName", shortcut_TopicList.get(pos));
                        newsDetail.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, newsDetail)
                                .addToBackStack("favorites")
                                .commit();

                    } else if (shortcut_ChapterList.get(pos).equals("Abbreviations")) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        // Abbreviations open a local page,
                        // filesDirectory/VERSION2/abbreviations.html, in CommonWebView with the
                        // share icon off.
                        File contentDir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        File absAbbrevationsPath = new File(contentDir.getAbsolutePath(), "abbreviations.html");
                        String url = absAbbrevationsPath.getAbsolutePath();
                        bundle.putBoolean("isshareIconEnable", false);
                        bundle.putString("parent", "Abbreviations");
                        bundle.putString("commonUrl", url);
                        bundle.putString("Clicked", "AbbreviationsClicked");
                        CommonWebView abbrevationsFragment = new CommonWebView();
                        abbrevationsFragment.setArguments(bundle);
                        try {
                            mContext.getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, abbrevationsFragment, "AbbrevationsFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (shortcut_ChapterList.get(pos).contains("Audio") && shortcut_ChapterList.get(pos).contains("/")) {
                        // Audio rows need both "Audio" and a slash, the same test the bind step
                        // uses for their layout.
                        try {
                            mStore.setString("HomeRecycleFav", "Favorites");
                            mStore.setString("HomeFav", "HomeFav");
                            mStore.setString("Home", "HomePage");
                            // Audio arguments go into their own bundle, so the shared bundle that
                            // reaches nextBundle below carries only fragmentName for audio rows.
                            Bundle audioBundle = new Bundle();
                            audioBundle.putString("audioName", shortcut_TopicList.get(pos));
                            audioBundle.putString("audioPath", shortcut_UrlList.get(pos));
                            String subChapt = shortcut_ChapterList.get(pos);
                            // Text after the first slash becomes the description: "Audio/Heart
                            // sounds" gives "Heart sounds".
                            if (subChapt.contains("/")) {
                                int ind = subChapt.indexOf("/");
                                StringBuilder s = new StringBuilder(subChapt);
                                subChapt = s.substring(ind + 1, subChapt.length());
                            }
                            audioBundle.putString("description", subChapt);
                            ResourceAudioDetailFragment audioFragment = new ResourceAudioDetailFragment();
                            audioFragment.setArguments(audioBundle);
                            mContext.getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, audioFragment).commit();
                        } catch (Exception excep) {
                            excep.printStackTrace();
                        }
                    } else if (shortcut_ChapterList.get(pos).equals("Conversion Tables")) {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        // Conversion tables open filesDirectory/VERSION2/ctable.html in
                        // CommonWebView, this time with the share icon on.
                        File contentDir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        String ctablehtml = "ctable.html";
                        File absCtablePath = new File(contentDir.getAbsolutePath(), ctablehtml);
                        String url = absCtablePath.getAbsolutePath();
                        bundle.putBoolean("isshareIconEnable", true);
                        bundle.putString("parent", "Conversion Tables");
                        bundle.putString("commonUrl", url);
                        bundle.putString("Clicked", "ConvertionTableClicked");
                        CommonWebView convertionTableFragment = new CommonWebView();
                        convertionTableFragment.setArguments(bundle);
                        try {
                            mContext.getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, convertionTableFragment).commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mStore.setString("HomeRecycleFav", "Favorites");
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        // Any other chapter opens the topic page, which receives only the topic
                        // name and no URL.
                        TopicsFragment topicFragment = new TopicsFragment();
                        bundle = new Bundle();
                        bundle.putString("topicName", shortcut_TopicList.get(pos));
                        topicFragment.setArguments(bundle);
                        try {
                            mContext.getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, topicFragment, "TopicFragment")
                                    .addToBackStack("favorites")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // After navigation the chapter is added to whichever bundle `bundle` last
                    // referred to and stored in the static FavoritesFragment.nextBundle;
                    // onItemDismiss clears it when the deleted row matches this chapter.
                    bundle.putSerializable("fragmentName", shortcut_ChapterList.get(pos));
                    FavoritesFragment.nextBundle = bundle;
                } catch (Exception e) {
                    // An unbound holder reports position -1, so list access throws and lands here;
                    // the tap then only logs and no screen opens.
                    e.printStackTrace();
                }
            }
        });

        //Start dragging pinned items
        holder.mLlShortCuts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pos = holder.getAdapterPosition();
                int pinnedCount = mStore.getInt("pinnedCount");
                // Rows at or past pinnedCount never start a drag, and a pinned row starts one only
                // on the initial press.
                if (pos < pinnedCount) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                }
                // Returning false leaves the event unconsumed, so the row's click listener and
                // normal scrolling still receive it.
                return false;
            }
        });

        // Pin toggle: moves the tapped row into or out of the pinned block, saves all four lists
        // and animates the move.
        holder.pinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pos = holder.getAdapterPosition();
                    int pinnedCount = mStore.getInt("pinnedCount");
                    // Same as pos >= pinnedCount: the tapped row is unpinned, so this branch pins
                    // it and the else branch unpins it (for a bound holder only, as below).
                    if (pos + 1 > pinnedCount) {
                        // An unbound holder reports -1; Guava's Lists.partition rejects a chunk
                        // size of 0, so the pin branch is skipped for it.
                        if (pos >= 0) {
                            // The count is raised first; the tapped row becomes the first pinned
                            // row and the previously pinned rows shift down by one.
                            mStore.setInt("pinnedCount", pinnedCount + 1);
                            // Chunk 0 holds rows 0..pos, and rotating it by one moves the tapped
                            // row to the front. Example: [A,B,C,D] tapping pos 2 gives chunk
                            // [A,B,C] → [C,A,B], then the tail [D], saving [C,A,B,D]. Guava's
                            // chunks are sublist views, so the rotation also reorders the field
                            // list itself.
                            List<List<String>> partitionurlList = Lists.partition(shortcut_UrlList, pos + 1);
                            List<String> TempurlList = new ArrayList<>();
                            Collections.rotate(partitionurlList.get(0), 1);
                            TempurlList.addAll(partitionurlList.get(0));
                            // The tail is every row after pos, however many chunks the
                            // partition made of it; it is only appended when rows follow pos.
                            if (pos + 1 != shortcut_UrlList.size()) {
                                TempurlList.addAll(shortcut_UrlList.subList(pos + 1, shortcut_UrlList.size()));
                            }
                            // Each of the four lists gets the same rotation and is saved under its
                            // own key, keeping every row's fields at one index.
                            mStore.putListString("medicalTopicUrl_shortcuts", TempurlList);
                            TempurlList.clear();

                            List<List<String>> partitionTopicNameList = Lists.partition(shortcut_TopicList, pos + 1);
                            List<String> tempTopicNameList = new ArrayList<>();
                            Collections.rotate(partitionTopicNameList.get(0), 1);
                            tempTopicNameList.addAll(partitionTopicNameList.get(0));
                            // The partition-size check and the pos + 1 check both mean rows follow
                            // pos; the checks here and below compare with the URL list size, which
                            // presumes all four lists are equally long.
                            if (partitionTopicNameList.size() > 1) {
                                if (pos + 1 != shortcut_UrlList.size()) {
                                    tempTopicNameList.addAll(shortcut_TopicList.subList(pos + 1, shortcut_TopicList.size()));
                                }
                            }
                            mStore.putListString("medicalTopicName_shortcuts", tempTopicNameList);
                            tempTopicNameList.clear();

                            List<List<String>> partitionSectionList = Lists.partition(shortcut_SectionList, pos + 1);
                            List<String> tempSectionList = new ArrayList<>();
                            Collections.rotate(partitionSectionList.get(0), 1);
                            tempSectionList.addAll(partitionSectionList.get(0));
                            if (pos + 1 != shortcut_UrlList.size()) {
                                tempSectionList.addAll(shortcut_SectionList.subList(pos + 1, shortcut_SectionList.size()));
                            }
                            mStore.putListString("medicalSectionName_shortcuts", tempSectionList);
                            tempSectionList.clear();

                            List<List<String>> partitionChapterList = Lists.partition(shortcut_ChapterList, pos + 1);
                            List<String> tempChapterList = new ArrayList<>();
                            Collections.rotate(partitionChapterList.get(0), 1);
                            tempChapterList.addAll(partitionChapterList.get(0));
                            if (pos + 1 != shortcut_UrlList.size()) {
                                tempChapterList.addAll(shortcut_ChapterList.subList(pos + 1, shortcut_ChapterList.size()));
                            }
                            mStore.putListString("medicalChapterName_shortcuts", tempChapterList);
                            tempChapterList.clear();

                            // The full refresh rebinds every row with the new pin count, the move
                            // animates the row to the top, and the icon and color are also set on
                            // this holder at once.
                            notifyDataSetChanged();
                            notifyItemMoved(pos, 0);
                            holder.pinIcon.setImageResource(R.drawable.pin_active);
                            holder.textView1.setTextColor(Color.parseColor("#0076a3"));
                        }
                    } else if (pos >= 0) {
                        // Unpin: the count is lowered and the tapped row goes to the end of the
                        // whole list, not just to the first unpinned slot.
                        mStore.setInt("pinnedCount", pinnedCount - 1);
                        // For pos > 0 the rows before pos stay and the tail from pos rotates left
                        // by one. Example: [C,A,B,D] with 2 pinned, tapping pos 1 turns the tail
                        // [A,B,D] into [B,D,A], saving [C,B,D,A] with 1 pinned.
                        if (pos > 0) {
                            List<String> urlFirstList = shortcut_UrlList.subList(0, pos);
                            // Every tail ends at the chapter list size, which again relies on
                            // equal lengths; rotating a subList view reorders the underlying list,
                            // and the field is then replaced by the new copy.
                            List<String> urlSecondList = shortcut_UrlList.subList(pos, shortcut_ChapterList.size());
                            List<String> urlTempList = new ArrayList<>();
                            Collections.rotate(urlSecondList, -1);
                            urlTempList.addAll(urlFirstList);
                            urlTempList.addAll(urlSecondList);
                            shortcut_UrlList = urlTempList;
                            mStore.putListString("medicalTopicUrl_shortcuts", urlTempList);

                            List<String> topicFirstList = shortcut_TopicList.subList(0, pos);
                            List<String> topicSecondList = shortcut_TopicList.subList(pos, shortcut_ChapterList.size());
                            List<String> topicTempList = new ArrayList<>();
                            Collections.rotate(topicSecondList, -1);
                            topicTempList.addAll(topicFirstList);
                            topicTempList.addAll(topicSecondList);
                            shortcut_TopicList = topicTempList;
                            mStore.putListString("medicalTopicName_shortcuts", topicTempList);

                            List<String> sectionFirstList = shortcut_SectionList.subList(0, pos);
                            List<String> sectionSecondList = shortcut_SectionList.subList(pos, shortcut_ChapterList.size());
                            List<String> sectionTempList = new ArrayList<>();
                            Collections.rotate(sectionSecondList, -1);
                            sectionTempList.addAll(sectionFirstList);
                            sectionTempList.addAll(sectionSecondList);
                            shortcut_SectionList = sectionTempList;
                            mStore.putListString("medicalSectionName_shortcuts", sectionTempList);

                            List<String> chapterFirstList = shortcut_ChapterList.subList(0, pos);
                            List<String> chapterSecondList = shortcut_ChapterList.subList(pos, shortcut_ChapterList.size());
                            List<String> chapterTempList = new ArrayList<>();
                            Collections.rotate(chapterSecondList, -1);
                            chapterTempList.addAll(chapterFirstList);
                            chapterTempList.addAll(chapterSecondList);
                            shortcut_ChapterList = chapterTempList;
                            mStore.putListString("medicalChapterName_shortcuts", chapterTempList);
                        } else {
                            // At pos 0 the whole list rotates left by one, sending the first row
                            // to the end: [C,B,D,A] becomes [B,D,A,C]; the fields are rotated in
                            // place and saved as they are.
                            Collections.rotate(shortcut_UrlList, -1);
                            mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                            Collections.rotate(shortcut_TopicList, -1);
                            mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                            Collections.rotate(shortcut_SectionList, -1);
                            mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                            Collections.rotate(shortcut_ChapterList, -1);
                            mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                        }

                        notifyDataSetChanged();
                        // The move is animated to the last index, matching where the rotations
                        // placed the row.
                        notifyItemMoved(pos, shortcut_TopicList.size() - 1);
                        holder.pinIcon.setImageResource(R.drawable.pin_inactive);
                        holder.textView1.setTextColor(Color.parseColor("#727577"));
                    }
                } catch (Exception excep) {
                    excep.printStackTrace();
                }
            }
        });
    }

    //delete the selected item from recycle list
    @Override
    public void onItemDismiss(final int position) {
        // Swipe delete: the dialog cannot be dismissed by tapping outside, so one of the two
        // buttons decides the row's fate.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteShortcut)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // On No the lists are unchanged, and the refresh redraws the swiped-away
                        // row back in place.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                        // If the pending nextBundle came from a chapter equal to this row's
                        // chapter or section, it is dropped and the favorites fragment hides its
                        // next button; the test compares chapter strings, so any row sharing that
                        // chapter matches.
                        if (FavoritesFragment.nextBundle != null && FavoritesFragment.nextBundle.containsKey("fragmentName")) {
                            String fragmentName = FavoritesFragment.nextBundle.getString("fragmentName");
                            if (fragmentName != null &&
                                    (fragmentName.equals(shortcut_ChapterList.get(position)) ||
                                    fragmentName.equals(shortcut_SectionList.get(position)))) {
                                FavoritesFragment.nextBundle = null;
                                favFragm.ivBmNext.setVisibility(View.GONE);
                            }
                        }
                        // Deleting a pinned row shrinks the pinned block: with count 3, deleting
                        // row 1 leaves 2, while deleting row 4 leaves 3.
                        int pinnedCount = mStore.getInt("pinnedCount");
                        if (pinnedCount > position) {
                            mStore.setInt("pinnedCount", pinnedCount - 1);
                        }
                        // These reads use the row at position and must run before the removes
                        // below, which shift later rows down by one.
                        Favorite1Items item1 = mStore.getObject("Favorite1", Favorite1Items.class);
                        Favorite1Items item2 = mStore.getObject("Favorite2", Favorite1Items.class);
                        Favorite1Items item3 = mStore.getObject("Favorite3", Favorite1Items.class);


                        // Clears any of the three Favorite slots whose name equals the swiped
                        // row's topic.
                        if (item1.getName() != null && item1.getName().equals(shortcut_TopicList.get(position))) {
                            mStore.putObject("Favorite1", null);
                        }
                        if (item2.getName() != null && item2.getName().equals(shortcut_TopicList.get(position))) {
                            mStore.putObject("Favorite2", null);
                        }
                        if (item3.getName() != null && item3.getName().equals(shortcut_TopicList.get(position))) {
                            mStore.putObject("Favorite3", null);
                        }

                            // If any earlier step throws, the catch skips these removes, so the
                            // row stays in the lists and reappears after the refresh.
                            shortcut_TopicList.remove(position);
                            shortcut_UrlList.remove(position);
                            shortcut_SectionList.remove(position);
                            shortcut_ChapterList.remove(position);
                            // All four lists are saved together so the stored order stays aligned
                            // with the fields.
                            mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                            mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                            mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                            mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                            notifyItemRemoved(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not the removal succeeded, so the view always redraws
                        // from the current lists.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).show();
    }

    //move item here
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move is honored only when both ends lie in the pinned block: with pinnedCount 3, 0→2
        // swaps and 2→3 is ignored. Each swap is saved at once, and the method returns true in
        // every case.
        try {
            int nPinnedCount = mStore.getInt("pinnedCount");
            if (fromPosition < nPinnedCount) {
                if (toPosition < nPinnedCount) {
                    Collections.swap(shortcut_TopicList, fromPosition, toPosition);
                    Collections.swap(shortcut_UrlList, fromPosition, toPosition);
                    Collections.swap(shortcut_SectionList, fromPosition, toPosition);
                    Collections.swap(shortcut_ChapterList, fromPosition, toPosition);

                    mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                    mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                    mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                    mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                    notifyItemMoved(fromPosition, toPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    //getItemcount from list
    @Override
    public int getItemCount() {
        // The topic list size defines the row count; the other three lists are read at the same
        // positions.
        return shortcut_TopicList.size();
    }


    /**
     * Looks up a row's views once; textView1 to textView4 are the topic, section, chapter and
     * separator fields of the row layout.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public final TextView textView1;
        public final TextView textView2;
        public final TextView textView3;
        public final TextView textView4;
        public final LinearLayout mLlShortCuts;
        public final LinearLayout mLlTopic;
        public final ImageView pinIcon;
        public final ImageView favorite_icon;

        //Assing UI variables
        public ItemViewHolder(View vw) {
            super(vw);
            mLlShortCuts = (LinearLayout) vw.findViewById(R.id.mLlShortCuts);
            mLlTopic = (LinearLayout) vw.findViewById(R.id.mLlTopic);
            textView1 = (TextView) vw.findViewById(R.id.mFavoriteTopicName);
            textView2 = (TextView) vw.findViewById(R.id.mFavouriteSectionName);
            textView3 = (TextView) vw.findViewById(R.id.mFavouriteChapterName);
            textView4 = (TextView) vw.findViewById(R.id.mFavoriteHiphan);
            pinIcon = (ImageView) vw.findViewById(R.id.mpin);
            favorite_icon = (ImageView) vw.findViewById(R.id.mFavorite_icon);
        }


        @Override
        public void onItemSelected() {
            // Paints the row white while it is selected for a drag; onItemClear leaves the
            // background as it is.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {

        }
    }
}
