/*
 * Displays a local HTML file in a WebView, taking the file path from the "commonUrl" argument and
 * the toolbar title from the "parent" argument. A progress overlay appears when a page starts
 * loading and is hidden when it finishes or when the fragment detaches. Link taps never navigate
 * inside the view; web links instead open a confirmation dialog that can hand the address to
 * another app. The activity's toolbar title view is found in onAttach, set to the argument title
 * in onCreateView and onResume, and on detach replaced by a title chosen from the stored "Home"
 * value.
 */
package com.mm.professional.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.R;
import com.mm.professional.utils.StorageUtil;

import java.io.File;

public class ContributorsWebView extends Fragment {
	private RelativeLayout rBarLayout;
	/**
	 * parentTitle holds the toolbar text seen at attach time; title holds the "parent" argument
	 * shown while this screen is visible.
	 */
	private String parentTitle = "",title = "";
	private TextView textView;
	private StorageUtil mStore;
	@SuppressLint({ "SetJavaScriptEnabled", "ObsoleteSdkInt" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contributors_webview, container, false);
		rBarLayout = (RelativeLayout) view.findViewById(R.id.pBarLayout);
		mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

		WebView wvFcwWebVw = (WebView) view.findViewById(R.id.wvFcwWebVw);
		wvFcwWebVw.setInitialScale(1);
		wvFcwWebVw.getSettings().setJavaScriptEnabled(true);
		wvFcwWebVw.getSettings().setDomStorageEnabled(true);
		wvFcwWebVw.getSettings().setLoadsImagesAutomatically(true);
		wvFcwWebVw.getSettings().setBuiltInZoomControls(true);
		wvFcwWebVw.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvFcwWebVw.getSettings().setDisplayZoomControls(false);
		wvFcwWebVw.getSettings().setSupportZoom(true);
		wvFcwWebVw.setWebChromeClient(new WebChromeClient());

		// Before KitKat, the single-column layout algorithm reflows content to the screen width;
		// on KitKat and later, overview mode with a wide viewport is used instead. Each setting is
		// written only when it differs from its current value.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
			if (!wvFcwWebVw.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN))
				wvFcwWebVw.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}else{
			if (!wvFcwWebVw.getSettings().getLoadWithOverviewMode()) 
				wvFcwWebVw.getSettings().setLoadWithOverviewMode(true);
			if (!wvFcwWebVw.getSettings().getUseWideViewPort())
				wvFcwWebVw.getSettings().setUseWideViewPort(true);
		}

		String commonUrl = getArguments().getString("commonUrl");
		title = getArguments().getString("parent");
		ImageView shareButton = (ImageView) view.findViewById(R.id.mIvBmbShare);
		ImageView iBmButtonNext = (ImageView) view.findViewById(R.id.mIvBmbNext);
		ImageView iBmButtonPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
		// Software layer rendering is requested only on Honeycomb and later, where setLayerType
		// exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wvFcwWebVw.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		textView.setText(title);

		try {
			wvFcwWebVw.loadUrl("file://" + new File(commonUrl).getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		wvFcwWebVw.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				rBarLayout.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web links are only opened outside the app after the user confirms
				if (url.contains("https") || url.contains("http")) {
					createDialog(url);
				} 
				// Returning true cancels every navigation inside the WebView, so links without
				// "http" in them are ignored and the current page stays.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if(rBarLayout !=null && rBarLayout.getVisibility() == View.VISIBLE)
					rBarLayout.setVisibility(View.GONE);
				super.onPageFinished(view, url);

			}
		});
		iBmButtonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Back runs the activity's back handling without checking the back stack, unlike the about
		// detail screens.
		iBmButtonPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					getActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return view;
	}
	/**
	 * Asks before leaving the app. The dialog is not cancelable, so one of its two buttons must be
	 * chosen. The positive button starts an ACTION_VIEW intent for the URL, which the system
	 * routes to an app able to open it.
	 */
	private void createDialog(final String url){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(false)
				.setMessage(R.string.proceed_outside_app)
				.setNegativeButton(R.string.noThanks,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						dialog.dismiss();
					}
				});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Captures the toolbar title view and its current text before this screen changes
			// them; any failure is only logged.
			textView =(TextView)getActivity().findViewById(R.id.toolbartext);
			parentTitle =textView.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		// Hides the progress overlay in case the page was still loading when the fragment left.
		if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE)
			rBarLayout.setVisibility(View.GONE);
	}
	@Override
	public void onResume() {
		// Reapplies the argument title each time this screen returns, since other fragments write
		// to the same toolbar view.
		super.onResume();
		try {
			textView.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
