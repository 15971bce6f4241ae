/*
 * Builds an A–Z index of every topic in the downloaded chapter JSON and opens the tapped topic
 * over it. onCreateView reads the sections through getSections and files each topic, or each
 * chapter that has no topics, under its first letter with addRow. It then flattens the sorted
 * letter buckets into the two parallel lists that SimpleExpandableListAdapter needs. The toolbar
 * text is captured in onAttach, set to the A–Z label while the list shows, and restored in
 * onDetach.
 */
package com.mm.professional.ui.search;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.HomeTitles;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.ChapterResponse;
import com.mm.professional.model.ChapterTopics;
import com.mm.professional.model.Chapters;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The A-Z list of topics from Json/allchapterstopics.json: one group per first letter, its topics
 * sorted by title. A chapter without topics is a page itself, so it is listed too. A tap opens the
 * topic.
 */
public class AlphabetFragment extends Fragment {

    /**
     * This is the host activity's toolbar TextView, found in onAttach, which runs before
     * onCreateView uses it.
     */
    private TextView textView;
    /**
     * Holds the toolbar text seen at attach time; onDetach puts it back when the stored "Home"
     * value names no title.
     */
    private String parentTitle = "";
    private StorageUtil mStore;

    public AlphabetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView listView = (ExpandableListView) inflater.inflate(R.layout.fragment_alphabet, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        textView.setText(R.string.a_to_z);

        // Letter -> rows of {title, topicId}; the TreeMap keeps the letters in order.
        TreeMap<String, List<Map<String, String>>> letters = new TreeMap<>();
        // A chapter whose topic list is null or empty is added under its own id; otherwise only
        // its topics are added, so a chapter never appears next to its own topics.
        for (ChapterResponse section : getSections()) {
            for (Chapters chapter : section.getChapters()) {
                if (chapter.getTopics() == null || chapter.getTopics().isEmpty()) {
                    addRow(letters, chapter.getTitle(), chapter.getChapterId());
                } else {
                    for (ChapterTopics topic : chapter.getTopics()) {
                        addRow(letters, topic.getTitle(), topic.getTopicId());
                    }
                }
            }
        }
        // Both lists are filled in the same loop, so groups.get(g) is the letter whose rows are
        // children.get(g), and onChildClick relies on that pairing.
        final List<Map<String, String>> groups = new ArrayList<>();
        final List<List<Map<String, String>>> children = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> letter : letters.entrySet()) {
            // Sorting ignores case: "aspirin" then comes before "Asthma" ('p' < 't'), whereas
            // plain compareTo would put "Asthma" first because 'A' (65) < 'a' (97).
            Collections.sort(letter.getValue(), (a, b) -> a.get("title").compareToIgnoreCase(b.get("title")));
            Map<String, String> group = new HashMap<>();
            group.put("letter", letter.getKey());
            groups.add(group);
            children.add(letter.getValue());
        }
        // Group rows show the "letter" key and child rows the "title" key in text1; "topicId" is
        // kept in the row maps only for the tap handler.
        listView.setAdapter(new SimpleExpandableListAdapter(getActivity(),
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{"letter"}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_expandable_list_item_1, new String[]{"title"}, new int[]{android.R.id.text1}));
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Map<String, String> row = children.get(groupPosition).get(childPosition);
                // "HomePage" matches none of the "Home" values, so leaving the topic brings this
                // list's title back.
                mStore.setString("Home", "HomePage");
                Bundle bundle = new Bundle();
                bundle.putString("topicName", row.get("title"));
                bundle.putString("topicId", row.get("topicId"));
                TopicsFragment topicsFragment = new TopicsFragment();
                topicsFragment.setArguments(bundle);
                // The topic is added rather than swapped in, so this list stays beneath it and
                // Back to "alphabetFragment" returns here.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment")
                        .addToBackStack("alphabetFragment").commit();
                // Returning true marks the click as handled.
                return true;
            }
        });
        return listView;
    }

    /**
     * Files the row under the upper-cased first character of the title and creates the bucket on
     * first use; "anemia", for example, joins "Asthma" under "A". The title must not be empty,
     * because substring(0, 1) throws on "". The TreeMap orders keys as Strings, so a group for
     * digit-led titles comes before "A".
     */
    private static void addRow(TreeMap<String, List<Map<String, String>>> letters, String title, String topicId) {
        String letter = title.substring(0, 1).toUpperCase();
        if (!letters.containsKey(letter)) {
            letters.put(letter, new ArrayList<Map<String, String>>());
        }
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("topicId", topicId);
        letters.get(letter).add(row);
    }

    /** All sections with their chapters and topics; none when the file cannot be read. */
    private List<ChapterResponse> getSections() {
        try {
            // The path is <filesDirectory>/<VERSION2>/Json/allchapterstopics.json.
            File json = new File(new File(new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2), "Json"), "allchapterstopics.json");
            List<ChapterResponse> sections = new Gson().fromJson(HomeActivity.readFile(json.getAbsolutePath()),
                    new TypeToken<List<ChapterResponse>>() {
                    }.getType());
            // Gson yields null for empty input, and a missing or malformed file throws and is
            // caught; both cases end in an empty list, so the screen shows no groups.
            if (sections != null) {
                return sections;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // A nonzero HomeTitles value is the string resource for the screen recorded under
            // "Home"; "HomePage" and other unmatched values give 0, so the title read at attach
            // time is restored.
            if (HomeTitles.of(mStore) != 0) {
                textView.setText(HomeTitles.of(mStore));
            } else {
                textView.setText(parentTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
