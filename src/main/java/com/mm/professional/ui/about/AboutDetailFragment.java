/*
 * Shows a detail screen of the about section whose only control is a back image that runs the
 * activity's back handling. While attached it borrows the activity's toolbar title view. onAttach
 * finds the view and captures it, onResume reapplies the saved text, and onDetach restores both
 * the text and its clickability. onAttach must therefore run first for the other two to find the
 * view.
 */
package com.mm.professional.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.professional.R;

public class AboutDetailFragment extends Fragment{
	private ImageView ivBmPrevious;
	private String parentTitle = "";
	/** Whether the toolbar title was clickable at attach time; onDetach puts it back. */
	private boolean parentClickable;
	private TextView textView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about_detail, container, false);
		ivBmPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
		initListeners();

		return view;
	}
	private void initListeners() {
		ivBmPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty back stack the tap is ignored.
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
		// Keeps the toolbar title as it was at attach time; onDetach and onResume both put this
		// same text back, and onDetach its clickability too.
		parentTitle =textView.getText().toString();
		parentClickable = textView.isClickable();
		// Title taps are turned off while this screen is showing.
		textView.setClickable(false);
		textView.setText(parentTitle);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			textView.setText(parentTitle);
			textView.setClickable(parentClickable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			textView.setText(parentTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
