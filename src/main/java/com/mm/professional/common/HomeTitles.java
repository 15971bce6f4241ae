package com.mm.professional.common;

import com.mm.professional.R;
import com.mm.professional.utils.StorageUtil;

/**
 * The toolbar title of the section stored under "Home" (HomeActivity's drawer and home tiles store
 * it as they open a section). Screens put it back when they go, so that the toolbar names the
 * section the user is in.
 */
public final class HomeTitles {

    private HomeTitles() {
    }

    /** The title of the stored "Home" section, compared ignoring case; 0 for any other value ("HomePage"). */
    public static int of(StorageUtil store) {
        String home = store.getString("Home");
        return home.equalsIgnoreCase("Videos") ? R.string.videos
                : home.equalsIgnoreCase("Resources") ? R.string.resources
                : home.equalsIgnoreCase("News") ? R.string.news
                : home.equalsIgnoreCase("Favorites") ? R.string.favourites
                : home.equalsIgnoreCase("Calculator") ? R.string.calculators
                : home.equalsIgnoreCase("MedicalTopics") ? R.string.medical_topics
                : home.equalsIgnoreCase("About") ? R.string.about_the_app
                : home.equalsIgnoreCase("FAQ") ? R.string.faq
                : home.equalsIgnoreCase("SyncNow") ? R.string.sync_now : 0;
    }
}
