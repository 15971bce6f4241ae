/*
 * Shows the editorial and publishing page of the about section as seven text blocks, each filled
 * from its own HTML string resource. A back image runs the activity's back handling only when the
 * back stack is non-empty. The activity's toolbar title view is shared state: onAttach saves its
 * text, turns off clicks and shows the editor title; onResume shows that title again; onDetach
 * writes back a title chosen from the "Home" value held by StorageUtil. onAttach must run before
 * the other two, as the fragment lifecycle ensures, because it is where the view is found.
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

public class EditPublishingFragment extends Fragment {
	private ImageView ivBmPrevious;
	private String parentTitle = "";
	private TextView textView;
	private StorageUtil mStore;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_abt_edit_publishing, container, false);
		ivBmPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
		// Each block is bound to its own resource in order, so content1 takes
		// about_edit_publishing1 and so on through 7. Adding a block needs both a new layout id
		// and a matching resource.
		TextView tvAboutContent1 = (TextView) view.findViewById(R.id.tvFaAboutContent1);
		TextView tvAboutContent2 = (TextView) view.findViewById(R.id.tvFaAboutContent2);
		TextView tvAboutContent3 = (TextView) view.findViewById(R.id.tvFaAboutContent3);
		TextView tvAboutContent4 = (TextView) view.findViewById(R.id.tvFaAboutContent4);
		TextView tvAboutContent5 = (TextView) view.findViewById(R.id.tvFaAboutContent5);
		TextView tvAboutContent6 = (TextView) view.findViewById(R.id.tvFaAboutContent6);
		TextView tvAboutContent7 = (TextView) view.findViewById(R.id.tvFaAboutContent7);
		tvAboutContent1.setText(Html.fromHtml(getString(R.string.about_edit_publishing1)));
		tvAboutContent2.setText(Html.fromHtml(getString(R.string.about_edit_publishing2)));
		tvAboutContent3.setText(Html.fromHtml(getString(R.string.about_edit_publishing3)));
		tvAboutContent4.setText(Html.fromHtml(getString(R.string.about_edit_publishing4)));
		tvAboutContent5.setText(Html.fromHtml(getString(R.string.about_edit_publishing5)));
		tvAboutContent6.setText(Html.fromHtml(getString(R.string.about_edit_publishing6)));
		tvAboutContent7.setText(Html.fromHtml(getString(R.string.about_edit_publishing7)));
		initListeners();
		return view;
	}
	private void initListeners() {
		ivBmPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping back with an empty back stack does nothing.
				if(getFragmentManager().getBackStackEntryCount() > 0){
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
			textView =(TextView)getActivity().findViewById(R.id.toolbartext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Saved before the editor title replaces it; onDetach may fall back to this text.
		parentTitle = textView.getText().toString();
		textView.setClickable(false);
		textView.setText(R.string.editor_publishing);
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
			// Reapplies the editor title on every resume, since other fragments write to the same
			// toolbar view.
			textView.setText(R.string.editor_publishing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
