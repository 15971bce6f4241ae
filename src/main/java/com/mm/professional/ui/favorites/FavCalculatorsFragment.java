package com.mm.professional.ui.favorites;

import android.os.Bundle;

import com.mm.professional.R;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;

/**
 * The list of favourite calculators, from the parallel lists CalculatorWebViewFragment writes
 * ("calculatorsTopicName_fav", "calculatorsTopicUrl_fav" = the page's name stem,
 * "calculatorsCategoryName_fav" = "Clinical Calculators"). A tap opens the calculator, the icon toggles
 * its shortcut, a swipe asks and deletes it; Next reopens the calculator last opened, or About.
 */
public class FavCalculatorsFragment extends FavoriteListFragment {

    /** The arguments of the calculator last opened from this list, for the Next arrow; null when none. */
    public static Bundle bundle;

    public FavCalculatorsFragment() {
        // About's Back rebuilds this list from "favCalculatorFragment".
        super("calculators", "Calculators", R.drawable.icon_folder_resources_gray_96dp, R.string.calculators_fav,
                "TopicName", "favCalculatorFragment");
    }

    @Override
    Bundle lastOpened() {
        return bundle;
    }

    @Override
    void setLastOpened(Bundle arguments) {
        bundle = arguments;
    }

    @Override
    Bundle arguments(String name, String url) {
        Bundle calculatorBundle = new Bundle();
        calculatorBundle.putString("calculatorUrl", url);
        calculatorBundle.putString("TopicName", name);
        return calculatorBundle;
    }

    @Override
    void openItem(Bundle calculatorBundle) {
        // CalculatorWebViewFragment titles itself from this value.
        mStore.setString("HomeFav", "CalculatorsFavorite");
        CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
        calculatorWebViewFragment.setArguments(calculatorBundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, calculatorWebViewFragment).addToBackStack("favoriteCalculatorFragment").commit();
    }
}
