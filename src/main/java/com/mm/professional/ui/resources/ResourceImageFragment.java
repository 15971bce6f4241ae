package com.mm.professional.ui.resources;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.NextListFragment;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.adapter.ResourceImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the images of Json/images.json by section or by name, as the figures list does, and opens
 * ResourceImageDetail for the tapped image. Next reopens the last image, or About once About was
 * opened last.
 */
public class ResourceImageFragment extends NextListFragment {

    private View rootView;
    private ExpandableListView listView;
    private Spinner topSpinner;
    private List<MediaResponse> mediaList;
    private HashMap<Integer, List<MediaResponse>> childList;

    public ResourceImageFragment() {
        // "ImagesFragment" is the back-stack name that AboutHomeFragment.internalBackpress
        // rebuilds this list from.
        super(R.string.images, "ImagesFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The figures list's layout fits as it is: the spinner, the expandable list and the bottom bar.
        rootView = inflater.inflate(R.layout.resource_figure_list, container, false);
        // The spinner is filled before the list is read, because setListView reads its selection
        // ("By section" at first).
        initialization();
        setOnClickListener();
        getImagesList();
        return rootView;
    }

    private void initialization() {
        listView = (ExpandableListView) rootView.findViewById(R.id.mIflListView);
        topSpinner = (Spinner) rootView.findViewById(R.id.tvTitle);
        initArrows(rootView);
        // The bundle outlives the view, so an image opened before keeps Next visible.
        if (nextFragmentBundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }

        List<String> spinnerValue = new ArrayList<>();
        spinnerValue.add(getString(R.string.bysection));
        spinnerValue.add(getString(R.string.byname));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerValue);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        topSpinner.setAdapter(adapter);
    }

    /** Reads filesDirectory/VERSION2/Json/images.json, a JSON array of MediaResponse, and lists it. */
    private void getImagesList() {
        try {
            File versionDir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // As in the other lists, a missing content folder pops this screen; the read below then
            // fails and is only logged.
            if (!versionDir.exists()) {
                getFragmentManager().popBackStack();
            }
            String json = HomeActivity.readFile(new File(new File(versionDir, "Json"), "images.json").getAbsolutePath());
            mediaList = new Gson().fromJson(json, new TypeToken<List<MediaResponse>>() {
            }.getType());
            setListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnClickListener() {
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Keys of childList are the group positions, in the adapter's order.
                MediaResponse response = childList.get(groupPosition).get(childPosition);
                // "HomePage" matches no section in the detail's onDetach, so its own fallbacks apply.
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                Bundle bundle = new Bundle();
                bundle.putSerializable("mediaResponse", response);
                bundle.putString("Clicked", "ImagesClicked");
                mStore.setString("HeaderName", response.getTitle());
                // Kept so Next can open this image again.
                nextFragmentBundle = bundle;
                openItem(bundle);
                ivBmNext.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // Runs again once the spinner lays out its first selection, and on each new choice.
        topSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void openItem(Bundle bundle) {
        ResourceImageDetail imageDetail = new ResourceImageDetail();
        imageDetail.setArguments(bundle);
        getActivity().getFragmentManager().beginTransaction()
                .add(R.id.container_fragment, imageDetail)
                .addToBackStack("imageResFragment").commit();
    }

    /**
     * Groups the images as the figures list does. By name, each distinct tag, "|" included, is one
     * group; by section, a tag is split on "|" and the image is listed under each part. Groups are
     * sorted ignoring case and key i of childList holds the images of group i.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        if (mediaList == null) {
            return;
        }
        boolean bySection = topSpinner.getSelectedItem().toString().equals(getString(R.string.bysection));
        List<String> groupList = new ArrayList<>();
        for (MediaResponse media : mediaList) {
            if (media.getTag() == null || media.getTag().isEmpty()) {
                continue;
            }
            for (String group : bySection ? Lists.newArrayList(Splitter.on("|").split(media.getTag()))
                    : Collections.singletonList(media.getTag())) {
                if (!groupList.contains(group)) {
                    groupList.add(group);
                }
            }
        }
        Collections.sort(groupList, String.CASE_INSENSITIVE_ORDER);
        childList = new HashMap<>();
        for (int i = 0; i < groupList.size(); i++) {
            List<MediaResponse> items = new ArrayList<>();
            for (MediaResponse media : mediaList) {
                String tag = media.getTag();
                if (tag != null && (bySection ? Lists.newArrayList(Splitter.on("|").split(tag)).contains(groupList.get(i))
                        : tag.equals(groupList.get(i)))) {
                    items.add(media);
                }
            }
            childList.put(i, items);
        }
        listView.setAdapter(new ResourceImageAdapter(getActivity(), groupList, childList, bySection));
    }

    /** The rule the resource lists share, written in NextListFragment. */
    @Override
    protected void restoreTitle() {
        restoreResourcesTitle();
    }
}
