package com.mm.professional.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;
import com.mm.professional.ui.favorites.adapter.FavoriteListAdapter;
import com.mm.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

/**
 * The list of favourite calculators, from the parallel lists CalculatorWebViewFragment writes
 * ("calculatorsTopicName_fav", "calculatorsTopicUrl_fav" = the page's name stem,
 * "calculatorsCategoryName_fav" = "Clinical Calculators"). A tap opens the calculator, the icon toggles
 * its shortcut, a swipe asks and deletes it; Next reopens the calculator last opened, or About.
 */
public class FavCalculatorsFragment extends Fragment {

    /** The arguments of the calculator last opened from this list, for the Next arrow; null when none. */
    public static Bundle bundle;
    public ImageView ivBmNext;
    private String nextFragment = "";
    private StorageUtil mStore;
    private TextView textView;
    private String parentTitle = "";

    public FavCalculatorsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        ivBmNext = rootView.findViewById(R.id.mIvBmbNext);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        ((ImageView) rootView.findViewById(R.id.mImResImg)).setImageResource(R.drawable.icon_folder_resources_gray_96dp);

        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(v -> {
            // About gets the previous value; from then on Next reopens About instead of a calculator.
            Bundle aboutBundle = new Bundle();
            aboutBundle.putString("nextFragment", nextFragment);
            nextFragment = "AboutHomeFragment";
            bundle = null;
            openAbout(aboutBundle);
            ivBmNext.setVisibility(View.VISIBLE);
        });

        List<String> categories = mStore.getListString("calculatorsCategoryName_fav");
        List<String> names = mStore.getListString("calculatorsTopicName_fav");
        List<String> urls = mStore.getListString("calculatorsTopicUrl_fav");
        // HomeActivity's Back compares this with the stored list to drop a stale Next bundle.
        HomeActivity.count = names.size();
        if (names.size() != 0) {
            FavoriteListAdapter adapter = new FavoriteListAdapter(getActivity(), "calculators", "Calculators", names, urls, categories, false) {
                @Override
                protected void open(int position) {
                    Bundle calculatorBundle = new Bundle();
                    calculatorBundle.putString("calculatorUrl", urlList.get(position));
                    calculatorBundle.putString("TopicName", itemList.get(position));
                    openCalculator(calculatorBundle);
                }

                @Override
                protected void deleted(String name) {
                    if (bundle != null && name.equals(bundle.getString("TopicName"))) {
                        bundle = null;
                        ivBmNext.setVisibility(View.GONE);
                    }
                }
            };
            RecyclerView list = rootView.findViewById(R.id.listview);
            new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter)).attachToRecyclerView(list);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.setAdapter(adapter);
        } else {
            rootView.findViewById(R.id.Listview_fav).setVisibility(View.GONE);
            rootView.findViewById(R.id.mLFavList).setVisibility(View.VISIBLE);
        }

        if (bundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }
        ivBmNext.setOnClickListener(v -> {
            if (bundle != null) {
                openCalculator(bundle);
            } else if (nextFragment.equals("AboutHomeFragment")) {
                Bundle aboutBundle = new Bundle();
                aboutBundle.putString("nextFragment", nextFragment);
                openAbout(aboutBundle);
            }
        });
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(v -> {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }

    /** Opens the calculator over the list; HomeActivity's Back rebuilds this list from the back-stack name. */
    private void openCalculator(Bundle calculatorBundle) {
        // CalculatorWebViewFragment titles itself from this value.
        mStore.setString("HomeFav", "CalculatorsFavorite");
        CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
        calculatorWebViewFragment.setArguments(calculatorBundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, calculatorWebViewFragment).addToBackStack("favoriteCalculatorFragment").commit();
        bundle = calculatorBundle;
    }

    /** About over the list; AboutHomeFragment's Back rebuilds this list from "favCalculatorFragment". */
    private void openAbout(Bundle aboutBundle) {
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(aboutBundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("favCalculatorFragment").commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        textView = activity.findViewById(R.id.toolbartext);
        parentTitle = textView.getText().toString();
        textView.setText(R.string.calculators_fav);
    }

    @Override
    public void onResume() {
        super.onResume();
        textView.setText(R.string.calculators_fav);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FavMedicaltopicsFragment.restoreTitle(this, mStore, textView, parentTitle, R.string.calculators_fav);
    }
}
