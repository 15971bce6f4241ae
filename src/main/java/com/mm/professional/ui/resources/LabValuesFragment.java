/*
 * Shows lab-value topics read from a JSON file in the app's files directory and opens a detail
 * fragment for a tapped topic. onCreateView inflates the layout, wires the buttons and the
 * activity's toolbar title, attaches the item listener, then loads the list. The bundle of the
 * last opened topic is kept so the Next button can open it again. onAttach records the toolbar
 * title left by the previous screen, and onDetach sets the title again from that value, the stored
 * "AboutClicked" flag and the stored "Home" value.
 */
package com.mm.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.ChapterTopics;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.adapter.LabValuesAdapter;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * Purpose of this Fragment is to show Lab Values
 */

public class LabValuesFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    private ListView mListView;
    /**
     * Set by getlabValueList; item clicks index into it by list position.
     */
    private List<ChapterTopics> chapterTopicsList;
    private TextView textView;
    private ImageView ivBmNext;
    private StorageUtil mStore;
    /**
     * The toolbar text as found in onAttach; stays empty if that lookup failed.
     */
    private String parentTitle = "";
    /**
     * Arguments of the most recently opened detail; Next opens a detail only while this is
     * non-null.
     */
    private Bundle nextFragmentBundle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_lab_values, container, false);

        // mListView and mStore are set in initialization before setOnClickListener uses them; the
        // list is filled last.
        initialization();
        setOnClickListener();
        getlabValueList();

        return mRootView;
    }

    private void initialization() {

        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        mListView = (ListView) mRootView.findViewById(R.id.mInvlListView);

        // The toolbar belongs to the activity's layout, not this fragment's root, so it is found
        // through getActivity().
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        textView.setText(R.string.labvalues);

        ivBmNext = (ImageView) mRootView.findViewById(R.id.mIvBmbNext);
        ImageView ivBmPrevious = (ImageView) mRootView.findViewById(R.id.mIvBmbPrevious);
        ImageView ivLcAbout = (ImageView) mRootView.findViewById(R.id.mIvLcAbout);

        // When the view is rebuilt from the back stack, the fragment instance still holds the
        // bundle, so Next is shown again.
        if (nextFragmentBundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }
        ivBmPrevious.setOnClickListener(this);
        ivLcAbout.setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
    }

    /***********************************************************************************
     Read labvalues.json from the app files directory, parse it with Gson
     and show the topics in the list
     ************************************************************************************/
    private void  getlabValueList() {

        try {
            // The file read is filesDirectory/VERSION2/Json/labvalues.json.
            File basePathFile = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            if (!basePathFile.exists()) {
                // Without the data directory the fragment asks to leave the back stack; the method
                // still goes on to the read below.
                getFragmentManager().popBackStack();
            }
            File bookDataDirectory = new File(basePathFile.getAbsolutePath(), "Json");
            String jsonInString = HomeActivity.readFile(new File(bookDataDirectory.getAbsolutePath(), "labvalues.json").getAbsolutePath());

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<ChapterTopics> type, which
            // Gson needs to build ChapterTopics items rather than maps.
            chapterTopicsList = gson.fromJson(jsonInString,  new TypeToken<List<ChapterTopics>>() {}.getType());
            LabValuesAdapter labValuesAdapter = new LabValuesAdapter(getActivity(),chapterTopicsList);
            mListView.setAdapter(labValuesAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
            // A missing, unreadable or malformed file: the user is told, as for the A–Z index
            Toast.makeText(getActivity(), R.string.labvalues_update_message, Toast.LENGTH_LONG).show();
        }
    }

    private void  setOnClickListener(){

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ChapterTopics chapterTopics = chapterTopicsList.get(position);
                    LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                        // Stores "HomePage" under "Home"; onDetach matches that value against none
                        // of its listed names, so it falls to the default title of whichever
                        // branch applies.
                        mStore.setString("HomeFav","HomeFav");
                        mStore.setString("Home","HomePage");

                        if (chapterTopicsList != null && chapterTopicsList.size() != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("labValuesResponse", chapterTopics) ;
                            bundle.putString("Clicked", "NormalLabValuesClicked");
                            labValuesDetailFragment.setArguments(bundle);
                            // Remembered so Next can open this same topic again.
                            nextFragmentBundle = bundle;

                            try {
                                // add keeps this fragment underneath the detail, and the back
                                // stack entry lets Back remove the detail and show this list
                                // again.
                                getActivity().getFragmentManager().beginTransaction()
                                        .add(R.id.container_fragment, labValuesDetailFragment)
                                        .addToBackStack("labValuesFragment")
                                        .commit();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    // Next becomes visible after any tap, even when the list check above fails.
                    ivBmNext.setVisibility(View.VISIBLE);

                }
            });


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach runs before this fragment's view exists, so the title read here is still
            // the one left by the previous screen.
            textView = (TextView) getActivity().findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After About was opened, the flag is cleared and the title becomes lab values when
            // the parent was the Resources screen, otherwise the parent's own title.
            if (mStore.getBoolean("AboutClicked")) {
                ivBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (parentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    textView.setText(getString(R.string.labvalues));
                } else {
                    textView.setText(parentTitle);
                }
            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_app);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                } else {
                    textView.setText(parentTitle);
                }
            } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                textView.setText(R.string.videos);
            } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                textView.setText(R.string.resources);
            } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                textView.setText(R.string.news);
            } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                textView.setText(R.string.favourites);
            } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                textView.setText(R.string.calculators);
            } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                textView.setText(R.string.medical_topics);
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                textView.setText(R.string.about_the_app);
            } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                textView.setText(R.string.faq);
            } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                textView.setText(R.string.sync_now);
            } else {
                textView.setText(getString(R.string.resources));
            }

        } catch (Exception ex) {
            // A failure here, such as textView or mStore still null, is printed and the toolbar
            // keeps its current text.
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each time this fragment resumes, the toolbar is set back to lab values.
            textView.setText(R.string.labvalues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mIvLcAbout:
                Bundle bundle0 = new Bundle();
                // About receives an empty "nextFragment" value.
                bundle0.putString("nextFragment", "");

                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle0);
                // The tag lets the About fragment be found later with findFragmentByTag.
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("LabValuesFragment")
                        .commit();
                ivBmNext.setVisibility(View.VISIBLE);
                break;
            case R.id.mIvBmbPrevious:
                // Previous behaves like Back, which pops the top back stack entry.
                getActivity().onBackPressed();
                break;


            case R.id.mIvBmbNext:
                // Before any topic has been opened, Next does nothing.
                if (nextFragmentBundle != null) {
                    LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                    // The new detail fragment reuses the stored Bundle object as its arguments.
                    labValuesDetailFragment.setArguments(nextFragmentBundle);

                    try {
                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, labValuesDetailFragment)
                                .addToBackStack("labValuesFragment")
                                .commit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }
}
