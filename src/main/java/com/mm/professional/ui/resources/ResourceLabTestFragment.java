package com.mm.professional.ui.resources;

import android.app.Fragment;
import android.os.Bundle;

import com.mm.professional.R;
import com.mm.professional.model.LabtestModel;

/**
 * Lists the lab tests of Json/labtest.json and opens ResourceLabTestDetailFragment on the tapped
 * test's page (under Content/LabTests). Next reopens the last test, or About once About was opened
 * last.
 */
public class ResourceLabTestFragment extends ResourceJsonListFragment<LabtestModel> {

    public ResourceLabTestFragment() {
        // The home slots open the lab test page under the same back-stack name, "labValuesFragment".
        super(R.string.labtest, "labtest.json", LabtestModel.class, "labValuesFragment", "LabTestFragment");
    }

    @Override
    protected String rowTitle(LabtestModel labTest) {
        return labTest.getName();
    }

    @Override
    protected void putArguments(Bundle bundle, LabtestModel labTest) {
        // The detail loads calculatorUrl under Content/LabTests and titles it TopicName.
        bundle.putString("calculatorUrl", labTest.getUrl());
        bundle.putString("TopicName", labTest.getName());
        bundle.putString("Clicked", "LabTestClicked");
    }

    @Override
    protected Fragment newDetail() {
        return new ResourceLabTestDetailFragment();
    }
}
