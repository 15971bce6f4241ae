/*
 * Shows the tables described in tables.json under the app's files directory and opens a detail
 * screen when one is tapped. The top spinner picks the grouping: by section, or by whole section
 * name. onCreateView reads and parses the file into mediaList, then setListView rebuilds the
 * header list and the position-keyed mChildList that both click listeners index into. The
 * arguments of the last opened table, or a pending About screen, are kept so the Next arrow can
 * reopen it. onAttach saves the toolbar title, and onDetach later restores a title from it and the
 * "Home" value in StorageUtil.
 */
package com.mm.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.adapter.ResourceImageAdapter;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ResourceTablesFragment extends Fragment {

    private TextView textView;
    private ExpandableListView mListView;
    private Spinner mTopSpinner;
    /**
     * Parsed contents of tables.json; stays null when the file is empty or unreadable, and
     * setListView then returns without setting an adapter.
     */
    private List<MediaResponse> mediaList;
    /**
     * Children per group, keyed by header position 0..n-1 in the sorted header order, so a group
     * position from the list view can be used directly as the key. Replaced on every setListView
     * call.
     */
    private HashMap<Integer, List<MediaResponse>> mChildList;
    private StorageUtil mStore;
    private List<String> spinnerValue = new ArrayList<>();

    private ImageView ivBmNext;

    /**
     * Toolbar title as it was when this fragment attached; onDetach uses it to decide which title
     * to put back.
     */
    private String parentTitle = "";

    /**
     * Set to "AboutHomeFragment" by the About button; the Next arrow falls back to it only when no
     * table arguments are stored.
     */
    private String nextFragment = "";

    /**
     * Arguments of the last table opened from this list, reused by the Next arrow to open that
     * table again; cleared when About is opened.
     */
    private Bundle nextFragmentBundle = null;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resource_table_list, container, false);
        // Shared store used for the "Home", "HomeFav" and "AboutClicked" values read and written
        // by the click handlers and onDetach.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        mListView = (ExpandableListView) view.findViewById(R.id.ElRtlTables);

        ivBmNext = (ImageView) view.findViewById(R.id.mIvBmbNext);
        ImageView ivBmbPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);

        ImageView ivAbout = (ImageView) view.findViewById(R.id.mIvLcAbout);
        ivAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextFragmentBundle = null;
                Bundle args = new Bundle();
                // The bundle gets the value nextFragment had before this click, because the put
                // runs before the field is reassigned on the next line.
                args.putString("nextFragment", nextFragment);
                nextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(args);
                // add() rather than replace() keeps this list under the About screen, and the back
                // stack entry lets Back return to it.
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("ResourceTablesFragment")
                        .commit();

                // After this, Next finds nextFragmentBundle null and nextFragment set, so it
                // reopens About.
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });

        try {
            // The toolbar title view belongs to the activity's layout, not this fragment's, so it
            // is looked up through getActivity().
            textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTopSpinner = (Spinner) view.findViewById(R.id.tvTitle);

        textView.setText("Tables");

        spinnerValue.add("By section");
        spinnerValue.add("By name");

        // The first value, "By section", is the initial selection, so the first list built is
        // grouped by section.
        createSpinner(mTopSpinner, spinnerValue);
        File contentFolder = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        // When the folder is missing the back stack is popped, but the method still runs on; the
        // read below then fails into its catch and jsonString stays empty.
        if (!contentFolder.exists()) {
            getFragmentManager().popBackStack();
        }
        File jsonFolder = new File(contentFolder.getAbsolutePath(), "Json");
        File readingFile = new File(jsonFolder.getAbsolutePath(), "tables.json");
        String path = readingFile.getAbsolutePath();

        String jsonString = "";

        try {
            jsonString = HomeActivity.readFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type listType = new TypeToken<List<MediaResponse>>() {
        }.getType();
        // The TypeToken subclass keeps the generic List<MediaResponse> type so Gson builds
        // MediaResponse objects rather than plain maps.
        mediaList = new Gson().fromJson(jsonString, listType);

        try {
            setListView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Groups are only directly openable in the flat "By name" mode
                if (mTopSpinner.getSelectedItem().toString().equals("By name")) {
                    // The groups are the sorted names: open the table that the tapped group shows.
                    MediaResponse mr = mChildList.get(groupPosition).get(0);
                    ResourceTableDetail tableDetailFragment = new ResourceTableDetail();

                    // "Home" set to "HomePage" matches none of the names onDetach checks, so
                    // onDetach falls back to parentTitle or the Resources title.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    // Only the empty check on mediaList guards the transaction; mr itself comes
                    // from a header built from mediaList and so is always present here.
                    if (mediaList != null && mediaList.size() != 0) {
                        Bundle args = new Bundle();
                        args.putSerializable("mediaResponse", mr);
                        tableDetailFragment.setArguments(args);

                        nextFragmentBundle = args;

                        try {

                            getActivity().getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, tableDetailFragment)
                                    .addToBackStack("tableResFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ivBmNext.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the default handling in place, so the tapped group also
                // expands or collapses.
                return false;
            }

        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long l) {

                // The group position is the key into mChildList and the child position indexes
                // that group's list, matching the order the adapter was given.
                MediaResponse mr = mChildList.get(groupPosition).get(childPosition);

                ResourceTableDetail tableDetailFragment = new ResourceTableDetail();

                if (mediaList != null && mediaList.size() != 0) {
                    Bundle args = new Bundle();
                    args.putSerializable("mediaResponse", mr);
                    // Unlike a group tap, a child tap also marks the arguments with "Clicked" =
                    // "TableClicked".
                    args.putString("Clicked", "TableClicked");

                    tableDetailFragment.setArguments(args);

                    nextFragmentBundle = args;

                    try {

                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, tableDetailFragment)
                                .addToBackStack("tableResFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ivBmNext.setVisibility(View.VISIBLE);
                return false;
            }
        });

        mTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs for every spinner selection, rebuilding headers, children and the adapter
                // from mediaList.
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // A table opened earlier in this fragment instance's life makes the Next arrow visible as
        // soon as the view is built.
        if (nextFragmentBundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }

        ivBmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored table arguments take priority: About is reopened only when no table has
                // been opened since the last About tap.
                if (nextFragmentBundle != null) {
                    ResourceTableDetail tableDetailFragment = new ResourceTableDetail();
                    tableDetailFragment.setArguments(nextFragmentBundle);

                    try {

                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, tableDetailFragment)
                                .addToBackStack("tableResFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (nextFragment.equals("AboutHomeFragment")) {
                    Bundle args = new Bundle();
                    args.putString("nextFragment", nextFragment);
                    AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                    aboutHomeFragment.setArguments(args);
                    getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                            .addToBackStack("ResourceTablesFragment")
                            .commit();
                }

            }
        });


        ivBmbPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defers to the activity's back handling, which pops the most recent fragment
                // transaction.
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // The spinner text decides the mode; a value other than the two spinner entries builds
        // nothing.
        String variable = mTopSpinner.getSelectedItem().toString();

        if (mediaList == null) return;

        if (variable.equals("By name")) {
            // In this mode each distinct section name, without splitting, becomes one header. A
            // table with no section name has no header, as in the section mode.
            List<String> listDataHeader = new ArrayList<String>();
            // A fresh map each call, so groups from the previous mode never linger.
            mChildList = new HashMap<Integer, List<MediaResponse>>();

            for (MediaResponse mr : mediaList) {
                String sectionNames = mr.getSectionName();

                // Only null is skipped here; the section mode below also skips an empty name.
                // Duplicates are kept out, so each name is one header.
                if (sectionNames != null && !listDataHeader.contains(sectionNames)) {
                    listDataHeader.add(sectionNames);
                }

            }

            if (listDataHeader.size() != 0) {

                // Case-insensitive ordering, e.g. ["beta", "Alpha"] becomes ["Alpha", "beta"], and
                // count then gives "Alpha" key 0 and "beta" key 1.
                Collections.sort(listDataHeader, String.CASE_INSENSITIVE_ORDER);

                int count = 0;
                for (String s : listDataHeader) {

                    List<MediaResponse> mediaresponseList = new ArrayList<MediaResponse>();
                    for (MediaResponse mr : mediaList) {
                        String pos = mr.getSectionName();
                        // Exact, case-sensitive match on the whole name, so "A|B" forms its own
                        // group separate from "A".
                        if (s.equals(pos)) {
                            mediaresponseList.add(mr);
                        }
                    }
                    // Every header came from at least one table, so each list stored here has at
                    // least one entry, which the group click relies on with get(0).
                    mChildList.put(count, mediaresponseList);
                    count++;

                }
            }

            ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), listDataHeader, mChildList, false);
            mListView.setAdapter(resourceImageAdapter);
        } else if (variable.equals("By section")) {

            List<String> listDataHeader = new ArrayList<String>();
            mChildList = new HashMap<Integer, List<MediaResponse>>();

            if (mediaList != null) {
                for (MediaResponse mr : mediaList) {

                    // Tables with a null or empty section name appear under no header in this
                    // mode.
                    if (mr.getSectionName() != null && !mr.getSectionName().isEmpty()) {
                        // A table may belong to several sections separated by "|"
                        if (mr.getSectionName().contains("|")) {
                            String temp = mr.getSectionName();

                            // Guava's Splitter keeps empty pieces, so a name like "A||B" yields
                            // "A", "", "B".
                            Iterable<String> strings = Lists.newArrayList(Splitter.on("|").split(temp));

                            for (String s : strings) {
                                if (!listDataHeader.contains(s)) {
                                    listDataHeader.add(s);
                                }
                            }

                        } else {
                            if (!listDataHeader.contains(mr.getSectionName())) {
                                listDataHeader.add(mr.getSectionName());
                            }
                        }
                    }
                }

                if (listDataHeader.size() != 0) {
                    // Example: names "b" and "A|c" give headers A, b, c after sorting; keys 0 and
                    // 2 then hold the "A|c" table and key 1 the "b" table, so one table can appear
                    // in several groups.
                    Collections.sort(listDataHeader, String.CASE_INSENSITIVE_ORDER);

                    int count = 0;
                    for (String s : listDataHeader) {

                        List<MediaResponse> mediaresponseList = new ArrayList<MediaResponse>();
                        for (MediaResponse mr : mediaList) {
                            // a table belongs to every section listed in its "|"-separated name
                            String pos = mr.getSectionName();
                            // Each name is split again and compared piece by piece, so "A" matches
                            // "A|c" but not "AB".
                            if (pos != null && Lists.newArrayList(Splitter.on("|").split(pos)).contains(s)) {
                                mediaresponseList.add(mr);
                            }
                        }
                        mChildList.put(count, mediaresponseList);
                        count++;

                    }
                }

                ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), listDataHeader, mChildList, true);
                mListView.setAdapter(resourceImageAdapter);
            }
        }
    }

    private void createSpinner(Spinner spinnerTopList, List<String> spinnerValue) {
        try {
            // Platform layouts for the closed spinner and its drop-down; any failure is only
            // printed and leaves the spinner without an adapter.
            final ArrayAdapter<String> topSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerValue);
            topSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerTopList.setAdapter(topSpinnerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach runs before onCreateView sets "Tables", so this records the title shown by
            // the previous screen.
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

            // When this flag is set it is cleared here, so it affects only one detach. A parent
            // title of Resources is turned into Tables; any other parent title is put back as it
            // was.
            if (mStore.getBoolean("AboutClicked")) {
                ivBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);

                if (parentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    textView.setText(getString(R.string.tables));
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

            } else {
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
                    textView.setText(getString(R.string.resources));
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a null store or toolbar view, is printed and leaves the
            // toolbar title unchanged.
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reapplied on every resume so the toolbar shows Tables again when this list returns
            // to the front.
            textView.setText("Tables");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
