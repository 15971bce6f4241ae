package com.mm.professional.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.favorites.adapter.FavoriteListAdapter;
import com.mm.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

/**
 * The list of favourite medical topics: three parallel lists "medicalTopicName_fav" (the topic's
 * title), "medicalTopicUrl_fav" (its topicId) and "medicalCategoryName_fav" ("Medical Topics", the type
 * the home slots and shortcuts open a topic by). A tap opens the topic, the icon toggles its shortcut,
 * a swipe asks and deletes it; Next reopens the topic last opened, or About.
 */
public class FavMedicaltopicsFragment extends Fragment {

    /** The arguments of the topic last opened from this list, for the Next arrow; null when none. */
    public static Bundle bundle;
    public ImageView ivBmNext;
    private String nextFragment = "";
    private StorageUtil mStore;
    private TextView textView;
    private String parentTitle = "";

    public FavMedicaltopicsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        ivBmNext = rootView.findViewById(R.id.mIvBmbNext);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        ((ImageView) rootView.findViewById(R.id.mImResImg)).setImageResource(R.drawable.icon_folder_topics_gray_96dp);

        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(v -> {
            // About gets the previous value; from then on Next reopens About instead of a topic.
            Bundle aboutBundle = new Bundle();
            aboutBundle.putString("nextFragment", nextFragment);
            nextFragment = "AboutHomeFragment";
            bundle = null;
            openAbout(aboutBundle);
            ivBmNext.setVisibility(View.VISIBLE);
        });

        List<String> categories = mStore.getListString("medicalCategoryName_fav");
        List<String> names = mStore.getListString("medicalTopicName_fav");
        List<String> urls = mStore.getListString("medicalTopicUrl_fav");
        // HomeActivity's Back compares this with the stored list to drop a stale Next bundle.
        HomeActivity.count = names.size();
        if (names.size() != 0) {
            FavoriteListAdapter adapter = new FavoriteListAdapter(getActivity(), "medical", "Medical Topics", names, urls, categories, false) {
                @Override
                protected void open(int position) {
                    Bundle topicBundle = new Bundle();
                    topicBundle.putString("topicName", itemList.get(position));
                    topicBundle.putString("topicId", urlList.get(position));
                    openTopic(topicBundle);
                }

                @Override
                protected void deleted(String name) {
                    if (bundle != null && name.equals(bundle.getString("topicName"))) {
                        bundle = null;
                        ivBmNext.setVisibility(View.GONE);
                    }
                }
            };
            RecyclerView list = rootView.findViewById(R.id.listview);
            new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter)).attachToRecyclerView(list);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.setAdapter(adapter);
        } else {
            rootView.findViewById(R.id.Listview_fav).setVisibility(View.GONE);
            rootView.findViewById(R.id.mLFavList).setVisibility(View.VISIBLE);
        }

        if (bundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }
        ivBmNext.setOnClickListener(v -> {
            if (bundle != null) {
                openTopic(bundle);
            } else if (nextFragment.equals("AboutHomeFragment")) {
                Bundle aboutBundle = new Bundle();
                aboutBundle.putString("nextFragment", nextFragment);
                openAbout(aboutBundle);
            }
        });
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(v -> {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }

    /** Opens the topic over the list; HomeActivity's Back rebuilds this list from the back-stack name. */
    private void openTopic(Bundle topicBundle) {
        mStore.setString("HomeFav", "MedicalTopicsFavorite");
        TopicsFragment topicsFragment = new TopicsFragment();
        topicsFragment.setArguments(topicBundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("favoriteMedicalFragment").commit();
        bundle = topicBundle;
    }

    /** About over the list; AboutHomeFragment's Back rebuilds this list from "favMedicalTopicFrag". */
    private void openAbout(Bundle aboutBundle) {
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(aboutBundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("favMedicalTopicFrag").commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        textView = activity.findViewById(R.id.toolbartext);
        parentTitle = textView.getText().toString();
        textView.setText(R.string.medicaltopics_fav);
    }

    @Override
    public void onResume() {
        super.onResume();
        textView.setText(R.string.medicaltopics_fav);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        restoreTitle(this, mStore, textView, parentTitle, R.string.medicaltopics_fav);
    }

    /**
     * The favourite lists' title on leaving, as the sibling lists set it: after About (its one-shot
     * "AboutClicked" flag is consumed here) the saved title, the list's own title in place of
     * Favorites; otherwise the title of the section stored under "Home", Favorites by default.
     */
    static void restoreTitle(Fragment fragment, StorageUtil store, TextView textView, String parentTitle, int listTitle) {
        if (store.getBoolean("AboutClicked")) {
            store.setBoolean("AboutClicked", false);
            textView.setText(parentTitle.equalsIgnoreCase(fragment.getString(R.string.favourites)) ? fragment.getString(listTitle) : parentTitle);
            return;
        }
        String[] homes = {"Videos", "Resources", "News", "Favorites", "Calculator", "MedicalTopics", "About", "FAQ", "SyncNow"};
        int[] titles = {R.string.videos, R.string.resources, R.string.news, R.string.favourites, R.string.calculators,
                R.string.medical_topics, R.string.about_the_app, R.string.faq, R.string.sync_now};
        int title = R.string.favourites;
        for (int i = 0; i < homes.length; i++) {
            if (store.getString("Home").equalsIgnoreCase(homes[i])) {
                title = titles[i];
            }
        }
        textView.setText(title);
    }
}
