package com.mm.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.HomeTitles;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.utils.StorageUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Shows one quiz or case study: its page from the server in a WebView, under its title, with
 * previous/next web navigation, About and a favourite toggle kept in the resource favourite lists.
 * Offline the error page shows instead, with the Wi-Fi settings button.
 */
public class QuizzesQuestionFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    private WebView webView;
    private String url = "";
    private String title = "";
    /** "Case Studies" or "Quizzes": the favourites list and the shortcuts reopen both here. */
    private String category = "Quizzes";
    private String parentTitle = "";
    /** Set to "AboutHomeFragment" once About is opened; the value held before goes to About. */
    private String nextFragment = "";
    /** True while this page is staged in the in-memory favourite lists but not yet stored. */
    private boolean added = false;
    private StorageUtil mStore;
    private TextView textView;
    private ImageView ivBmFavorite, ivBmNext;
    private RelativeLayout rBarLayout;
    private List<String> favResource_CategoryList, favResource_TopicList, favResource_UrlList;
    private List<String> shortcut_TopicList, shortcut_UrlList, shortcut_SectionList, shortcut_ChapterList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.res_3dmodeldetail, container, false);
        // The views and the store come first; the client is set before the page loads so that the
        // progress bar and Next follow that first load.
        initialization();
        setWebView();
        setQuizDetail();
        return mRootView;
    }

    private void initialization() {
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        webView = (WebView) mRootView.findViewById(R.id.lab_detail_page);
        ivBmFavorite = (ImageView) mRootView.findViewById(R.id.mIvBmbFavorite);
        ivBmNext = (ImageView) mRootView.findViewById(R.id.mIvBmbNext);
        rBarLayout = (RelativeLayout) mRootView.findViewById(R.id.pBarLayout);
        // A quiz has no related topics and nothing to share.
        mRootView.findViewById(R.id.mLLLocation).setVisibility(View.GONE);
        mRootView.findViewById(R.id.mIvBmbShare).setVisibility(View.GONE);
        mRootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        mRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        mRootView.findViewById(R.id.button1).setOnClickListener(this);
        mRootView.findViewById(R.id.button2).setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
        ivBmFavorite.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Links inside the quiz load in this WebView, so Previous and Next walk its history.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                rBarLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                rBarLayout.setVisibility(View.GONE);
                ivBmNext.setVisibility(webView.canGoForward() || nextFragment.equals("AboutHomeFragment") ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * "quiz_res" is a MediaResponse from the lists (title and page URL), or the page URL as a
     * String from favourites, shortcuts and About's rebuild, with the title under "quiz_name".
     */
    private void setQuizDetail() {
        Serializable quizRes = getArguments().getSerializable("quiz_res");
        if (quizRes instanceof MediaResponse) {
            title = ((MediaResponse) quizRes).getTitle();
            url = ((MediaResponse) quizRes).getUrl();
        } else {
            url = (String) quizRes;
            title = getArguments().getString("quiz_name");
        }
        if ("CaseStudiesClicked".equals(getArguments().getString("Clicked"))) {
            category = "Case Studies";
        }
        textView.setText(title);
        ((TextView) mRootView.findViewById(R.id.mTvTitle)).setText(title);

        if (((ProfessionalApplication) getActivity().getApplication()).isNetworkAvailable()) {
            webView.loadUrl(url);
        } else {
            LinearLayout mErrorPage = (LinearLayout) mRootView.findViewById(R.id.mErrorPage);
            mErrorPage.bringToFront();
            mErrorPage.setVisibility(View.VISIBLE);
            ((TextView) mRootView.findViewById(R.id.errtextview2)).setText(R.string.not_connected);
        }

        // The three favourite lists are parallel (one index, one entry). A page that is not a
        // favourite yet is staged in memory; the favourite tap stores it.
        favResource_CategoryList = mStore.getListString("resourceCategoryName_fav");
        favResource_TopicList = mStore.getListString("resourceTopicName_fav");
        favResource_UrlList = mStore.getListString("resourceTopicUrl_fav");
        if (favResource_TopicList.contains(title)) {
            ivBmFavorite.setImageResource(R.drawable.favoriteactive);
        } else {
            stageFavorite();
        }
        // Read now so that removing the favourite also removes its shortcut.
        shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
        shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
        shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
    }

    private void stageFavorite() {
        favResource_TopicList.add(title);
        favResource_UrlList.add(url);
        favResource_CategoryList.add(category);
        added = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The toolbar belongs to the activity; its text is kept so onDetach can put it back.
            textView = (TextView) activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a title back as the podcast page does: after About this page's title; otherwise the
     * stored "Home" section's title, then the list this page came from, then the parent title.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                textView.setText(title != null ? title : parentTitle);
                return;
            }
            int homeTitle = HomeTitles.of(mStore);
            if (homeTitle != 0) {
                textView.setText(homeTitle);
            } else if ("CaseStudiesClicked".equals(getArguments().getString("Clicked"))) {
                textView.setText(R.string.casestudies);
            } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResQuiz")) {
                // The quizzes title applies once after the Quizzes row was chosen.
                textView.setText(R.string.quizzes);
                mStore.setString("ResourceClicked", "Resource");
            } else if (mStore.getString("HomeFav").equalsIgnoreCase("QuizzesFavorite")) {
                textView.setText(R.string.resources_fav);
            } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                textView.setText(R.string.favourites);
            } else {
                textView.setText(parentTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Screens stacked on top change the shared toolbar, so the title is set again.
            textView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button1) {
            ProfessionalApplication.openWifiSettings();
        } else if (id == R.id.button2) {
            getActivity().onBackPressed();
        } else if (id == R.id.mIvLcAbout) {
            mStore.setString("Home", "HomePage");
            openAbout();
            nextFragment = "AboutHomeFragment";
            ivBmNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbPrevious) {
            // Back through the page history first; the screen is left when none remains.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.mIvBmbNext) {
            if (webView.canGoForward()) {
                webView.goForward();
            } else if (nextFragment.equals("AboutHomeFragment")) {
                openAbout();
            }
        } else if (id == R.id.mIvBmbFavorite) {
            toggleFavorite();
        }
    }

    /**
     * About goes over this page under "quizzesQuestionFragment" with the arguments that
     * AboutHomeFragment rebuilds this page from.
     */
    private void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", nextFragment);
        bundle.putSerializable("quiz_res", getArguments().getSerializable("quiz_res"));
        bundle.putString("Clicked", getArguments().getString("Clicked"));
        bundle.putString("quiz_name", getArguments().getString("quiz_name"));
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                .addToBackStack("quizzesQuestionFragment").commit();
    }

    /**
     * First tap after staging stores the page as a favourite. The next tap removes it from the
     * three lists, from any home slot naming it and from the shortcuts, and stages it again.
     */
    private void toggleFavorite() {
        // Writing the lists first stores an entry staged on opening or after a removal.
        mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
        mStore.putListString("resourceTopicName_fav", favResource_TopicList);
        mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
        if (added) {
            added = false;
            ivBmFavorite.setImageResource(R.drawable.favoriteactive);
            return;
        }
        int row = favResource_TopicList.indexOf(title);
        for (String slot : new String[]{"Favorite1", "Favorite2", "Favorite3"}) {
            if (title.equals(mStore.getObject(slot, Favorite1Items.class).getName())) {
                mStore.putObject(slot, null);
            }
        }
        favResource_CategoryList.remove(row);
        favResource_TopicList.remove(row);
        favResource_UrlList.remove(row);
        mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
        mStore.putListString("resourceTopicName_fav", favResource_TopicList);
        mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);

        int index = shortcut_TopicList.indexOf(title);
        if (index != -1) {
            // Pinned shortcuts take the first pinnedCount places; removing one lowers the count.
            int pinnedCount = mStore.getInt("pinnedCount");
            if (index < pinnedCount) {
                mStore.setInt("pinnedCount", pinnedCount - 1);
            }
            shortcut_TopicList.remove(index);
            shortcut_UrlList.remove(index);
            shortcut_SectionList.remove(index);
            shortcut_ChapterList.remove(index);
            mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
            mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
            mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
            mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
        }
        ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        stageFavorite();
    }
}
