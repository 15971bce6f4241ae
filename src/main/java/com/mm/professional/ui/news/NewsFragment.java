package com.mm.professional.ui.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.NextListFragment;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.NewsMediaResponse;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.news.adapter.NewsAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The news list from the server, newest first, with its thumbnails (NewsAdapter). A tap opens the
 * article in NewsDetail. Offline the error page shows instead.
 */
public class NewsFragment extends NextListFragment {

    private View mRootView;
    private ListView mListView;
    private LinearLayout mErrorPage;
    private RelativeLayout rBarLayout;
    private TextView errtextview2;
    private List<NewsMediaResponse> newsList;

    public NewsFragment() {
        // About goes over the list under "homeNewsFragment", the name AboutHomeFragment rebuilds it from.
        super(R.string.news, "homeNewsFragment");
    }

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
        mListView = (ListView) mRootView.findViewById(R.id.mNewsListView);
        mErrorPage = (LinearLayout) mRootView.findViewById(R.id.mErrorPage);
        rBarLayout = (RelativeLayout) mRootView.findViewById(R.id.pBarLayout);
        errtextview2 = (TextView) mRootView.findViewById(R.id.errtextview2);
        initArrows(mRootView);
        mRootView.findViewById(R.id.button1).setOnClickListener(this);
        mRootView.findViewById(R.id.button2).setOnClickListener(this);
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
                openAndKeep(bundle);
            }
        });
    }

    @Override
    protected void openItem(Bundle bundle) {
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

    /** The error page's buttons: Wi-Fi settings, or leave the list. NextListFragment handles the arrows. */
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
        } else {
            super.onClick(v);
        }
    }
}
