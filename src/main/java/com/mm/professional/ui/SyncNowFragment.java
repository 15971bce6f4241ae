package com.mm.professional.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.TopicSync;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.utils.StorageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Sync Now screen, added over the drawer's or the resources' screen, or shown alone from a
 * notification. It shows the date of the content on the device and, online, whether the server has
 * newer content; then Sync Now fetches it through DownloadActivity and Later leaves the Update link
 * on the home screen's status card (UpdateLater).
 */
public class SyncNowFragment extends Fragment {

    private StorageUtil mStore;
    private TextView textView;
    /** The toolbar title found on attach, put back on detach. */
    private String parentTitle = "";
    private TextView mTvSyncStatus;
    private Button mBtnSyncNow, mBtnSyncLater;

    public SyncNowFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_now, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mTvSyncStatus = view.findViewById(R.id.mTvSyncStatus);
        mBtnSyncNow = view.findViewById(R.id.mBtnSyncNow);
        mBtnSyncLater = view.findViewById(R.id.mBtnSyncLater);

        // LastUpdatedDate is the yyyyMMdd date of the installed content; empty before the first download.
        final String lastUpdated = mStore.getString("LastUpdatedDate");
        ((TextView) view.findViewById(R.id.mTvContentDate)).setText(lastUpdated.isEmpty() ? getString(R.string.no_content_yet)
                : getString(R.string.content_date, lastUpdated.substring(0, 4) + "-" + lastUpdated.substring(4, 6) + "-" + lastUpdated.substring(6)));

        // The resources menu stores these before opening this screen when the content lacks that
        // resource's list: the content then needs the update whatever the dates say. Read once.
        final boolean resourceMissing = mStore.getBoolean("FromLabTestresource") || mStore.getBoolean("From3Dmodelresource");
        mStore.setBoolean("FromLabTestresource", false);
        mStore.setBoolean("From3Dmodelresource", false);

        if (((ProfessionalApplication) getActivity().getApplication()).isNetworkAvailable()) {
            new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL)
                    .getTopicSyncResponse("example-publisher/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE)
                    .enqueue(new Callback<TopicSync>() {
                        @Override
                        public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {
                            try {
                                int serverDate = Integer.parseInt(DownloadActivity.storedDate(response.body().getTopicSyncDate()));
                                // No content yet counts as the oldest content.
                                if (resourceMissing || lastUpdated.isEmpty() || serverDate > Integer.parseInt(lastUpdated)) {
                                    mTvSyncStatus.setText(R.string.new_content_available);
                                    mBtnSyncNow.setVisibility(View.VISIBLE);
                                    mBtnSyncLater.setVisibility(View.VISIBLE);
                                } else {
                                    mTvSyncStatus.setText(R.string.content_up_to_date);
                                }
                            } catch (Exception e) {
                                // No body (an HTTP error) or a date in another form.
                                e.printStackTrace();
                                mTvSyncStatus.setText(R.string.server_unreachable);
                            }
                        }

                        @Override
                        public void onFailure(Call<TopicSync> call, Throwable t) {
                            mTvSyncStatus.setText(R.string.server_unreachable);
                        }
                    });
        } else {
            mTvSyncStatus.setText(R.string.offline_check_app_status);
        }

        mBtnSyncNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DownloadActivity.class));
            }
        });
        mBtnSyncLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home screen's status card then offers the Update link until a download runs.
                mStore.setBoolean("UpdateLater", true);
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        textView = activity.findViewById(R.id.toolbartext);
        parentTitle = textView.getText().toString();
        textView.setText(R.string.sync_now);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        textView.setText(parentTitle);
    }
}
