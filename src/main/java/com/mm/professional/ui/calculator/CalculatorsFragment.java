package com.mm.professional.ui.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.NextListFragment;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.ui.home.HomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of clinical calculators from the content's Json/calculators.json. A tap opens the
 * calculator's page (an app asset) in CalculatorWebViewFragment.
 */
public class CalculatorsFragment extends NextListFragment {

    private View mRootView;
    private ListView mListView;
    private List<MediaResponse> calculatorList;

    public CalculatorsFragment() {
        // About goes over the list under "calculator", the name AboutHomeFragment rebuilds it from.
        super(R.string.calculators, "calculator");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_calculators, container, false);
        initialization();
        setOnClickListener();
        getCalculatorList();
        return mRootView;
    }

    private void initialization() {
        mListView = (ListView) mRootView.findViewById(R.id.mCalListView);
        initArrows(mRootView);
        // The field outlives the view, so Next shows when a calculator was opened before.
        if (nextFragmentBundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }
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
                openAndKeep(bundle);
            }
        });
    }

    @Override
    protected void openItem(Bundle bundle) {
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
}
