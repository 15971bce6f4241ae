/*
 * Shows one audio resource. The fragment reads the audio's path, name and HTML description from
 * its arguments, puts the name in the host activity's toolbar, and lets the user open the file in
 * an outside player, toggle it as a favorite, go back, or open an about screen. Favorites and
 * pinned shortcuts are kept in StorageUtil as parallel string lists. initialization loads them
 * into fields, and the favorite click writes them back. Topic locations for the audio come from a
 * local audio.json file and fill a RecyclerView. The toolbar title captured in onAttach is used
 * both in the stored favorite category and in onDetach.
 */
package com.mm.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.analytics.AnalyticsUtils;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.model.TopicLocations;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ResourceAudioDetailFragment extends Fragment implements View.OnClickListener {
	private View audioDetailRootView;
	private ImageView audioDetailNext, audioDetailFavorite;
	private TextView audioDetailTextView;
	private StorageUtil audioDetailStore;
	/**
	 * audioDetailParentTitle holds the toolbar text read in onAttach, so it names the screen that
	 * opened this one. It keeps its empty default if that read fails.
	 */
	private String audioDetailParentTitle = "", audioDetailPath = "", audioName="";
	MediaPlayer audioDetailMediaPlayer;
	/**
	 * audioDetailNextFragment stays empty until the about icon is tapped. The next arrow only
	 * navigates once it holds "AboutHomeFragment". audioDetailCategoryUnfavorite keeps the
	 * category of a removed favorite so the same category can be staged again.
	 */
	private String audioDetailNextFragment = "", audioDetailCategoryUnfavorite = "";
	/**
	 * True while the current audio sits only in the in-memory favorite lists and has not yet been
	 * confirmed by a favorite tap. The favorite click reads it to choose between confirming and
	 * removing.
	 */
	private boolean audioDetailAdded = false;
	/**
	 * Parallel lists: the same index in category, topic and URL describes one favorite. Every add
	 * or remove must touch all three at the same index, or the stored entries drift out of line.
	 */
	private List<String> audioDetailFavResource_CategoryList, audioDetailFavResource_TopicList, audioDetailFavResource_UrlList;
	/**
	 * Parallel lists of pinned shortcuts, keyed by position in the same way as the favorite lists.
	 * They are only read here to drop the audio's shortcut when it is unfavorited.
	 */
	private List<String> audioDetailShortcut_TopicList, audioDetailShortcut_UrlList, audioDetailShortcut_ChapterList, audioDetailShortcut_SectionList;
	private StorageUtil mStore;
	RecyclerView locationRecyclerView;
	LinearLayout mLocationLinear;
	List<TopicLocations>  multiLocation;
	ArrayList<String> topicNames, topicIds;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated before initialization, because every findViewById on the root view
		// needs it.
		audioDetailRootView = inflater.inflate(R.layout.resource_audio_detail, container, false);
		initialization();
		return audioDetailRootView;
	}

	@SuppressLint("SetTextI18n")
	private void initialization() {
		// A failure anywhere in setup is only printed. The views after the failing step get no
		// listeners, and the fragment still returns its inflated view.
		try {
			FloatingActionButton fab = audioDetailRootView.findViewById(R.id.ivRidAudio);
			audioDetailMediaPlayer = new MediaPlayer();
			mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

			ImageView previous = audioDetailRootView.findViewById(R.id.mIvBmbPrevious);
			TextView audioDescription = audioDetailRootView.findViewById(R.id.tvAudioDescription);
			LinearLayout llDescription = audioDetailRootView.findViewById(R.id.llDescription);

			// The toolbar belongs to the host activity, not to this layout, so it is looked up
			// through getActivity().
			audioDetailTextView = getActivity().findViewById(R.id.toolbartext);
			audioDetailTextView.setText("Audios");
			audioDetailPath = getArguments().getString("audioPath");
			String description = getArguments().getString("description");
			audioName = getArguments().getString("audioName");

			audioDetailNext = audioDetailRootView.findViewById(R.id.mIvBmbNext);
			audioDetailFavorite = audioDetailRootView.findViewById(R.id.mIvBmbFavorite);

			ImageView about = audioDetailRootView.findViewById(R.id.mIvLcAbout);
			locationRecyclerView = audioDetailRootView.findViewById(R.id.location_listview);
			mLocationLinear = audioDetailRootView.findViewById(R.id.mLocationLinear);

			audioDetailTextView.setText(audioName);
			//Resources_View
			AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(audioName), "Audio","");

			//****************storing locally fav data****************
			audioDetailStore = StorageUtil.getInstance(getActivity().getApplicationContext());
			// The three favorite lists are loaded together so they can be extended and rewritten
			// in step.
			audioDetailFavResource_CategoryList = audioDetailStore.getListString("resourceCategoryName_fav");
			audioDetailFavResource_TopicList = audioDetailStore.getListString("resourceTopicName_fav");
			audioDetailFavResource_UrlList = audioDetailStore.getListString("resourceTopicUrl_fav");

			// If the audio is already a favorite, only the active icon is shown. Otherwise all
			// three lists get a new entry at the same end index. The category joins the parent
			// title and the description, for example "Resources" and "Intro" give
			// "Resources/Intro".
			if (!audioDetailFavResource_TopicList.contains(audioName)) {
				// staged as a favorite; persisted only when the favorite button is tapped
				audioDetailFavResource_TopicList.add(audioName);
				audioDetailAdded = true;
				audioDetailFavResource_UrlList.add(audioDetailPath);
				audioDetailFavResource_CategoryList.add(audioDetailParentTitle + "/" + description);
			} else {
				audioDetailFavorite.setImageResource(R.drawable.favoriteactive);
			}
			//******************storing data for pinned items*********************
			audioDetailShortcut_TopicList = audioDetailStore.getListString("medicalTopicName_shortcuts");
			// The shortcut lists are loaded here but only changed in the unfavorite branch of
			// onClick.
			audioDetailShortcut_UrlList = audioDetailStore.getListString("medicalTopicUrl_shortcuts");
			audioDetailShortcut_SectionList = audioDetailStore.getListString("medicalSectionName_shortcuts");
			audioDetailShortcut_ChapterList = audioDetailStore.getListString("medicalChapterName_shortcuts");
			//******************end*******************
			if (description != null) {
				// A non-null but empty description hides the description block. Any other text is
				// rendered as HTML. A null description leaves the layout's default visibility.
				if (description.isEmpty() && description.equals("")) {
					llDescription.setVisibility(View.GONE);
				} else {
					llDescription.setVisibility(View.VISIBLE);
					audioDescription.setText(Html.fromHtml(description));
				}
			}
			// Fills the topic-location list before the listeners are attached.
			getFromSearchList();
			// Add Listener
			fab.setOnClickListener(this);
			previous.setOnClickListener(this);
			about.setOnClickListener(this);
			audioDetailFavorite.setOnClickListener(this);
			audioDetailNext.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping on onStop and pausing on onPause both check isPlaying first. Calling them on a
		// player in the wrong state would raise an IllegalStateException.
		if (audioDetailMediaPlayer != null) {
			if (audioDetailMediaPlayer.isPlaying()) {
				audioDetailMediaPlayer.stop();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (audioDetailMediaPlayer != null) {
			if (audioDetailMediaPlayer.isPlaying()) {
				audioDetailMediaPlayer.pause();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is released here, at the end of the fragment's life. After release it must
		// not be used again.
		if (audioDetailMediaPlayer != null) {
			if (audioDetailMediaPlayer.isPlaying()) {
				audioDetailMediaPlayer.stop();
			}
			audioDetailMediaPlayer.release();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// onAttach runs before onCreateView, so the toolbar still shows the previous screen's
			// title. That title is saved before initialization overwrites it with the audio name.
			audioDetailTextView = getActivity().findViewById(R.id.toolbartext);
			audioDetailParentTitle = audioDetailTextView.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// When leaving, the toolbar title is put back. The "AboutClicked" flag restores the
			// audio name (or the parent title) and then clears the flag. Otherwise the stored
			// "Home" section picks the title.
			if (mStore.getBoolean("AboutClicked")) {
				audioDetailNext.setVisibility(View.VISIBLE);
				mStore.setBoolean("AboutClicked", false);
				if (audioName != null) {
					audioDetailTextView.setText(audioName);

				} else {
					audioDetailTextView.setText(audioDetailParentTitle);
				}
			} else if (!audioDetailParentTitle.equalsIgnoreCase("") && !audioDetailParentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
				if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					audioDetailTextView.setText(R.string.videos);
				} else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
					audioDetailTextView.setText(R.string.resources);
				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					audioDetailTextView.setText(R.string.news);
				} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
					audioDetailTextView.setText(R.string.favourites);
				} else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
					audioDetailTextView.setText(R.string.calculators);
				} else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					audioDetailTextView.setText(R.string.medical_topics);
				} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					audioDetailTextView.setText(R.string.about_the_app);
				} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					audioDetailTextView.setText(R.string.faq);
				} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					audioDetailTextView.setText(R.string.sync_now);
				} else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResAudio")) {
					audioDetailTextView.setText(getString(R.string.audio));
					mStore.setString("ResourceClicked", "Resource");
				} else {
					audioDetailTextView.setText(audioDetailParentTitle);
				}
			} else {
				// This branch runs with no usable parent title. An "AudioClicked" argument wins
				// first, then the "Home" section, then the favorite markers, and finally the plain
				// audio title.
				if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("AudioClicked")) {
					audioDetailTextView.setText(getString(R.string.audio));
				} else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
					audioDetailTextView.setText(R.string.videos);
				} else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
					audioDetailTextView.setText(R.string.resources);
				} else if (mStore.getString("Home").equalsIgnoreCase("News")) {
					audioDetailTextView.setText(R.string.news);
				} else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
					audioDetailTextView.setText(R.string.favourites);
				} else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
					audioDetailTextView.setText(R.string.calculators);
				} else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
					audioDetailTextView.setText(R.string.medical_topics);
				} else if (mStore.getString("Home").equalsIgnoreCase("About")) {
					audioDetailTextView.setText(R.string.about_the_app);
				} else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
					audioDetailTextView.setText(R.string.faq);
				} else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
					audioDetailTextView.setText(R.string.sync_now);
				} else if (mStore.getString("HomeFav").equalsIgnoreCase("AudioFavorite")) {
					audioDetailTextView.setText(R.string.resources_fav);
				} else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
					audioDetailTextView.setText(R.string.favourites);
				} else {
					audioDetailTextView.setText(getString(R.string.audio));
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
			// Each resume, for example when returning from the about screen, sets the toolbar back
			// to the audio's name.
			audioDetailTextView.setText(audioName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivRidAudio:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// audioDetailPath is used as a local file path. The file is handed to another app
			// through an ACTION_VIEW intent.
			File file = new File(audioDetailPath);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri = FileProvider.getUriForFile(getContext(), "com.mm.professional.provider", file);
				intent.setDataAndType(uri, "audio/mp4");
			} else {
				intent.setDataAndType(Uri.fromFile(file), "audio/*");
			}
			startActivity(intent);
			break;
		case R.id.mIvBmbPrevious:
			getActivity().onBackPressed();
			break;
		case R.id.mIvBmbNext:
			// The next arrow does nothing until the about icon has set audioDetailNextFragment. It
			// then opens the about screen again with the same arguments.
			if (audioDetailNextFragment.equals("AboutHomeFragment")) {
				Bundle b = new Bundle();
				mStore.setString("Home", "HomePage");
				b.putString("nextFragment", audioDetailNextFragment);
				b.putString("audioPath", getArguments().getString("audioPath"));
				b.putString("description", getArguments().getString("description"));
				b.putString("audioName", getArguments().getString("audioName"));
				b.putString("Clicked", getArguments().getString("Clicked"));

				AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
				aboutHomeFragment.setArguments(b);
				// The about screen is added on top of this fragment, not in its place, and is
				// pushed onto the back stack. Going back therefore returns to this fragment.
				getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("AudioDetailFragment").commit();
			}
			break;
		case R.id.mIvBmbFavorite:
			// The three favorite slots are read before any change, so they can be cleared if they
			// point at this audio.
			Favorite1Items favoriteObject1 = audioDetailStore.getObject("Favorite1", Favorite1Items.class);
			Favorite1Items favoriteObject2 = audioDetailStore.getObject("Favorite2", Favorite1Items.class);
			Favorite1Items favoriteObject3 = audioDetailStore.getObject("Favorite3", Favorite1Items.class);

			(audioDetailStore).putListString("resourceCategoryName_fav", audioDetailFavResource_CategoryList);
			audioDetailStore.putListString("resourceTopicName_fav", audioDetailFavResource_TopicList);
			audioDetailStore.putListString("resourceTopicUrl_fav", audioDetailFavResource_UrlList);

			audioDetailFavorite.setImageResource(R.drawable.favoriteactive);

			// A staged entry has just been saved, so the tap only confirms it and clears the flag.
			// The next tap will take the removal branch.
			if (audioDetailAdded) {
				audioDetailFavorite.setImageResource(R.drawable.favoriteactive);
				audioDetailAdded = false;
			} else {
				if (audioDetailFavResource_TopicList.contains(audioName)) {
					int index = audioDetailFavResource_TopicList.indexOf(audioName);
					if (index != -1) {
						// Each slot whose name matches the removed topic is cleared by storing
						// null. The other slots are left as they are.
						if (favoriteObject1.getName() != null)
							if (favoriteObject1.getName().equals(audioDetailFavResource_TopicList.get(index))) {
								audioDetailStore.putObject("Favorite1", null);
							}
						if (favoriteObject2.getName() != null)
							if (favoriteObject2.getName().equals(audioDetailFavResource_TopicList.get(index))) {
								audioDetailStore.putObject("Favorite2", null);
							}
						if (favoriteObject3.getName() != null) {
							if (favoriteObject3.getName().equals(audioDetailFavResource_TopicList.get(index))) {
								audioDetailStore.putObject("Favorite3", null);
							}
						}
						// The category is kept before removal so the entry can be staged again
						// below with the same category.
						audioDetailCategoryUnfavorite = audioDetailFavResource_CategoryList.get(index);
						audioDetailFavResource_CategoryList.remove(index);
						audioDetailFavResource_TopicList.remove(index);
						audioDetailFavResource_UrlList.remove(index);

						audioDetailStore.putListString("resourceCategoryName_fav", audioDetailFavResource_CategoryList);
						audioDetailStore.putListString("resourceTopicName_fav", audioDetailFavResource_TopicList);
						audioDetailStore.putListString("resourceTopicUrl_fav", audioDetailFavResource_UrlList);

						//******************storing data for pinned items*********************
						if (audioDetailShortcut_TopicList != null) {
							// The same audio is also removed from the pinned shortcuts.
							// pinnedCount drops only when the removed position lies inside the
							// counted range. For example, with a count of 3, removing index 1
							// makes it 2, while removing index 5 leaves it at 3.
							if (audioDetailShortcut_TopicList.size() != 0) {
								int index1 = audioDetailShortcut_TopicList.indexOf(audioName);
								if (index1 != -1) {
									int count = audioDetailStore.getInt("pinnedCount");
									if (index1 < count) {
										audioDetailStore.setInt("pinnedCount", count - 1);
									}
									audioDetailShortcut_TopicList.remove(index1);
									audioDetailShortcut_UrlList.remove(index1);
									audioDetailShortcut_SectionList.remove(index1);
									audioDetailShortcut_ChapterList.remove(index1);
									audioDetailStore.putListString("medicalTopicUrl_shortcuts", audioDetailShortcut_UrlList);
									audioDetailStore.putListString("medicalTopicName_shortcuts", audioDetailShortcut_TopicList);
									audioDetailStore.putListString("medicalSectionName_shortcuts", audioDetailShortcut_SectionList);
									audioDetailStore.putListString("medicalChapterName_shortcuts", audioDetailShortcut_ChapterList);

								}
							}
						}
					}
					// keep the entry staged so the next tap re-adds it as a favorite
					audioDetailFavorite.setImageResource(R.drawable.bm_favorite_inactive);
					// The entry is added back only in memory, with an inactive icon. Storage now
					// lacks it until the next tap saves the lists again.
					audioDetailAdded = true;
					audioDetailFavResource_TopicList.add(audioName);
					audioDetailFavResource_UrlList.add(audioDetailPath);
					audioDetailFavResource_CategoryList.add(audioDetailCategoryUnfavorite);
				}
			}

			break;
		case R.id.mIvLcAbout:
			Bundle b = new Bundle();
			mStore.setString("Home", "HomePage");
			// The bundle records audioDetailNextFragment before it is changed below. On the first
			// tap that value is still empty.
			b.putString("nextFragment", audioDetailNextFragment);
			b.putString("audioPath", getArguments().getString("audioPath"));
			b.putString("description", getArguments().getString("description"));
			b.putString("audioName", getArguments().getString("audioName"));
			b.putString("Clicked", getArguments().getString("Clicked"));
			audioDetailNextFragment = "AboutHomeFragment";

			AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
			aboutHomeFragment.setArguments(b);
			getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("AudioDetailFragment").commit();

			// Showing the next arrow pairs with the value set above, so the arrow can reopen the
			// about screen later.
			audioDetailNext.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void getAudioList() {
		try {
			// The JSON is read from filesDirectory, then the VERSION2 folder, then a Json folder,
			// at audio.json.
			File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
			File audioFile = new File(file.getAbsolutePath(), "Json");
			File audioTitleJson = new File(audioFile.getAbsolutePath(), "audio.json");

			// If the versioned folder is missing, the back stack is popped, but the method still
			// goes on to read the file. A read failure then ends in the catch block.
			if (!file.exists())
				getFragmentManager().popBackStack();

			String responseJsonAudio = HomeActivity.readFile(audioTitleJson.getAbsolutePath());
			Gson gsonAudio = new Gson();

			// The anonymous TypeToken subclass keeps the generic type List<MediaResponse> at
			// runtime, so Gson builds typed MediaResponse elements.
			Type audioType = new TypeToken<List<MediaResponse>>() {
			}.getType();

			List<MediaResponse> listAudio = gsonAudio.fromJson(responseJsonAudio, audioType);

			if (listAudio != null) {
				for (int i = 0; i <listAudio.size(); i++) {
					MediaResponse audio = listAudio.get(i);
					// Titles are matched to the audio name ignoring case. Every match rebuilds the
					// location list, so the last matching entry decides what is shown.
					if(audioName.equalsIgnoreCase(audio.getTitle())){
						if(audio.getTopicLocations() != null){
							mLocationLinear.setVisibility(View.VISIBLE);
							setListView(audio.getTopicLocations());
						}else{
							mLocationLinear.setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * The names and ids are copied into two parallel lists in the same order, so the adapter can
	 * pair item i with id i.
	 */
	private void setListView(List<TopicLocations> topicLocations) {
		multiLocation = new ArrayList<>();
		topicNames = new ArrayList<>();
		topicIds = new ArrayList<>();

		multiLocation = topicLocations;

		if(multiLocation != null){
			for (int i =0; i < multiLocation.size(); i++){
				topicNames.add(multiLocation.get(i).getTopicName());
				topicIds.add(multiLocation.get(i).getTopicId());
			}
		}
		callRecyclerAdapter(topicNames, topicIds);
	}

	private void callRecyclerAdapter(ArrayList<String> topicNames, ArrayList<String> topicIds) {
		RecyclerLocationAdapter mrecycleAdapter = new RecyclerLocationAdapter(getActivity(), topicNames, topicIds);
		// The layout manager is set both before and after the adapter. The second assignment
		// replaces the first with an equivalent vertical LinearLayoutManager.
		locationRecyclerView.setHasFixedSize(true);
		locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		locationRecyclerView.setAdapter(mrecycleAdapter);
		locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

	}

	/**
	 * Wraps getAudioList in a second try block. getAudioList already handles its own exceptions,
	 * so this outer catch only sees what escapes it.
	 */
	private void getFromSearchList() {
		try {
			getAudioList();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
