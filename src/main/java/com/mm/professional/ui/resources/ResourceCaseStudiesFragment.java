/*
 * Fetches the case-study media list from the REST service and shows it in a list; tapping a row
 * opens a QuizzesQuestionFragment on top of this one. The fragment sets the activity's toolbar
 * title while it is shown, and puts a title back when it detaches, chosen from the saved parent
 * title and the stored "Home" value. Item taps and the About icon record the last destination in
 * resCaseNextFragmentBundle and resCaseNextFragment, so the next arrow can open it again.
 * onCreateView runs initialization before the request because the request reads the application
 * object and views set up there.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.resources.adapter.ResourceCaseStudiesAdapter;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * UI class handles user selection case studies module.
 */
public class ResourceCaseStudiesFragment extends Fragment implements View.OnClickListener {

	private ListView resCaseListView;
	private LinearLayout resCaseErrorPage;
	private RelativeLayout resCaseBarLayout;
	private TextView resCaseTextView,resCaseErrtext;
	private ImageView resCaseNext;
	/**
	 * Set only by a successful response. Item clicks index into it by position, which matches the
	 * adapter's rows because the adapter is built from this same list.
	 */
	private List<MediaResponse> resCaseMediaList;
	private ResourceCaseStudiesAdapter listAdapter;
	private ProfessionalApplication resCaseApplication;
	/**
	 * resCaseParentTitle holds the toolbar text captured in onAttach, and onDetach uses it.
	 * resCaseNextFragment is either "" or "AboutHomeFragment".
	 */
	private String resCaseParentTitle = "",resCaseNextFragment = "";
	/**
	 * Arguments of the last quiz fragment opened from a row. When non-null, the next arrow reopens
	 * that quiz ahead of About.
	 */
	private Bundle resCaseNextFragmentBundle = null;
	private View resCaseRootView;
	StorageUtil mStore;
	

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		resCaseRootView	=	inflater.inflate(R.layout.resource_casestudies_list, container,false);
		// Must run before getCaseStudiesList, which reads resCaseApplication, the progress bar,
		// the error page and the error text assigned here.
		initialization();		
		getCaseStudiesList();
		setOnClickListener();			
		return resCaseRootView;
	}

	/*
	 * ListView Click Navigation Method.
	 */
	private void setOnClickListener() {
		resCaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
 
				MediaResponse mediaRes = resCaseMediaList.get(position);
				QuizzesQuestionFragment quizesQueObject = new QuizzesQuestionFragment();
				Bundle resBundle = new Bundle();
				resBundle.putSerializable("quiz_res", mediaRes);
				resBundle.putString("Clicked", "CaseStudiesClicked");
				quizesQueObject.setArguments(resBundle);
				// Remembering the bundle lets the next arrow reopen this item. Clearing the name
				// means a later About tap passes "" as its nextFragment argument.
				resCaseNextFragmentBundle = resBundle;				
				resCaseNextFragment = "";
				try {
					// add keeps this fragment underneath, and the back-stack entry returns to it
					// on back. Any exception from the transaction is printed and ignored, and the
					// next arrow is still shown.
					getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceCaseStudiesFragment").add(R.id.container_fragment, quizesQueObject,
							"QuizzesQuestionFragment").commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				resCaseNext.setVisibility(View.VISIBLE);
			}
		});

	}

	/*
	 * Retrofit API for getting Case Studies report.
	 */
	private void getCaseStudiesList() {
		// When offline, no request is made and the error page shows the not_connected message
		// instead.
		if (resCaseApplication.isNetworkAvailable()) {
			final String AnalysisResourcePath = "merck-manuals/v1/media";
			String AnalysisType = "casestudies";
			// A fixed value sent as the request's last-modified parameter; it is not read from any
			// stored sync time.
			String reqLast_Modified_date = "18000101T000000";
			RetrofitRestClient client	=	new RetrofitRestClient();			
			Call<List<MediaResponse>> call = client.urlInfoRetrofit(Configuration.BASE_URL).getResourceResponse(AnalysisResourcePath,Configuration.VERSION,Configuration.LOCALE,Configuration.COUNTRY, AnalysisType, reqLast_Modified_date);
			// enqueue runs the call asynchronously. Retrofit on Android delivers these callbacks
			// on the main thread, so they can touch views directly.
			call.enqueue(new Callback<List<MediaResponse>>() {
				
				@Override
				public void onResponse(final Call<List<MediaResponse>> call,final Response<List<MediaResponse>> response) { 
					List<MediaResponse> mediaList = response.body();	
					// The progress bar is hidden on every outcome: success, error status, failure
					// and offline.
					if ( resCaseBarLayout != null && resCaseBarLayout.getVisibility() == View.VISIBLE) {
						resCaseBarLayout.setVisibility(View.GONE);
					} 					
					// An error status has no body: it shows the same error page as a failure
					if (!response.isSuccessful()) {
						// The body is null for a non-2xx status, so the list is left unset and the
						// failure path shows the generic error.
						onFailure(call, new HttpException(response));
						return;
					}
					resCaseMediaList	=	mediaList;
					try {
						// Any exception while building or attaching the adapter is printed,
						// leaving the list without rows and no error page shown.
						listAdapter = new ResourceCaseStudiesAdapter(getActivity(), resCaseMediaList);
						resCaseListView.setAdapter(listAdapter);			
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Call<List<MediaResponse>> call, Throwable t) {
					if ( resCaseBarLayout != null && resCaseBarLayout.getVisibility() == View.VISIBLE) {
						resCaseBarLayout.setVisibility(View.GONE);
					} 
					resCaseErrorPage.setVisibility(View.VISIBLE);
					resCaseErrtext.setText("Sorry! We could not process your request now. Please try again later");
				}				
			});

		} else {
			if ( resCaseBarLayout != null && resCaseBarLayout.getVisibility() == View.VISIBLE) {
				resCaseBarLayout.setVisibility(View.GONE);
			} 
			resCaseErrorPage.setVisibility(View.VISIBLE);
			resCaseErrtext.setText(R.string.not_connected);
		}
	}
	
	
	/**
	 * Suppresses the lint warning for setting a literal string as text on the toolbar.
	 */
	@SuppressLint("SetTextI18n")
	private void initialization() {
		resCaseListView = (ListView) resCaseRootView.findViewById(R.id.mIrclListView);
		resCaseErrorPage = (LinearLayout) resCaseRootView.findViewById(R.id.mErrorPage);
		resCaseBarLayout = (RelativeLayout) resCaseRootView.findViewById(R.id.pBarLayout);
		resCaseNext = (ImageView) resCaseRootView.findViewById(R.id.mIvBmbNext);
		ImageView resCasePrevious = (ImageView) resCaseRootView.findViewById(R.id.mIvBmbPrevious);
		ImageView resCaseAbout = (ImageView) resCaseRootView.findViewById(R.id.mIvLcAbout);
		// The toolbar text view belongs to the activity layout, not this fragment's view, so it is
		// looked up through getActivity.
		resCaseTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
		resCaseErrtext	= (TextView) resCaseRootView.findViewById(R.id.errtextview2);
		Button mBtnSettings = (Button) resCaseRootView.findViewById(R.id.button1);
		Button mBtnExit = (Button) resCaseRootView.findViewById(R.id.button2);
		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
		resCaseApplication = (ProfessionalApplication)getActivity().getApplication();
		resCaseTextView.setText("Case Studies");
		// Shown until a callback or the offline branch hides it.
		resCaseBarLayout.setVisibility(View.VISIBLE);
		resCaseAbout.setOnClickListener(this);
		resCasePrevious.setOnClickListener(this);
		mBtnSettings.setOnClickListener(this);
		mBtnExit.setOnClickListener(this);
		resCaseNext.setOnClickListener(this);
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
		// onAttach runs before onCreateView, so this reads the title the previous screen left
		// before replacing it. If anything here throws, the saved parent title stays "".
		resCaseTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
		resCaseParentTitle = resCaseTextView.getText().toString();
		resCaseTextView.setText(R.string.casestudies);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try{
		// When the About flag is set, it is reset. The title becomes case studies if the parent
		// was the resources screen, and otherwise the parent title.
		if(mStore.getBoolean("AboutClicked")){
			mStore.setBoolean("AboutClicked", false);
			if(resCaseParentTitle.equalsIgnoreCase(getString(R.string.resources))){
				resCaseTextView.setText(getString(R.string.casestudies));
			}else{
				resCaseTextView.setText(resCaseParentTitle);
			}
		}else{
		// Both branches map the stored "Home" value to a title the same way and differ only when
		// nothing matches. For example, with Home "News" either branch shows the news title; with
		// an unmatched value and a parent title "Videos", this branch shows "Videos".
		if(!resCaseParentTitle.equalsIgnoreCase("") && !resCaseParentTitle.equalsIgnoreCase(getString(R.string.about_app))){
			if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
				resCaseTextView.setText(R.string.videos);
			}else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
				resCaseTextView.setText(R.string.resources);
			}else if(mStore.getString("Home").equalsIgnoreCase("News")){
				resCaseTextView.setText(R.string.news);
			}else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
				resCaseTextView.setText(R.string.favourites);
			}else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
				resCaseTextView.setText(R.string.calculators);
			}else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
				resCaseTextView.setText(R.string.medical_topics);
			}else if(mStore.getString("Home").equalsIgnoreCase("About")){
				resCaseTextView.setText(R.string.about_the_app);
			}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
				resCaseTextView.setText(R.string.faq);
			}else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
				resCaseTextView.setText(R.string.sync_now);
			}else{
				resCaseTextView.setText(resCaseParentTitle);
			}
	}else{
		if(mStore.getString("Home").equalsIgnoreCase("Videos")) {
			resCaseTextView.setText(R.string.videos);
		}else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
			resCaseTextView.setText(R.string.resources);
		}else if(mStore.getString("Home").equalsIgnoreCase("News")){
			resCaseTextView.setText(R.string.news);
		}else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
			resCaseTextView.setText(R.string.favourites);
		}else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
			resCaseTextView.setText(R.string.calculators);
		}else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
			resCaseTextView.setText(R.string.medical_topics);
		}else if(mStore.getString("Home").equalsIgnoreCase("About")){
			resCaseTextView.setText(R.string.about_the_app);
		}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
			resCaseTextView.setText(R.string.faq);
		}else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
			resCaseTextView.setText(R.string.sync_now);
		}else{
			// An empty parent title, or one equal to about_app, falls back to the resources title.
			resCaseTextView.setText(getString(R.string.resources));
		}
	  }
	 }	
		}catch(Exception e){
			e.printStackTrace();		
		}
	}
	
	
	 @Override
     public void onResume() {
     	super.onResume();
     	try{     	
			// Puts the case-studies title back each time this fragment resumes, after other
			// screens may have changed the shared toolbar.
			resCaseTextView.setText(R.string.casestudies);     				
     	}catch(Exception e){
     		e.printStackTrace();
     	}
     }
	
	/*
	 * To handle user click action.
	 *
	 * @param View
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Settings button on the error page.
			ProfessionalApplication.openWifiSettings();			
			break;
		case R.id.button2:
			// Exit button: hides the spinner and the error page, then pops one back-stack entry if
			// there is one.
			if ( resCaseBarLayout != null && resCaseBarLayout.getVisibility() == View.VISIBLE) {
				resCaseBarLayout.setVisibility(View.GONE);
			} 
			resCaseErrorPage.setVisibility(View.GONE);	
			if(getFragmentManager().getBackStackEntryCount() > 0) {				
			getFragmentManager().popBackStack();
			}
			break;
		case R.id.mIvLcAbout: {
			// Dropping the quiz bundle makes the next arrow go to About from now on. The old name
			// is passed as the argument before being overwritten, so a first About tap after a row
			// tap passes "" and a second About tap passes "AboutHomeFragment".
			resCaseNextFragmentBundle = null;			
			Bundle aboutBundle = new Bundle();
			aboutBundle.putString("nextFragment", resCaseNextFragment);
			resCaseNextFragment = "AboutHomeFragment";			
			AboutHomeFragment aboutFragement = new AboutHomeFragment();
			aboutFragement.setArguments(aboutBundle);					
			getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutFragement,"AboutHomeFragment").addToBackStack("resourceCaseStudiesFragment").commit();
			resCaseNext.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.mIvBmbPrevious:
			// Delegates to the activity's back handling only when something is on the back stack.
			if(getFragmentManager().getBackStackEntryCount() > 0) {				
				getActivity().onBackPressed();
			}
			break;
		case R.id.mIvBmbNext:		
			// The same Bundle instance as the earlier quiz fragment's arguments is reused. When
			// there is neither a bundle nor an About record, the next arrow does nothing.
			if (resCaseNextFragmentBundle != null) {
				QuizzesQuestionFragment quizesQueObject = new QuizzesQuestionFragment();
				quizesQueObject.setArguments(resCaseNextFragmentBundle);
				try {
					getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceCaseStudiesFragment").add(R.id.container_fragment, quizesQueObject,
							"QuizzesQuestionFragment").commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resCaseNextFragment.equals("AboutHomeFragment")) {
				Bundle aboutBundle = new Bundle();
				aboutBundle.putString("nextFragment", resCaseNextFragment);
				AboutHomeFragment aboutFragement = new AboutHomeFragment();
				aboutFragement.setArguments(aboutBundle);
				getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutFragement,"AboutHomeFragment").addToBackStack("resourceCaseStudiesFragment").commit();
			}
			break;
		default:
			
		}
		
		
	}	
	
	private void sendScreenImageName() {}	

}
