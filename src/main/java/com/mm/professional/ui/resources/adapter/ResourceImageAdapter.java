package com.mm.professional.ui.resources.adapter;

import android.app.Activity;

import com.mm.professional.model.MediaResponse;

import java.util.HashMap;
import java.util.List;

/** Lists tables, images or figures grouped by header, as the list screens build them. */
public class ResourceImageAdapter extends GroupedItemsAdapter<MediaResponse> {

    public ResourceImageAdapter(Activity activity, List<String> headers,
                                HashMap<Integer, List<MediaResponse>> children, boolean bySection) {
        super(activity, headers, children, bySection);
    }

    @Override
    protected String titleOf(MediaResponse item) {
        return item.getTitle();
    }
}
