package com.mm.professional.ui.news;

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
import com.mm.professional.config.Configuration;
import com.mm.professional.model.NewsMediaResponse;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.news.adapter.NewsAdapter;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The news list from the server, newest first, with its thumbnails (NewsAdapter). A tap opens the
 * article in NewsDetail. Offline the error page shows instead.
 */
public class NewsFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    private ListView mListView;
    private LinearLayout mErrorPage;
    private RelativeLayout rBarLayout;
    private TextView textView, errtextview2;
    private ImageView ivBmNext;
    private List<NewsMediaResponse> newsList;
    private StorageUtil mStore;
    private String parentTitle = "", nextFragment = "";
    /** The last article opened, so that Next can reopen it. */
    private Bundle nextFragmentBundle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_news, container, false);
        // initialization() runs first: the request and the clicks use the views it looks up.
        initialization();
        getNewsList();
        setOnClickListener();
        return mRootView;
    }

    private void initialization() {
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mListView = (ListView) mRootView.findViewById(R.id.mNewsListView);
        mErrorPage = (LinearLayout) mRootView.findViewById(R.id.mErrorPage);
        rBarLayout = (RelativeLayout) mRootView.findViewById(R.id.pBarLayout);
        errtextview2 = (TextView) mRootView.findViewById(R.id.errtextview2);
        ivBmNext = (ImageView) mRootView.findViewById(R.id.mIvBmbNext);
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        textView.setText(R.string.news);
        mRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        mRootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        mRootView.findViewById(R.id.button1).setOnClickListener(this);
        mRootView.findViewById(R.id.button2).setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
    }

    /*
     * Retrofit call for the news list. The progress bar shows until the call ends.
     */
    private void getNewsList() {
        if (((ProfessionalApplication) getActivity().getApplication()).isNetworkAvailable()) {
            rBarLayout.setVisibility(View.VISIBLE);
            new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL)
                    .getNewsResponse("example-publisher/v1/news", Configuration.VERSION, Configuration.LOCALE)
                    .enqueue(new Callback<List<NewsMediaResponse>>() {
                        @Override
                        public void onResponse(Call<List<NewsMediaResponse>> call, Response<List<NewsMediaResponse>> response) {
                            rBarLayout.setVisibility(View.GONE);
                            // Kept in a field so that item clicks resolve their row by position.
                            newsList = response.body();
                            try {
                                mListView.setAdapter(new NewsAdapter(getActivity(), newsList));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<NewsMediaResponse>> call, Throwable t) {
                            rBarLayout.setVisibility(View.GONE);
                            mErrorPage.setVisibility(View.VISIBLE);
                            errtextview2.setText("Sorry! We could not process your request now. Please try again later");
                        }
                    });
        } else {
            mErrorPage.setVisibility(View.VISIBLE);
            errtextview2.setText(R.string.not_connected);
        }
    }

    private void setOnClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("mediaResponse", newsList.get(position));
                nextFragmentBundle = bundle;
                nextFragment = "";
                openArticle(bundle);
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openArticle(Bundle bundle) {
        NewsDetail newsDetail = new NewsDetail();
        newsDetail.setArguments(bundle);
        try {
            // Added over the list, so Back shows the list again without a new request.
            getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, newsDetail, "NewsDetail")
                    .addToBackStack("newsFragment").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** About goes over the list under "homeNewsFragment", the name AboutHomeFragment rebuilds it from. */
    private void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", nextFragment);
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                .addToBackStack("homeNewsFragment").commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button1) {
            ProfessionalApplication.openWifiSettings();
        } else if (id == R.id.button2) {
            mErrorPage.setVisibility(View.GONE);
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        } else if (id == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();
        } else if (id == R.id.mIvLcAbout) {
            // From now on Next reopens About, not the last article.
            nextFragmentBundle = null;
            openAbout();
            nextFragment = "AboutHomeFragment";
            ivBmNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            if (nextFragmentBundle != null) {
                openArticle(nextFragmentBundle);
            } else if (nextFragment.equals("AboutHomeFragment")) {
                openAbout();
            }
        }
    }

    /** Runs before onCreateView: the toolbar still shows the screen underneath, kept for onDetach. */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = (TextView) activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After About the news title stays. Otherwise the stored "Home" section's title: this list
     * may go only after the drawer's next screen has set its title; else the parent title.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                textView.setText(R.string.news);
                return;
            }
            String home = mStore.getString("Home");
            int homeTitle = home.equalsIgnoreCase("Videos") ? R.string.videos
                    : home.equalsIgnoreCase("Resources") ? R.string.resources
                    : home.equalsIgnoreCase("News") ? R.string.news
                    : home.equalsIgnoreCase("Favorites") ? R.string.favourites
                    : home.equalsIgnoreCase("Calculator") ? R.string.calculators
                    : home.equalsIgnoreCase("MedicalTopics") ? R.string.medical_topics
                    : home.equalsIgnoreCase("About") ? R.string.about_the_app
                    : home.equalsIgnoreCase("FAQ") ? R.string.faq
                    : home.equalsIgnoreCase("SyncNow") ? R.string.sync_now : 0;
            if (homeTitle != 0) {
                textView.setText(homeTitle);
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
            textView.setText(R.string.news);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
