package com.mm.professional.ui.resources;

import android.app.Fragment;
import android.os.Bundle;

import com.mm.professional.R;
import com.mm.professional.model.ThreeDModel;

/**
 * Lists the 3D models of Json/threedmodels.json and opens Resource3DModelDetail on the tapped
 * model. Next reopens the last model, or About once About was opened last.
 */
public class Resource3DModelFragment extends ResourceJsonListFragment<ThreeDModel> {

    public Resource3DModelFragment() {
        super(R.string.Res3DModel, "threedmodels.json", ThreeDModel.class, "3DModelResFragment", "3DModelFragment");
    }

    @Override
    protected String rowTitle(ThreeDModel item) {
        return item.getTitle();
    }

    @Override
    protected void putArguments(Bundle bundle, ThreeDModel item) {
        // The detail loads the model's remote page and adds the related topics from the JSON.
        bundle.putSerializable("3DModelResponse", item);
        bundle.putString("Clicked", "3DModelClicked");
    }

    @Override
    protected Fragment newDetail() {
        return new Resource3DModelDetail();
    }
}
