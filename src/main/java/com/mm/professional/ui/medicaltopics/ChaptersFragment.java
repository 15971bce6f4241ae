/*
 * Shows the chapters of one section as an expandable list and opens a topic screen when a chapter
 * or topic is tapped. onCreateView reads views and arguments first, then loads the section's
 * chapters from a JSON file into the adapter, then wires the list listeners. Taps copy chapter and
 * topic details into a bundle and keep it, so the Next button can reopen that topic later.
 * Position and chapter data are shared with TopicsFragment and SectionFragment through their
 * static fields, and onDetach puts the toolbar title back.
 */
package com.mm.professional.ui.medicaltopics;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.ChapterResponse;
import com.mm.professional.model.ChapterTopics;
import com.mm.professional.model.Chapters;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.medicaltopics.adapter.ExpandableChapterListAdapter;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChaptersFragment extends Fragment implements OnClickListener {

	/**
	 * Root view inflated in onCreateView; initialization looks up every child view through it, so
	 * it must be set before that call.
	 */
	private View chapterRootView;
	/**
	 * Chapters in file order; group position i in the list is index i here.
	 */
	private List<Chapters> chapterListDataHeader;
	private ExpandableListAdapter chapterListAdapter;
	private ExpandableListView chapterExpListView;
	private String section;
	private String chapterSectionName;
	private TextView chapterTextView;
	/**
	 * Toolbar title captured in onAttach before this fragment changes it, so onDetach can fall
	 * back to it.
	 */
	private String chapterParentTitle = "";
	private String chapterName = null;
	private ImageView chapNext;
	/**
	 * Group currently expanded, or -1 when none has been expanded yet; it is not reset on
	 * collapse.
	 */
	private int chapterLastExpandedPosition = -1;
	/**
	 * "AboutHomeFragment" after the About button is used, and cleared to "" whenever a topic is
	 * opened; the Next button checks it first.
	 */
	private String chapterNextFragment = "";
	String next = "";
	/**
	 * Arguments of the last topic opened from here; the Next button reuses them, and the Previous
	 * button hands them to SectionFragment.
	 */
	private Bundle chapterNextFragmentBundle = null;
	private StorageUtil mStore;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Order matters: initialization sets section and the list view, getChapterList needs both,
		// and the listeners need the adapter that getChapterList builds.
		chapterRootView = inflater.inflate(R.layout.expandable_listview, container, false);
		initialization();
		getChapterList();
		setOnClickListener();
		return chapterRootView;
	}



	private void setOnClickListener() {
		//load topics
		chapterExpListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int mChapterParentPosition, long id) {
				// A chapter with no topics has nothing to expand, so the tap opens the chapter
				// itself as a topic.
				int count = chapterListAdapter.getChildrenCount(mChapterParentPosition);
				// Records the tapped chapter for TopicsFragment; -1 marks that no topic inside it
				// is selected.
				TopicsFragment.mChapterParentPosition = mChapterParentPosition;
				TopicsFragment.mChapterChildPosition = -1;
				if (count == 0) {
					Chapters chapterTopicResponse = null;
					if(v.getTag() != null)
					chapterTopicResponse = (Chapters) v.getTag();
					if (chapterTopicResponse != null) {
						String topicId = chapterTopicResponse.getChapterId();

						TopicsFragment topicFragment = new TopicsFragment();
						Bundle topicBundle = new Bundle();
						topicBundle.putSerializable("chapterTopicResponse",
								chapterTopicResponse);
						topicBundle.putString("sectionId", section);
						topicBundle.putString("sectionName", chapterSectionName);
						topicBundle.putString(
								"chapterName",
								((Chapters) chapterListAdapter
										.getGroup(mChapterParentPosition)).getTitle());
						topicBundle.putString(
								"chapterId",
								((Chapters) chapterListAdapter
										.getGroup(mChapterParentPosition))
										.getChapterId());
						topicBundle.putString("topicName",
								chapterTopicResponse.getTitle());
						topicBundle.putString("topicId", topicId);
						// Kept so the Next button can reopen this same topic; clearing
						// chapterNextFragment makes Next choose this bundle over About.
						chapterNextFragmentBundle = topicBundle;
						chapterNextFragment = "";
						topicFragment.setArguments(topicBundle);
						try {
							// add rather than replace keeps this fragment under the topic, so back
							// returns to the chapter list as it was.
							getActivity()
									.getFragmentManager()
									.beginTransaction()
									.add(R.id.container_fragment,
											topicFragment, "ChapterFragment")
									.addToBackStack("chapterFragment").commit();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				// false lets the list carry on with its normal expand or collapse.
				return false;
			}
		});

		// keep only one chapter expanded at a time
		chapterExpListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int mChapterParentPosition) {
				// Example: group 2 is open and group 5 is expanded, so 2 is collapsed and 5
				// becomes the last expanded group.
				if (chapterLastExpandedPosition != -1
						&& mChapterParentPosition != chapterLastExpandedPosition) {
					chapterExpListView
							.collapseGroup(chapterLastExpandedPosition);
				}
				chapterLastExpandedPosition = mChapterParentPosition;
			}

		});

		chapterExpListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});

		// load the topic of a chapter
		chapterExpListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int mChapterParentPosition, int mChapterChildPosition, long id) {
				ChapterTopics chapterTopicResponse = null;
				if(v.getTag() != null)
				chapterTopicResponse = (ChapterTopics) v.getTag();
				if (chapterTopicResponse != null) {
					TopicsFragment.mChapterChildPosition = mChapterChildPosition;
					// Writes the "HomeFav", "Home" and "HeaderName" keys that other screens read
					// from shared storage; onDetach reads "Home" to choose the title.
					mStore.setString("HomeFav", "HomeFav");
					mStore.setString("Home", "HomePage");

					String topicId = chapterTopicResponse.getTopicId();

					TopicsFragment topicFragment = new TopicsFragment();
					Bundle topicBundle = new Bundle();
					topicBundle.putSerializable("chapterTopicResponse",
							chapterTopicResponse);
					topicBundle.putString("sectionId", section);
					topicBundle.putString("sectionName", chapterSectionName);
					mStore.setString("HeaderName", chapterSectionName);
					topicBundle.putString(
							"chapterName",
							((Chapters) chapterListAdapter
									.getGroup(mChapterParentPosition)).getTitle());
					topicBundle.putString(
							"chapterId",
							((Chapters) chapterListAdapter
									.getGroup(mChapterParentPosition)).getChapterId());
					topicBundle.putString("topicName", chapterTopicResponse.getTitle());
					topicBundle.putString("topicId", topicId);
					// Same bookkeeping as a group tap: remember the bundle for Next and clear the
					// About choice.
					chapterNextFragmentBundle = topicBundle;
					chapterNextFragment = "";
					topicFragment.setArguments(topicBundle);
					try {
						getActivity()
								.getFragmentManager()
								.beginTransaction()
								.add(R.id.container_fragment, topicFragment,
										"TopicFragment")
								.addToBackStack("chapterFragment").commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Shown so the user can return to this topic after going back.
					chapNext.setVisibility(View.VISIBLE);
				}

				return false;

			}
		});

	}

	// get chapter data from storage
	private void getChapterList() {

		try {

			ChapterResponse chapterListResponse = null;
			// File path is filesDirectory/VERSION2/Json/<section>.json, where section is the
			// "chapterListResponse" argument.
			File sdCardFolder = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
			if (!sdCardFolder.exists())
			{
				getFragmentManager().popBackStack();
			}
			File file = new File(sdCardFolder.getAbsolutePath(), "Json");
			File mChapterFile = new File(file.getAbsolutePath(),	section + ".json");
			// Any failure reading or parsing lands in the catch below, and the list stays without
			// an adapter.
			String mJSONResp = HomeActivity.readFile(mChapterFile.getAbsolutePath());

			Gson gson = new Gson();
			chapterListResponse = gson.fromJson(mJSONResp,
					ChapterResponse.class);
			if (chapterListResponse != null) {
				chapterListDataHeader = chapterListResponse.getChapters();
				// Children keyed by group index, in the same order as chapterListDataHeader, which
				// is the pairing the adapter gets.
				HashMap<Integer, List<ChapterTopics>> listChildData = new HashMap<Integer, List<ChapterTopics>>();
				int i = 0;
				for (Chapters chapterNameArray : chapterListDataHeader) {
					List<ChapterTopics> chapterChildArray = chapterNameArray
							.getTopics();
					if (chapterChildArray == null)
						chapterChildArray = new ArrayList<ChapterTopics>();
					listChildData.put(i, chapterChildArray);
					i++;
				}
				if (chapterListDataHeader != null) {
					// Static fields shared with TopicsFragment: the chapter list and a reset
					// position of first chapter with no topic selected.
					TopicsFragment.mChapters = chapterListDataHeader;
					TopicsFragment.mChapterParentPosition = 0;
					TopicsFragment.mChapterChildPosition = -1;
				}
				chapterListAdapter = new ExpandableChapterListAdapter(
						getActivity(), chapterListDataHeader, listChildData);
				// setting list adapter
				chapterExpListView.setAdapter(chapterListAdapter);
			}
			// When opened for a named chapter, expands the first group whose title matches,
			// counting up until it finds one.
			if (chapterName != null) {
				int chapterParentPosition = 0;
				for (Chapters chapterName1 : chapterListDataHeader) {
					if (!chapterName1.getTitle().equals(chapterName)) {
						chapterParentPosition++;
					} else
						break;
				}
				// Recording the position first lets the expand listener collapse this group when
				// another one opens.
				chapterLastExpandedPosition = chapterParentPosition;
				chapterExpListView.expandGroup(chapterParentPosition);
			}

			// chapterNextFragmentBundle survives when the view is rebuilt on return from the back
			// stack, so Next stays visible.
			if (chapterNextFragmentBundle != null) {
				chapNext.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// initialize views
	private void initialization() {

		try {
			// Fetched twice in this method; both calls read the application context.
			mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
			chapterExpListView = (ExpandableListView) chapterRootView
					.findViewById(R.id.expand_list);
			
			chapNext = (ImageView) chapterRootView.findViewById(R.id.mIvBmbNext);
			ImageView chapPrevious = (ImageView) chapterRootView.findViewById(R.id.mIvBmbPrevious);
			ImageView chapIvLcAbout = (ImageView) chapterRootView.findViewById(R.id.mIvLcAbout);
			section = getArguments().getString("chapterListResponse");
			chapterSectionName = getArguments().getString("sectionName");
			chapterName = getArguments().getString("chapterName");
			// chapterTextView is the activity toolbar text, looked up in onAttach, which runs
			// before onCreateView.
			chapterTextView.setText(chapterSectionName);
			mStore = StorageUtil.getInstance(getActivity()
					.getApplicationContext());
			chapterExpListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Sets the title that sharing reads, built from the section name and a fixed suffix.
			mStore.setString("SHARETITLE", chapterSectionName + "- Merck Manuals Professional Edition");
			chapPrevious.setOnClickListener(this);
			chapIvLcAbout.setOnClickListener(this);
			chapNext.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Takes the activity's toolbar text view, not one in this fragment's layout, and saves
			// its current title.
			chapterTextView = (TextView) getActivity().findViewById((R.id.toolbartext));
			chapterParentTitle = chapterTextView.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
				// After the About screen the flag is cleared and the section name is restored, or
				// the saved title when there is none.
				if (mStore.getBoolean("AboutClicked")) {
					mStore.setBoolean("AboutClicked", false);
					if (chapterSectionName != null)
						chapterTextView.setText(chapterSectionName);
					else{
						chapterTextView.setText(chapterParentTitle);
					}
				} else if (!chapterParentTitle.equalsIgnoreCase("") && !chapterParentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
					if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
						chapterTextView.setText(R.string.videos);
					} else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
						chapterTextView.setText(R.string.resources);
					} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
						chapterTextView.setText(R.string.news);
					} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
						chapterTextView .setText(R.string.favourites);
					} else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
						chapterTextView.setText(R.string.calculators);
					} else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
						chapterTextView .setText(R.string.medical_topics);
					} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
						chapterTextView.setText(R.string.about_the_app);
					} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
						chapterTextView.setText(R.string.faq);
					} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
						chapterTextView.setText(R.string.sync_now);
					} else {
						chapterTextView.setText(chapterParentTitle);
					}
				} else {
					// No usable saved title: same mapping, but an unknown value falls back to the
					// medical topics title.
					if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
						chapterTextView.setText(R.string.videos);
					} else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
						chapterTextView.setText(R.string.resources);
					} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
						chapterTextView.setText(R.string.news);
					} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
						chapterTextView .setText(R.string.favourites);
					} else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
						chapterTextView.setText(R.string.calculators);
					} else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
						chapterTextView .setText(R.string.medical_topics);
					} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
						chapterTextView.setText(R.string.about_the_app);
					} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
						chapterTextView.setText(R.string.faq);
					} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
						chapterTextView.setText(R.string.sync_now);
					} else {
						chapterTextView.setText(getString(R.string.medical_topics));
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Each time it comes back to the front, for example after a topic above it is popped,
			// the toolbar shows the section name again.
			chapterTextView.setText(chapterSectionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
		case R.id.mIvLcAbout:
			// The About screen gets this fragment's own arguments plus the nextFragment marker.
			Bundle aboutBundle = new Bundle();
			// Makes a later Next tap reopen About instead of a topic.
			chapterNextFragment = "AboutHomeFragment";
			aboutBundle.putString("chapterListResponse", getArguments().getString("chapterListResponse"));
			aboutBundle.putString("sectionName", getArguments().getString("sectionName"));
			aboutBundle.putString("chapterName", getArguments().getString("chapterName"));
			aboutBundle.putString("nextFragment", chapterNextFragment);
			next = "AboutHomeFragment";
			AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
			aboutHomeFragment.setArguments(aboutBundle);
			getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("chapterFragment").commit();
			chapNext.setVisibility(View.VISIBLE);
			break;
			
		case R.id.mIvBmbPrevious:
			// Goes back only when the back stack has entries; the last topic bundle goes to
			// SectionFragment first so its Next can use it.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				if (chapterNextFragmentBundle != null) {
					SectionFragment.nextTopicBundle = chapterNextFragmentBundle;
				}
				try {
					getActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.mIvBmbNext:
			// Next tries, in order: the About screen, the last topic opened here, then the topic
			// bundle left by SectionFragment; with none of them the tap does nothing.
			if (chapterNextFragment.equals("AboutHomeFragment")) {
				Bundle aboutTopicBundle = new Bundle();
				aboutTopicBundle.putString("nextFragment", chapterNextFragment);
				aboutTopicBundle.putString("chapterListResponse",
						getArguments().getString("chapterListResponse"));
				aboutTopicBundle.putString("sectionName",
						getArguments().getString("sectionName"));
				aboutTopicBundle.putString("chapterName",
						getArguments().getString("chapterName"));
				AboutHomeFragment aboutTopicFragment = new AboutHomeFragment();
				aboutTopicFragment.setArguments(aboutTopicBundle);
				getFragmentManager().beginTransaction()
				.add(R.id.container_fragment, aboutTopicFragment, "AboutHomeFragment")
				.addToBackStack("chapterFragment").commit();
			} else if (chapterNextFragmentBundle != null) {
				TopicsFragment topicFragmentNext = new TopicsFragment();
				// The stored bundle is reused as is for the new fragment.
				Bundle topicBundle = chapterNextFragmentBundle;
				topicFragmentNext.setArguments(topicBundle);
				try {
					getActivity().getFragmentManager().beginTransaction()
					.add(R.id.container_fragment, topicFragmentNext, "TopicFragment")
					.addToBackStack("chapterFragment").commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (SectionFragment.nextTopicBundle != null){
				TopicsFragment topicFragmentNext = new TopicsFragment();
				Bundle topicBundle = SectionFragment.nextTopicBundle;
				topicFragmentNext.setArguments(topicBundle);
				try {
					getActivity()
							.getFragmentManager()
							.beginTransaction()
							.add(R.id.container_fragment,
									topicFragmentNext,
									"TopicFragment").addToBackStack("chapterFragment")
							.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
