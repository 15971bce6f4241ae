/*
 * Loads figure records from a JSON file under the app's files directory and shows them in an
 * expandable list, grouped in one of two ways chosen by a spinner: by whole tag ("by name") or by
 * each "|"-separated part of the tag ("by section"). The order in onCreateView matters: views and
 * the spinner are set up first, then listeners, then the data is loaded and setListView builds the
 * groups. setListView also fills the group-to-children map that the child-click listener reads to
 * open a ResourceImageDetail. The last opened figure's bundle, or the About target, is kept so
 * that the next arrow can open it again. The toolbar title is captured in onAttach and restored in
 * onDetach from stored "Home" and "AboutClicked" values.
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

/*#########################################################################################

 PURPOSE: - Figures Fragment of Resources Fragment

 ##########################################################################################*/

public class ResourceFigureFragment extends Fragment implements View.OnClickListener {
	/**
	 * The inflated layout; initialization finds its child views in it, so it must be set before
	 * initialization runs.
	 */
	private View figRootView;
	private ExpandableListView figListView;
	private Spinner figTopSpinner;
	private TextView figTextView;
	/**
	 * Spinner labels in position order: "by section" is added first, so it sits at position 0 and
	 * is the initial selection.
	 */
	private List<String> figSpinnerValue = new ArrayList<String>();
	private StorageUtil mStore;
	/**
	 * Maps group index to that group's figures, with keys 0..n-1 in the same sorted order as the
	 * group titles given to the adapter; the child-click listener indexes it by groupPosition and
	 * childPosition.
	 */
	private HashMap<Integer, List<MediaResponse>> figChildList;

	/**
	 * Toolbar text captured in onAttach, before this fragment changes it; onDetach uses it to
	 * choose the title to restore.
	 */
	private String figParentTitle = "";
	/**
	 * Empty until the About button is pressed, which sets it to "AboutHomeFragment"; the next
	 * arrow checks it only when no figure bundle is kept.
	 */
	private String figNextFragment = "";
	private ImageView figNext;
	/**
	 * Arguments of the last figure opened from the list; when non-null they take priority on the
	 * next arrow, and pressing About clears them.
	 */
	private Bundle figNextFragmentBundle = null;

	/**
	 * Stays null if reading or parsing fails, and setListView then leaves the list untouched.
	 */
	private List<MediaResponse> figMediaList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		figRootView = inflater.inflate(R.layout.resource_figure_list, container,
				false);
		// initialization must come first: the listeners need figListView and figTopSpinner, and
		// setListView reads the spinner's selected item, which exists only after createSpinner has
		// set an adapter.
		initialization();
		setOnClickListener();
		getFiguresList();
		return figRootView;
	}

	/***
	 * Method is the get list of Figures
	 */
	private void getFiguresList() {
		try {
			// The file read is filesDirectory/VERSION2/Json/figures.json.
			File sdCard = new File(ProfessionalApplication.filesDirectory,
					Configuration.VERSION2);
			if (!sdCard.exists()) {
				getFragmentManager().popBackStack();
			}

			File file = new File(sdCard.getAbsolutePath(), "Json");

			String figFileData = HomeActivity.readFile(new File(
					file.getAbsolutePath(), "figures.json").getAbsolutePath());

			Gson gson = new Gson();

			// The anonymous TypeToken subclass keeps the generic type, so Gson builds
			// MediaResponse elements rather than generic maps.
			Type listType = new TypeToken<List<MediaResponse>>() {
			}.getType();
			figMediaList = gson.fromJson(figFileData, listType);

			setListView();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/***
	 * method is the setOnClick method
	 */
	private void setOnClickListener() {
		figListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// groupPosition lines up with figChildList keys because both come from the
						// same sorted group list that setListView passes to the adapter.
						final MediaResponse response = figChildList.get(
								groupPosition).get(childPosition);

						ResourceImageDetail imgdetail = new ResourceImageDetail();

						// onDetach later reads "Home"; the value "HomePage" matches none of its
						// named cases, so those branches fall through to their final else.
						mStore.setString("HomeFav", "HomeFav");
						mStore.setString("Home", "HomePage");

						if (figMediaList != null && figMediaList.size() != 0) {

							Bundle bundle = new Bundle();
							bundle.putSerializable("mediaResponse", response);
							bundle.putString("Clicked", "FiguresClicked");
							// Stores the clicked figure's title under "HeaderName" before the
							// detail fragment is shown.
							mStore.setString("HeaderName", response.getTitle());

							imgdetail.setArguments(bundle);

							// Keeps the same arguments so the next arrow can reopen this figure.
							figNextFragmentBundle = bundle;
							// add rather than replace keeps this fragment and its views underneath
							// the detail; back navigation pops the "imageResFragment" entry.
							getActivity()
							.getFragmentManager()
							.beginTransaction()
							.add(R.id.container_fragment, imgdetail)
							.addToBackStack("imageResFragment").commit();

							figNext.setVisibility(View.VISIBLE);
						}
						// Returning false reports the click as not consumed, so ExpandableListView
						// goes on with its default handling.
						return false;
					}

				});

		// Each selection rebuilds the groups; a Spinner also reports its initial selection after
		// layout, so setListView runs again after getFiguresList.
		figTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setListView();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	/***
	 * method is initialization
	 */
	private void initialization() {
		figListView = (ExpandableListView) figRootView
				.findViewById(R.id.mIflListView);
		figTopSpinner = (Spinner) figRootView.findViewById(R.id.tvTitle);

		// The toolbar text is in the activity's layout, not in this fragment's root view.
		figTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
		figTextView.setText(getString(R.string.figures));

		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

		figNext = (ImageView) figRootView.findViewById(R.id.mIvBmbNext);
		ImageView figPrevious = (ImageView) figRootView
				.findViewById(R.id.mIvBmbPrevious);
		ImageView figAbout = (ImageView) figRootView
				.findViewById(R.id.mIvLcAbout);

		figPrevious.setOnClickListener(this);
		figAbout.setOnClickListener(this);
		figNext.setOnClickListener(this);

		figSpinnerValue.add(getString(R.string.bysection));
		figSpinnerValue.add(getString(R.string.byname));
		createSpinner(figTopSpinner, figSpinnerValue);

	}

	/***
	 * Method is create spinner
	 * 
	 * @param spinner
	 * @param pdfSpinnerValue
	 */
	private void createSpinner(Spinner spinner, List<String> pdfSpinnerValue) {
		try {

			// The adapter wraps the passed list, and setListView compares the selected label with
			// the same string resources.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item,
					pdfSpinnerValue);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * method is on Attach
	 */
	public void onAttach(Activity a) {
		// Runs before onCreateView, so the title read here is the one shown before this fragment
		// appeared; getActivity() is usable once super.onAttach returns.
		super.onAttach(a);
		try {

			figTextView = (TextView) getActivity().findViewById(
					R.id.toolbartext);
			figParentTitle = figTextView.getText().toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/***
	 * method is onDetach
	 */
	public void onDetach() {
		super.onDetach();
		try {
			// The About flag is checked first and cleared, so it affects only one detach; if the
			// parent was Resources the toolbar keeps "Figures".
			if (mStore.getBoolean("AboutClicked")) {
				mStore.setBoolean("AboutClicked", false);
				if (figParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
					figTextView.setText(getString(R.string.figures));
				} else {
					figTextView.setText(figParentTitle);
				}

			} else if (!figParentTitle.equalsIgnoreCase("")
					&& !figParentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
				if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					figTextView.setText(R.string.videos);
				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Resources")) {
					figTextView.setText(R.string.resources);

				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					figTextView.setText(R.string.news);

				} else if (mStore.getString("Home")
						.equalsIgnoreCase("Favorites")) {
					figTextView.setText(R.string.favourites);

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Calculator")) {
					figTextView.setText(R.string.calculators);

				} else if (mStore.getString("Home").equalsIgnoreCase(
						"MedicalTopics")) {
					figTextView.setText(R.string.medical_topics);
				} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					figTextView.setText(R.string.about_the_app);
				} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					figTextView.setText(R.string.faq);
				} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					figTextView.setText(R.string.sync_now);
				} else {
					figTextView.setText(figParentTitle);
				}
			} else {
				// Same mapping when the parent title was empty or "About app", but an unmatched
				// value falls back to the Resources title.
				if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					figTextView.setText(R.string.videos);
				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Resources")) {
					figTextView.setText(R.string.resources);
				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					figTextView.setText(R.string.news);
				} else if (mStore.getString("Home")
						.equalsIgnoreCase("Favorites")) {
					figTextView.setText(R.string.favourites);
				} else if (mStore.getString("Home").equalsIgnoreCase(
						"Calculator")) {
					figTextView.setText(R.string.calculators);
				} else if (mStore.getString("Home").equalsIgnoreCase(
						"MedicalTopics")) {
					figTextView.setText(R.string.medical_topics);
				} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					figTextView.setText(R.string.about_the_app);
				} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					figTextView.setText(R.string.faq);
				} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					figTextView.setText(R.string.sync_now);
				} else {
					figTextView.setText(getString(R.string.resources));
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
			// Detail and About fragments change the toolbar text, so the title is reset each time
			// this fragment resumes.
			figTextView.setText(getString(R.string.figures));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.mIvBmbPrevious:
			// Goes back only when a back stack entry exists.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getActivity().onBackPressed();
			}
			break;
		case R.id.mIvBmbNext:
			// A kept figure bundle wins over the About target; with neither set, the arrow does
			// nothing.
			if (figNextFragmentBundle != null) {
				ResourceImageDetail imgdetail = new ResourceImageDetail();

				imgdetail.setArguments(figNextFragmentBundle);
				getActivity().getFragmentManager().beginTransaction()
						.add(R.id.container_fragment, imgdetail)
						.addToBackStack("imageResFragment").commit();
			} else if (figNextFragment.equals("AboutHomeFragment")) {
				Bundle bundle = new Bundle();
				bundle.putString("nextFragment", figNextFragment);
				AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
				aboutHomeFragment.setArguments(bundle);
				getFragmentManager().beginTransaction()
						.add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
						.addToBackStack("FiguresFragment").commit();
			}
			break;

		case R.id.mIvLcAbout:

			// The bundle gets the target value from before it is overwritten: the first press
			// passes "", and later presses pass "AboutHomeFragment".
			figNextFragmentBundle = null;
			Bundle bundle = new Bundle();
			bundle.putString("nextFragment", figNextFragment);
			figNextFragment = "AboutHomeFragment";
			AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
			aboutHomeFragment.setArguments(bundle);

			getFragmentManager().beginTransaction()
					.add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
					.addToBackStack("FiguresFragment").commit();
			figNext.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}

	}

	/***
	 * Method is to set the listview of the figures in byname and by section
	 */
	@SuppressLint("UseSparseArrays")
	private void setListView() {
		// Only the two known labels rebuild the list; any other value leaves the current adapter
		// in place.
		String spinnerValue = figTopSpinner.getSelectedItem().toString();
		if (figMediaList != null) {
			if (spinnerValue.equals(getString(R.string.byname))) {
				List<String> figGroupList = new ArrayList<String>();
				// A fresh map on each rebuild means indices from the other mode never remain.
				figChildList = new HashMap<Integer, List<MediaResponse>>();
				// By name, the whole tag is one group, "|" included; grouping compares
				// case-sensitively while sorting ignores case, so "Heart" and "heart" become
				// separate, adjacent groups. A figure with no tag is in no group, as by section.
				for (MediaResponse mediaResponse : figMediaList) {
					String category = mediaResponse.getTag();
					if (category != null && !figGroupList.contains(category)) {
						figGroupList.add(category);
					}

				}
				// With no groups, an adapter with empty lists is still set, which clears the view.
				if (figGroupList.size() != 0) {
					Collections.sort(figGroupList,
							String.CASE_INSENSITIVE_ORDER);
					int i = 0;
					for (String groupTitle : figGroupList) {
						List<MediaResponse> arrayList = new ArrayList<MediaResponse>();
						for (MediaResponse mediaResponse : figMediaList) {
							if (groupTitle.equals(mediaResponse.getTag())) {
								arrayList.add(mediaResponse);
							}
						}
						figChildList.put(i, arrayList);
						i++;
					}

				}

				// The last argument is false in by-name mode and true in by-section mode.
				ResourceImageAdapter expandableListAdapter = new ResourceImageAdapter(
						getActivity(), figGroupList, figChildList, false);
				figListView.setAdapter(expandableListAdapter);
			} else if (spinnerValue.equals(getString(R.string.bysection))) {
				List<String> figGroupList = new ArrayList<String>();
				figChildList = new HashMap<Integer, List<MediaResponse>>();
				if (figMediaList != null) {
					for (MediaResponse mediaResponse : figMediaList) {
						// Null or empty tags put a figure in no section.
						if (mediaResponse.getTag() != null
								&& !mediaResponse.getTag().isEmpty()) {
							// A tag such as "Heart|Lungs" adds both "Heart" and "Lungs". Splitter
							// keeps empty pieces, so "Heart|" also adds "" as a group.
							if (mediaResponse.getTag().contains("|")) {
								List<String> figTitleList = Lists
										.newArrayList(Splitter.on("|").split(
												mediaResponse.getTag()));
								for (String sectionTitle : figTitleList) {
									if (!figGroupList
											.contains(sectionTitle)) {
										figGroupList.add(sectionTitle);
									}
								}
							} else {
								if (!figGroupList
										.contains(mediaResponse.getTag())) {
									figGroupList.add(mediaResponse.getTag());

								}
							}

						}

					}
					if (figGroupList.size() != 0) {
						Collections.sort(figGroupList,
								String.CASE_INSENSITIVE_ORDER);
						int i = 0;
						for (String groupTitle : figGroupList) {
							List<MediaResponse> arrayList = new ArrayList<MediaResponse>();
							// Each group scans every figure and splits its tag again, so a figure
							// tagged "Heart|Lungs" appears under both groups.
							for (MediaResponse mediaResponse : figMediaList) {
								// a figure belongs to every section listed in its "|"-separated tag
								String tag = mediaResponse.getTag();
								if (tag != null
										&& Lists.newArrayList(Splitter.on("|").split(tag))
												.contains(groupTitle)) {
									arrayList.add(mediaResponse);
								}
							}
							// The key i matches the group's position in the sorted figGroupList.
							figChildList.put(i, arrayList);
							i++;
						}

					}
					ResourceImageAdapter expandableListAdapter = new ResourceImageAdapter(
							getActivity(), figGroupList, figChildList, true);
					figListView.setAdapter(expandableListAdapter);

				}

			}
		}
	}

}
