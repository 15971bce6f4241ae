/*
 * Shows the disclaimer text, rendered from HTML in a string resource, with a back image that runs
 * the activity's back handling only when the back stack is non-empty. While attached it takes over
 * the activity's toolbar title view. onAttach records the current title, disables clicks and shows
 * the disclaimer title. onResume shows that title again, and onDetach picks a replacement title
 * from the stored "Home" value.
 */
package com.mm.professional.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.utils.StorageUtil;

public class DisclaimerFragment extends Fragment {
	private ImageView ivBmPrevious;
	private String parentTitle = "";
	private TextView textView;
	private StorageUtil mStore;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_abt_disclaimer, container, false);
		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
		ivBmPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
		TextView tvAboutContent = (TextView) view.findViewById(R.id.tvFaAboutContent);
		// Html.fromHtml turns the markup in the resource into styled text, so tags in the string
		// appear as formatting rather than as literal text.
		tvAboutContent.setText(Html.fromHtml(getString(R.string.about_disclaimer)));
		initListeners();
		return view;
	}
	private void initListeners() {
		ivBmPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing on the back stack the tap is ignored.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					try {
						getActivity().onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			textView = (TextView)activity.findViewById(R.id.toolbartext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The title is saved before it is overwritten so onDetach can decide whether to fall back
		// to it.
		parentTitle = textView.getText().toString();
		textView.setClickable(false);
		textView.setText(R.string.disclaimer);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			if (! (parentTitle.equalsIgnoreCase("")) && !(parentTitle.equalsIgnoreCase(getString(R.string.about_app)))) {
				if(mStore.getString("Home").equalsIgnoreCase("Videos")){
					textView.setText(R.string.videos);
				}else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
					textView.setText(R.string.resources);
				}else if(mStore.getString("Home").equalsIgnoreCase("News")){
					textView.setText(R.string.news);
				}else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
					textView.setText(R.string.favourites);
				}else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
					textView.setText(R.string.calculators);
				}else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
					textView.setText(R.string.medical_topics);
				}else if(mStore.getString("Home").equalsIgnoreCase("About")){
					textView.setText(R.string.about_the_app);
				}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
					textView.setText(R.string.faq);
				}else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
					textView.setText(R.string.sync_now);
				}else{
					textView.setText(parentTitle);
				}

			}else {
				if(mStore.getString("Home").equalsIgnoreCase("Videos")){
					textView.setText(R.string.videos);
				}else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
					textView.setText(R.string.resources);
				}else if(mStore.getString("Home").equalsIgnoreCase("News")){
					textView.setText(R.string.news);
				}else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
					textView.setText(R.string.favourites);
				}else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
					textView.setText(R.string.calculators);
				}else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
					textView.setText(R.string.medical_topics);
				}else if(mStore.getString("Home").equalsIgnoreCase("About")){
					textView.setText(R.string.about_the_app);
				}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
					textView.setText(R.string.faq);
				}else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
					textView.setText(R.string.sync_now);
				}else{
					textView.setText(getString(R.string.about_app));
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
			// Reapplies the disclaimer title because other screens may have changed the shared
			// toolbar text while this one was paused.
			textView.setText(R.string.disclaimer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
