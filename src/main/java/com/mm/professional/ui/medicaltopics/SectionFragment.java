package com.mm.professional.ui.medicaltopics;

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
import com.mm.professional.common.HomeTitles;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.ChapterResponse;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of medical topic sections, read from Json/sections.json. A tap adds the section's
 * ChaptersFragment; the next arrow reopens the last section or About, as ChaptersFragment does.
 */
public class SectionFragment extends Fragment implements View.OnClickListener {

    /** The arguments of the topic last opened from a chapter, for the Next arrow; null when none. */
    public static Bundle nextTopicBundle;

    private ImageView ivBmNext;
    private TextView textView;
    private String parentTitle = "";
    private StorageUtil mStore;
    /** "AboutHomeFragment" while About was the last screen opened from here. */
    private String nextFragment = "";
    /** The arguments of the chapter list last opened from here, for the Next arrow. */
    private Bundle sectionNextBundle;

    public SectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        ListView listView = view.findViewById(R.id.section_list);
        ivBmNext = view.findViewById(R.id.mIvBmbNext);
        view.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        view.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
        textView.setText(R.string.medical_topics);

        final List<ChapterResponse> sections = getSections();
        List<String> titles = new ArrayList<>();
        for (ChapterResponse section : sections) {
            titles.add(section.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // ChaptersFragment reads the section's JSON file name and shows its title.
                Bundle bundle = new Bundle();
                bundle.putString("chapterListResponse", sections.get(position).getSectionId());
                bundle.putString("sectionName", sections.get(position).getTitle());
                sectionNextBundle = bundle;
                nextFragment = "";
                openChapters(bundle);
            }
        });
        // The bundle is a field, so Next comes back when the view is rebuilt.
        if (sectionNextBundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /** The sections from filesDirectory/VERSION2/Json/sections.json; none when it cannot be read. */
    private List<ChapterResponse> getSections() {
        try {
            File json = new File(new File(new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2), "Json"), "sections.json");
            List<ChapterResponse> sections = new Gson().fromJson(HomeActivity.readFile(json.getAbsolutePath()),
                    new TypeToken<List<ChapterResponse>>() {
                    }.getType());
            if (sections != null) {
                return sections;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /** The chapter list is added over this one, under the name HomeActivity's Back and About know. */
    private void openChapters(Bundle bundle) {
        ChaptersFragment chaptersFragment = new ChaptersFragment();
        chaptersFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, chaptersFragment, "ChapterFragment")
                .addToBackStack("sectionFragment").commit();
        ivBmNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvLcAbout:
            case R.id.mIvBmbNext:
                // Next reopens About while it was the last screen opened, else the last section.
                if (view.getId() == R.id.mIvLcAbout || nextFragment.equals("AboutHomeFragment")) {
                    nextFragment = "AboutHomeFragment";
                    Bundle aboutBundle = new Bundle();
                    aboutBundle.putString("nextFragment", nextFragment);
                    AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                    aboutHomeFragment.setArguments(aboutBundle);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                            .addToBackStack("sectionFragment").commit();
                    ivBmNext.setVisibility(View.VISIBLE);
                } else if (sectionNextBundle != null) {
                    openChapters(sectionNextBundle);
                }
                break;
            case R.id.mIvBmbPrevious:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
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
            // AboutClicked is a one-shot flag: About rebuilt this list, whose title stays.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                textView.setText(R.string.medical_topics);
            } else if (HomeTitles.of(mStore) != 0) {
                textView.setText(HomeTitles.of(mStore));
            } else {
                textView.setText(parentTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
