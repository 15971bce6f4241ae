/*
 * Shows podcasts in the header-grouped list that GroupedItemsAdapter builds, and supplies only the
 * text of each podcast row, which is the podcast's title.
 */
package com.mm.professional.ui.resources.adapter;

import android.app.Activity;

import com.mm.professional.model.PodcastModel;

import java.util.HashMap;
import java.util.List;

/** Lists podcasts grouped by header, as ResourcePodcastFragment builds them. */
public class PodcastAdapter extends GroupedItemsAdapter<PodcastModel> {

    /**
     * The children map is keyed by header index, and bySection is passed on to the base adapter
     * unchanged.
     */
    public PodcastAdapter(Activity activity, List<String> headers,
                          HashMap<Integer, List<PodcastModel>> children, boolean bySection) {
        super(activity, headers, children, bySection);
    }

    @Override
    protected String titleOf(PodcastModel item) {
        return item.getTitle();
    }
}
