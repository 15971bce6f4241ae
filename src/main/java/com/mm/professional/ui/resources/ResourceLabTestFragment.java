package com.mm.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.LabtestModel;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the lab tests of Json/labtest.json and opens ResourceLabTestDetailFragment on the tapped
 * test's page (under Content/LabTests). Next reopens the last test, or About once About was opened
 * last.
 */
public class ResourceLabTestFragment extends Fragment implements View.OnClickListener {

    /** The stored "Home" values that name a section title, in the order the other screens test them. */
    private static final String[] HOME_VALUES = {"Videos", "Resources", "News", "Favorites", "Calculator",
            "MedicalTopics", "About", "FAQ", "SyncNow"};
    private static final int[] HOME_TITLES = {R.string.videos, R.string.resources, R.string.news,
            R.string.favourites, R.string.calculators, R.string.medical_topics, R.string.about_the_app,
            R.string.faq, R.string.sync_now};

    private View rootView;
    private ListView listView;
    private TextView textView;
    private ImageView ivBmNext;
    private StorageUtil mStore;
    private List<LabtestModel> labTestList;
    private String parentTitle = "";
    private String nextFragment = "";
    private Bundle nextBundle = null;

    public ResourceLabTestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lab values list's layout fits: one list and the bottom bar.
        rootView = inflater.inflate(R.layout.fragment_lab_values, container, false);
        initialization();
        getLabTestList();
        return rootView;
    }

    private void initialization() {
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        listView = (ListView) rootView.findViewById(R.id.mInvlListView);
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        textView.setText(R.string.labtest);

        ivBmNext = (ImageView) rootView.findViewById(R.id.mIvBmbNext);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
        // The bundle outlives the view, so a test opened before keeps Next visible.
        if (nextBundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LabtestModel labTest = labTestList.get(position);
                // "HomePage" matches no section in the detail's onDetach, so its own fallbacks apply.
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                // The detail loads calculatorUrl under Content/LabTests and titles it TopicName.
                Bundle bundle = new Bundle();
                bundle.putString("calculatorUrl", labTest.getUrl());
                bundle.putString("TopicName", labTest.getName());
                bundle.putString("Clicked", "LabTestClicked");
                // Kept so Next can open this test again.
                nextBundle = bundle;
                openDetail(bundle);
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Reads filesDirectory/VERSION2/Json/labtest.json, a JSON array of LabtestModel, and lists the names. */
    private void getLabTestList() {
        try {
            File versionDir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // As in the other lists, a missing content folder pops this screen; the read below then
            // fails and is only logged.
            if (!versionDir.exists()) {
                getFragmentManager().popBackStack();
            }
            String json = HomeActivity.readFile(new File(new File(versionDir, "Json"), "labtest.json").getAbsolutePath());
            labTestList = new Gson().fromJson(json, new TypeToken<List<LabtestModel>>() {
            }.getType());
            List<String> names = new ArrayList<>();
            if (labTestList != null) {
                for (LabtestModel labTest : labTestList) {
                    names.add(labTest.getName());
                }
            }
            listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.lab_values_item_row, R.id.tvLabValueTitle, names));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDetail(Bundle bundle) {
        ResourceLabTestDetailFragment labTestDetail = new ResourceLabTestDetailFragment();
        labTestDetail.setArguments(bundle);
        // The home slots open the lab test page under the same back-stack name.
        getActivity().getFragmentManager().beginTransaction()
                .add(R.id.container_fragment, labTestDetail)
                .addToBackStack("labValuesFragment").commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBmbPrevious:
                getActivity().onBackPressed();
                break;
            case R.id.mIvBmbNext:
                // A remembered test comes first; About is reopened only after About cleared it.
                if (nextBundle != null) {
                    openDetail(nextBundle);
                } else if (nextFragment.equals("AboutHomeFragment")) {
                    openAbout();
                }
                break;
            case R.id.mIvLcAbout:
                nextBundle = null;
                openAbout();
                nextFragment = "AboutHomeFragment";
                ivBmNext.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Adds About over this list. The back-stack name "LabTestFragment" is what
     * AboutHomeFragment.internalBackpress rebuilds this list from; About gets the previous
     * nextFragment ("" the first time).
     */
    private void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", nextFragment);
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                .addToBackStack("LabTestFragment").commit();
    }

    /** Keeps the toolbar title of the screen underneath, for onDetach to restore. */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = (TextView) activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the toolbar as the other lists do: after About (a one-shot flag) the Resources title
     * becomes this list's title; otherwise the section that "Home" names, else the kept title, or
     * Resources when that was empty or About's.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                textView.setText(parentTitle.equalsIgnoreCase(getString(R.string.resources))
                        ? getString(R.string.labtest) : parentTitle);
            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
                textView.setText(homeTitle(parentTitle));
            } else {
                textView.setText(homeTitle(getString(R.string.resources)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The section title that the stored "Home" value names (ignoring case), else the fallback. */
    private String homeTitle(String fallback) {
        String home = mStore.getString("Home");
        for (int i = 0; i < HOME_VALUES.length; i++) {
            if (home.equalsIgnoreCase(HOME_VALUES[i])) {
                return getString(HOME_TITLES[i]);
            }
        }
        return fallback;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screens added on top rewrite the shared toolbar.
        textView.setText(R.string.labtest);
    }
}
