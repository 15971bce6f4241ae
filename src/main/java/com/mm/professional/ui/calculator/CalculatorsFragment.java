package com.mm.professional.ui.calculator;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of clinical calculators from the content's Json/calculators.json. A tap opens the
 * calculator's page (an app asset) in CalculatorWebViewFragment.
 */
public class CalculatorsFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    private ListView mListView;
    private ImageView ivBmNext;
    private TextView textView;
    private StorageUtil mStore;
    private List<MediaResponse> calculatorList;
    private String parentTitle = "";
    private String nextFragment = "";
    /** The last calculator opened, so that Next can reopen it. */
    private Bundle nextFragmentBundle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_calculators, container, false);
        initialization();
        setOnClickListener();
        getCalculatorList();
        return mRootView;
    }

    private void initialization() {
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mListView = (ListView) mRootView.findViewById(R.id.mCalListView);
        ivBmNext = (ImageView) mRootView.findViewById(R.id.mIvBmbNext);
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        textView.setText(R.string.calculators);
        // The field outlives the view, so Next shows when a calculator was opened before.
        if (nextFragmentBundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }
        mRootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        mRootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
    }

    /*
     * Reads filesDirectory/VERSION2/Json/calculators.json and lists the calculators by title.
     */
    private void getCalculatorList() {
        try {
            File bundleFolder = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // Without downloaded content the screen leaves; the read below then finds no file.
            if (!bundleFolder.exists()) {
                getFragmentManager().popBackStack();
            }
            String json = HomeActivity.readFile(new File(new File(bundleFolder, "Json"), "calculators.json").getAbsolutePath());
            calculatorList = new Gson().fromJson(json, new TypeToken<List<MediaResponse>>() {}.getType());
            List<String> titles = new ArrayList<>();
            for (MediaResponse calculator : calculatorList) {
                titles.add(calculator.getTitle());
            }
            mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaResponse calculator = calculatorList.get(position);
                mStore.setString("HomeFav", "HomeFav");
                // "HomePage" maps to no title, so the calculator page puts this list's title back.
                mStore.setString("Home", "HomePage");
                // The page name ("bmi") becomes file:///android_asset/bmi-en.html there.
                Bundle bundle = new Bundle();
                bundle.putString("calculatorUrl", calculator.getUrl());
                bundle.putString("TopicName", calculator.getTitle());
                nextFragmentBundle = bundle;
                nextFragment = "";
                openCalculator(bundle);
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openCalculator(Bundle bundle) {
        CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
        calculatorWebViewFragment.setArguments(bundle);
        try {
            // Added over the list, so Back shows the list again as it was.
            getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, calculatorWebViewFragment)
                    .addToBackStack("calculator").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** About goes over the list under "calculator", the name AboutHomeFragment rebuilds it from. */
    private void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", nextFragment);
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                .addToBackStack("calculator").commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();
        } else if (id == R.id.mIvLcAbout) {
            // From now on Next reopens About, not the last calculator.
            nextFragmentBundle = null;
            openAbout();
            nextFragment = "AboutHomeFragment";
            ivBmNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            if (nextFragmentBundle != null) {
                openCalculator(nextFragmentBundle);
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
     * After About the calculators title stays. Otherwise the stored "Home" section's title: this
     * list may go only after the drawer's next screen has set its title; else the parent title.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                textView.setText(R.string.calculators);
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
            textView.setText(R.string.calculators);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
