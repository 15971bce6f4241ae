package com.mm.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.HomeTitles;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.resources.adapter.ResourceCaseStudiesAdapter;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The quizzes list, fetched from the server as the case-studies list is; a tap opens the quiz in
 * QuizzesQuestionFragment.
 */
public class ResourceQuizFragment extends Fragment implements View.OnClickListener {

	private ListView resQuizListView;
	private LinearLayout resQuizErrorPage;
	private RelativeLayout resQuizBarLayout;
	private TextView resQuizTextView, resQuizErrtext;
	private ImageView resQuizNext;
	private List<MediaResponse> resQuizMediaList;
	private ProfessionalApplication resQuizApplication;
	private String resQuizParentTitle = "", resQuizNextFragment = "";
	private Bundle resQuizNextFragmentBundle = null;
	private View resQuizRootView;
	private StorageUtil mStore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The quizzes share the case-studies list layout and rows.
		resQuizRootView = inflater.inflate(R.layout.resource_casestudies_list, container, false);
		// initialization() runs first: the request and the clicks use the views it looks up.
		initialization();
		getQuizList();
		setOnClickListener();
		return resQuizRootView;
	}

	/*
	 * A tap opens that quiz over this list; the bundle is kept so Next can reopen it.
	 */
	private void setOnClickListener() {
		resQuizListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle quizBundle = new Bundle();
				quizBundle.putSerializable("quiz_res", resQuizMediaList.get(position));
				quizBundle.putString("Clicked", "QuizzesClicked");
				resQuizNextFragmentBundle = quizBundle;
				resQuizNextFragment = "";
				openQuiz(quizBundle);
				resQuizNext.setVisibility(View.VISIBLE);
			}
		});
	}

	private void openQuiz(Bundle quizBundle) {
		QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
		quizzesQuestionFragment.setArguments(quizBundle);
		try {
			// Added, not replaced, so this list is shown again when the back stack is popped.
			getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment")
					.add(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Retrofit call for the quizzes: the media of type "quizzes" since the first date.
	 */
	private void getQuizList() {
		if (resQuizApplication.isNetworkAvailable()) {
			Call<List<MediaResponse>> call = new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL)
					.getResourceResponse("example-publisher/v1/media", Configuration.VERSION, Configuration.LOCALE,
							Configuration.COUNTRY, "quizzes", "18000101T000000");
			call.enqueue(new Callback<List<MediaResponse>>() {
				@Override
				public void onResponse(Call<List<MediaResponse>> call, Response<List<MediaResponse>> response) {
					resQuizBarLayout.setVisibility(View.GONE);
					// Kept in a field so that item clicks resolve their row by position.
					resQuizMediaList = response.body();
					try {
						resQuizListView.setAdapter(new ResourceCaseStudiesAdapter(getActivity(), resQuizMediaList));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<List<MediaResponse>> call, Throwable t) {
					resQuizBarLayout.setVisibility(View.GONE);
					resQuizErrorPage.setVisibility(View.VISIBLE);
					resQuizErrtext.setText("Sorry! We could not process your request now. Please try again later");
				}
			});
		} else {
			resQuizBarLayout.setVisibility(View.GONE);
			resQuizErrorPage.setVisibility(View.VISIBLE);
			resQuizErrtext.setText(R.string.not_connected);
		}
	}

	private void initialization() {
		resQuizListView = (ListView) resQuizRootView.findViewById(R.id.mIrclListView);
		resQuizErrorPage = (LinearLayout) resQuizRootView.findViewById(R.id.mErrorPage);
		resQuizBarLayout = (RelativeLayout) resQuizRootView.findViewById(R.id.pBarLayout);
		resQuizNext = (ImageView) resQuizRootView.findViewById(R.id.mIvBmbNext);
		resQuizErrtext = (TextView) resQuizRootView.findViewById(R.id.errtextview2);
		resQuizTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
		resQuizApplication = (ProfessionalApplication) getActivity().getApplication();
		resQuizTextView.setText(R.string.quizzes);
		// The progress bar shows until the request ends, whatever its outcome.
		resQuizBarLayout.setVisibility(View.VISIBLE);
		resQuizRootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
		resQuizRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
		resQuizRootView.findViewById(R.id.button1).setOnClickListener(this);
		resQuizRootView.findViewById(R.id.button2).setOnClickListener(this);
		resQuizNext.setOnClickListener(this);
	}

	/**
	 * The toolbar title is read before it is overwritten, so that onDetach can put it back.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			resQuizTextView = (TextView) activity.findViewById(R.id.toolbartext);
			resQuizParentTitle = resQuizTextView.getText().toString();
			resQuizTextView.setText(R.string.quizzes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the toolbar title as the case-studies list does: after About the parent title (or
	 * the quizzes title over Resources); otherwise the stored "Home" section's title, falling back
	 * to the parent title, or to Resources when the parent title is empty or About's.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			if (mStore.getBoolean("AboutClicked")) {
				mStore.setBoolean("AboutClicked", false);
				if (resQuizParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
					resQuizTextView.setText(R.string.quizzes);
				} else {
					resQuizTextView.setText(resQuizParentTitle);
				}
				return;
			}
			int homeTitle = HomeTitles.of(mStore);
			if (homeTitle != 0) {
				resQuizTextView.setText(homeTitle);
			} else if (!resQuizParentTitle.equalsIgnoreCase("") && !resQuizParentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
				resQuizTextView.setText(resQuizParentTitle);
			} else {
				resQuizTextView.setText(R.string.resources);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			resQuizTextView.setText(R.string.quizzes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button1) {
			ProfessionalApplication.openWifiSettings();
		} else if (id == R.id.button2) {
			// Hides the error page and leaves the list when there is an entry to pop.
			resQuizBarLayout.setVisibility(View.GONE);
			resQuizErrorPage.setVisibility(View.GONE);
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			}
		} else if (id == R.id.mIvLcAbout) {
			// Next reopens About rather than the last quiz from now on. The earlier Next target
			// goes to About before it is overwritten.
			resQuizNextFragmentBundle = null;
			openAbout(resQuizNextFragment);
			resQuizNextFragment = "AboutHomeFragment";
			resQuizNext.setVisibility(View.VISIBLE);
		} else if (id == R.id.mIvBmbPrevious) {
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getActivity().onBackPressed();
			}
		} else if (id == R.id.mIvBmbNext) {
			// The last quiz opened takes priority over About; with neither, Next does nothing.
			if (resQuizNextFragmentBundle != null) {
				openQuiz(resQuizNextFragmentBundle);
			} else if (resQuizNextFragment.equals("AboutHomeFragment")) {
				openAbout(resQuizNextFragment);
			}
		}
	}

	/** About goes over this list under "QuizFragment", the name AboutHomeFragment rebuilds it from. */
	private void openAbout(String nextFragment) {
		Bundle aboutBundle = new Bundle();
		aboutBundle.putString("nextFragment", nextFragment);
		AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
		aboutHomeFragment.setArguments(aboutBundle);
		getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
				.addToBackStack("QuizFragment").commit();
	}
}
