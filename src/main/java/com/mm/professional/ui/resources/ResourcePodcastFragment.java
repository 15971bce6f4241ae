/*
 * Loads a podcast list from a JSON file in the app's files directory and shows it in an expandable
 * list, grouped by tag. Tapping a podcast opens a detail fragment on top of this one. onCreateView
 * runs three steps in order: initialization binds the views and fills the sort spinner,
 * getPodcastList parses the file into mediaList and builds the list, and setOnClickListener wires
 * the spinner and the child taps. setListView fills mChildList, keyed by group index, and the
 * child-click handler reads it back. The toolbar title is swapped in onAttach and onResume and
 * restored in onDetach. Restoring uses parentTitle and the values kept in StorageUtil. The About
 * and Next buttons share nextFragment and nextBundle to decide what Next reopens.
 */
package com.mm.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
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
import com.mm.professional.model.PodcastModel;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.adapter.PodcastAdapter;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ResourcePodcastFragment extends Fragment implements
		View.OnClickListener {

	private View mRootView;
	private ExpandableListView mListView;
	private Spinner mTopSpinner;
	private List<String> spinnerValue = new ArrayList<>();
	/**
	 * Maps a group index to that group's podcasts. The index matches the position of the tag in
	 * the header list built by setListView, and the map is replaced each time setListView runs.
	 */
	private HashMap<Integer, List<PodcastModel>> mChildList;
	private StorageUtil mStore;
	/**
	 * Podcasts parsed from podcasts.json. This is null when the file is empty or unreadable, and
	 * setListView then returns without setting an adapter.
	 */
	private List<PodcastModel> mediaList;

	private TextView textView;
	/**
	 * The toolbar title that was showing before onAttach replaced it. onDetach uses it to decide
	 * what to show on the way out.
	 */
	private String parentTitle = "";
	private ImageView ivBmNext;
	/**
	 * This is set to "AboutHomeFragment" when About was opened last, and cleared when a podcast
	 * was opened last. The Next button uses it to choose what to reopen.
	 */
	private String nextFragment = "";
	/**
	 * Holds the arguments of the last podcast detail opened, so Next can show that podcast again.
	 * It is a field, so it outlives re-creation of the view.
	 */
	private Bundle nextBundle = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.mRootView = inflater.inflate(R.layout.resource_quiz_list,
				container, false);
		// initialization must run first because it sets mTopSpinner, and setListView reads the
		// selected item from it.
		initialization();
		getPodcastList();
		setOnClickListener();
		return this.mRootView;
	}

	private void getPodcastList(){
		String str = "";

		File file = new File(ProfessionalApplication.filesDirectory,
				Configuration.VERSION2);

		// A missing folder pops the back stack, but the method keeps running. readFile then fails,
		// str stays empty, and Gson returns null for empty input, so mediaList is null and no list
		// is built.
		if(!file.exists()){
            getFragmentManager().popBackStack();
        }

		File fileNew = new File(file.getAbsolutePath(), "Json");
		String json_file = new File(fileNew.getAbsolutePath(), "podcasts.json").getAbsolutePath();
		try {
			str = HomeActivity.readFile(json_file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gson gson = new Gson();
		// TypeToken keeps the generic element type, so Gson builds PodcastModel objects rather
		// than raw maps.
		mediaList = gson.fromJson(str,
				new TypeToken<List<PodcastModel>>() {
				}.getType());
		setListView();
	}
	private void initialization() {
		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
		mListView = (ExpandableListView) mRootView
				.findViewById(R.id.mIRqlListView);
		ivBmNext = (ImageView) mRootView.findViewById(R.id.mIvBmbNext);
		ImageView ivBmPrevious = (ImageView) mRootView
				.findViewById(R.id.mIvBmbPrevious);
		ImageView ivLcAbout= (ImageView) mRootView
				.findViewById(R.id.mIvLcAbout);
		mTopSpinner = (Spinner) mRootView.findViewById(R.id.tvTitle);
		textView = (TextView) getActivity().findViewById(R.id.toolbartext);
		ProfessionalApplication application = (ProfessionalApplication) getActivity()
				.getApplication();

		ivLcAbout.setOnClickListener(this);
		ivBmPrevious.setOnClickListener(this);
		ivBmNext.setOnClickListener(this);

		// spinnerValue is a field that is filled once per view. Clearing it stops a re-created
		// view from showing each option twice.
		spinnerValue.clear();
		spinnerValue.add(getString(R.string.bysection));
		spinnerValue.add(getString(R.string.byname));
		createSpinner(mTopSpinner, spinnerValue);

	}

	private void setOnClickListener() {
		mTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view,
									   int i, long l) {
				// The list is rebuilt on every selection, in addition to the build done in
				// getPodcastList.
				setListView();
			}

			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// After a podcast was opened and the view re-created, the Next arrow appears again. On
		// first creation nextBundle is null and the layout's own visibility is kept.
		if (nextBundle != null) ivBmNext.setVisibility(View.VISIBLE);

		mListView
		.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView elv, View v,
										int groupPosition, int childPosition, long id) {
				// groupPosition indexes mChildList directly. This works because setListView uses
				// the same order for the headers and the map keys.
				PodcastModel selectedPodcast = mChildList.get(groupPosition)
						.get(childPosition);

				ResourcePodcastDetailFragment resourcePodcastDetailFragment = new ResourcePodcastDetailFragment();

				// These keys are read later: onDetach looks at "Home", and "HomePage" matches none
				// of its cases, so it falls to the final else branch.
				mStore.setString("HomeFav", "HomeFav");
				mStore.setString("Home", "HomePage");

				try {
					if (mediaList != null && mediaList.size() != 0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("PodcastResponse",
								selectedPodcast);
						bundle.putString("Clicked", "PodcastClicked");
						resourcePodcastDetailFragment.setArguments(bundle);
						// The bundle is kept and nextFragment is cleared, so Next reopens this
						// podcast rather than About.
						nextBundle = bundle;
						nextFragment = "";
						getActivity().getFragmentManager()
								.beginTransaction()
								.add(R.id.container_fragment,
										resourcePodcastDetailFragment)
								.addToBackStack("PodcastResFragment").commit();
						ivBmNext.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the click unconsumed for the ExpandableListView.
				return false;
			}
		});

	}

	/**
	 * Wraps the list in an ArrayAdapter that uses the platform spinner layouts. A failure is only
	 * printed, which leaves the spinner without an adapter.
	 */
	private void createSpinner(Spinner spinner, List<String> list) {
		try {
			ArrayAdapter<String> spinnerVals = new ArrayAdapter<>(
					getActivity(), android.R.layout.simple_spinner_item, list);
			spinnerVals
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spinner.setAdapter(spinnerVals);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the system Wi-Fi settings screen through an explicit component name. The new-task flag
	 * starts it as a separate task.
	 */
	public void openWifiSettings() {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		final ComponentName cn = new ComponentName("com.android.settings",
				"com.android.settings.wifi.WifiSettings");
		intent.setComponent(cn);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			textView = (TextView) getActivity().findViewById(R.id.toolbartext);
			// The current title is saved before it is overwritten, so onDetach can put it back.
			parentTitle = textView.getText().toString();
			textView.setText(R.string.podcast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// When the flag is true, it is reset and the title is restored. A parent title of
			// Resources is shown as the podcast title instead.
			if (mStore.getBoolean("AboutClicked")) {
				ivBmNext.setVisibility(View.VISIBLE);
				mStore.setBoolean("AboutClicked", false);
				if (parentTitle.equalsIgnoreCase(getString(R.string.resources))) {
					textView.setText(getString(R.string.podcast));
				} else {
					textView.setText(parentTitle);
				}
			} else {
				// Both branches map the stored "Home" value to a title in the same way. They
				// differ only in the fallback: this branch uses the Resources title, and the other
				// uses parentTitle.
				if (parentTitle.equalsIgnoreCase("")
						|| parentTitle
								.equalsIgnoreCase(getString(R.string.about_app))) {
					if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
						textView.setText(R.string.videos);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"Resources")) {
						textView.setText(R.string.resources);
					} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
						textView.setText(R.string.news);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"Favorites")) {
						textView.setText(R.string.favourites);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"Calculator")) {
						textView.setText(R.string.calculators);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"MedicalTopics")) {
						textView.setText(R.string.medical_topics);
					} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
						textView.setText(R.string.about_the_app);
					} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
						textView.setText(R.string.faq);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"SyncNow")) {
						textView.setText(R.string.sync_now);
					} else {
						textView.setText(getString(R.string.resources));
					}

				} else {
					if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
						textView.setText(R.string.videos);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"Resources")) {
						textView.setText(R.string.resources);
					} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
						textView.setText(R.string.news);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"Favorites")) {
						textView.setText(R.string.favourites);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"Calculator")) {
						textView.setText(R.string.calculators);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"MedicalTopics")) {
						textView.setText(R.string.medical_topics);
					} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
						textView.setText(R.string.about_the_app);
					} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
						textView.setText(R.string.faq);
					} else if (mStore.getString("Home").equalsIgnoreCase(
							"SyncNow")) {
						textView.setText(R.string.sync_now);
					} else {
						textView.setText(parentTitle);
					}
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
			// Resets the title each time the fragment resumes, for example after a fragment added
			// on top is popped and this one shows again.
			textView.setText(R.string.podcast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("UseSparseArrays")
	private void setListView() {
		PodcastAdapter mResourcePodcastAdapter;
		// This is read before the null check and needs the spinner adapter that createSpinner set.
		String sortSelectedItem = mTopSpinner.getSelectedItem().toString();
		if (mediaList == null) {
			return;
		}
		if (sortSelectedItem.equals(getString(R.string.byname))) {
			List<String> mContents = new ArrayList<>();
			mChildList = new HashMap<>();
			// Collect the distinct tags; a "|" separates several tags
			for (PodcastModel podcast : mediaList) {
				if (podcast.getTags()!=null && podcast.getTags().isEmpty()==false) {
					if(podcast.getTags().contains("|")) {
						// Guava's Splitter keeps empty pieces, so "Cardio|" adds an empty tag that
						// becomes its own group.
						for (String type : Lists.newArrayList(Splitter.on("|").split(podcast.getTags()))) {
							if (!mContents.contains(type)) {
								mContents.add(type);
							}
						}
					}else{
						if (!mContents.contains(podcast.getTags()) && podcast.getTags()!=null) {
							mContents.add(podcast.getTags());
						}
					}
				}
			}
			if (mContents.size() != 0) {
				// The sort ignores case, but the contains checks do not. "Cardio" and "cardio"
				// therefore stay as two separate groups.
				Collections.sort(mContents, String.CASE_INSENSITIVE_ORDER);
				int id = 0;
				// Ids are handed out in sorted order, so map key i pairs with header i.
				for (String name : mContents) {
					List<PodcastModel> podcasts = new ArrayList<>();

					for (PodcastModel podcast : mediaList) {
							// A podcast joins every group whose name equals one of its split tags,
							// so it can appear under several headers.
							if (podcast.getTags() != null && Lists.newArrayList(Splitter.on("|").split(podcast.getTags())).contains(name)) {
								podcasts.add(podcast);
							}
					}
					mChildList.put(id, podcasts);
					id++;
				}
			}

			// This branch builds the same grouping as the section branch. The only difference is
			// the boolean passed to PodcastAdapter: false here, true there.
			mResourcePodcastAdapter = new PodcastAdapter(getActivity(),
					mContents, mChildList,false);
			mListView.setAdapter(mResourcePodcastAdapter);

		}else if (sortSelectedItem.equals(getString(R.string.bysection))) {
			List<String> mContents = new ArrayList<>();
			mChildList = new HashMap<>();
			if (mediaList != null) {
				for (PodcastModel podcast : mediaList) {
					if (podcast.getTags()!=null && podcast.getTags().isEmpty()==false) {
						if(podcast.getTags().contains("|")) {
							for (String type : Lists.newArrayList(Splitter.on("|").split(podcast.getTags()))) {
								if (!mContents.contains(type)) {
									mContents.add(type);
								}
							}
						}else{
							if (!mContents.contains(podcast.getTags()) && podcast.getTags()!=null) {
								mContents.add(podcast.getTags());
							}
						}
					}
				}
				if (mContents.size() != 0) {
					Collections.sort(mContents, String.CASE_INSENSITIVE_ORDER);
					int id = 0;
					for (String name : mContents) {
						List<PodcastModel> podcasts = new ArrayList<>();

						for (PodcastModel podcast : mediaList) {
							if (podcast.getTags() != null && Lists.newArrayList(Splitter.on("|").split(podcast.getTags())).contains(name)) {
								podcasts.add(podcast);
							}
						}
						mChildList.put(id, podcasts);
						id++;
					}
				}

				mResourcePodcastAdapter = new PodcastAdapter(getActivity(),
						mContents, mChildList,true);
				mListView.setAdapter(mResourcePodcastAdapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mIvLcAbout:
			Bundle bundle = new Bundle();
			// The About fragment receives the previous nextFragment value, because the bundle is
			// filled before the field is overwritten.
			bundle.putString("nextFragment", nextFragment);
			nextFragment = "AboutHomeFragment";
			// nextBundle is cleared, so a later Next reopens About rather than the older podcast.
			nextBundle = null;
			AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
			aboutHomeFragment.setArguments(bundle);
			getFragmentManager()
					.beginTransaction()
					.add(R.id.container_fragment, aboutHomeFragment,
							"AboutHomeFragment")
					.addToBackStack("PodcastFragment").commit();
			ivBmNext.setVisibility(View.VISIBLE);
			break;

		case R.id.mIvBmbNext:
			// Next reopens whichever was opened last: About, or the saved podcast bundle.
			if(nextFragment.equals("AboutHomeFragment")){
				Bundle bundle2 = new Bundle();
				bundle2.putString("nextFragment", nextFragment);
				AboutHomeFragment aboutHomeFragment2 = new AboutHomeFragment();
				aboutHomeFragment2.setArguments(bundle2);
				getFragmentManager()
						.beginTransaction()
						.add(R.id.container_fragment, aboutHomeFragment2,
								"AboutHomeFragment")
						.addToBackStack("PodcastFragment").commit();
			} else if (nextBundle != null) {

				// Reuses the saved bundle, so the detail screen shows the podcast tapped last.
				ResourcePodcastDetailFragment resourcePodcastDetailFragment = new ResourcePodcastDetailFragment();
				resourcePodcastDetailFragment.setArguments(nextBundle);
				getActivity().getFragmentManager()
						.beginTransaction()
						.addToBackStack("resourceQuizFragment")
						.add(R.id.container_fragment,
								resourcePodcastDetailFragment,
								"ResPodcastDetailFragment").commit();
			}
			break;

		case R.id.mIvBmbPrevious:
			// Delegates to the activity's back handling, which pops the fragment added on top.
			getActivity().onBackPressed();
			break;
		default:
			break;
		}
	}

	private void sendScreenImageName() {
	}
}
