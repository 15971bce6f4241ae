package com.mm.professional.ui.favorites;

import android.os.Bundle;

import com.mm.professional.R;
import com.mm.professional.ui.medicaltopics.TopicsFragment;

/**
 * The list of favourite medical topics: three parallel lists "medicalTopicName_fav" (the topic's
 * title), "medicalTopicUrl_fav" (its topicId) and "medicalCategoryName_fav" ("Medical Topics", the type
 * the home slots and shortcuts open a topic by). A tap opens the topic, the icon toggles its shortcut,
 * a swipe asks and deletes it; Next reopens the topic last opened, or About.
 */
public class FavMedicaltopicsFragment extends FavoriteListFragment {

    /** The arguments of the topic last opened from this list, for the Next arrow; null when none. */
    public static Bundle bundle;

    public FavMedicaltopicsFragment() {
        // About's Back rebuilds this list from "favMedicalTopicFrag".
        super("medical", "Medical Topics", R.drawable.icon_folder_topics_gray_96dp, R.string.medicaltopics_fav,
                "topicName", "favMedicalTopicFrag");
    }

    @Override
    Bundle lastOpened() {
        return bundle;
    }

    @Override
    void setLastOpened(Bundle arguments) {
        bundle = arguments;
    }

    @Override
    Bundle arguments(String name, String url) {
        Bundle topicBundle = new Bundle();
        topicBundle.putString("topicName", name);
        topicBundle.putString("topicId", url);
        return topicBundle;
    }

    @Override
    void openItem(Bundle topicBundle) {
        mStore.setString("HomeFav", "MedicalTopicsFavorite");
        TopicsFragment topicsFragment = new TopicsFragment();
        topicsFragment.setArguments(topicBundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("favoriteMedicalFragment").commit();
    }
}
