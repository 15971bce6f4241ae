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
import com.mm.professional.common.HomeTitles;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.favorites.adapter.FavoriteListAdapter;
import com.mm.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

/**
 * One kind's list of favourites (FavCalculatorsFragment, FavMedicaltopicsFragment), from the three
 * parallel lists kind + "TopicName_fav", kind + "TopicUrl_fav" and kind + "CategoryName_fav". A tap
 * opens the favourite, the icon toggles its shortcut, a swipe asks and deletes it; Next reopens the
 * favourite last opened, or About. Each subclass keeps the arguments of its last favourite in its
 * own static field, which HomeActivity and HomeFragment clear.
 */
abstract class FavoriteListFragment extends Fragment {

    private ImageView ivBmNext;
    StorageUtil mStore;
    private String nextFragment = "";
    private TextView textView;
    private String parentTitle = "";
    private final String kind;
    private final String section;
    private final int icon;
    private final int title;
    private final String nameKey;
    private final String aboutBackStack;

    /**
     * @param kind           the stem of the three store keys ("calculators", "medical")
     * @param section        the section a new shortcut is listed under
     * @param icon           the picture of the empty list
     * @param title          the list's toolbar title
     * @param nameKey        the argument that holds the favourite's name, to drop Next on its deletion
     * @param aboutBackStack the back-stack name About goes over the list under, the name
     *                       AboutHomeFragment rebuilds the list from
     */
    FavoriteListFragment(String kind, String section, int icon, int title, String nameKey, String aboutBackStack) {
        this.kind = kind;
        this.section = section;
        this.icon = icon;
        this.title = title;
        this.nameKey = nameKey;
        this.aboutBackStack = aboutBackStack;
    }

    /** The subclass's static field: the arguments of the favourite last opened, null when none. */
    abstract Bundle lastOpened();

    abstract void setLastOpened(Bundle arguments);

    /** The arguments that open the favourite of this name and stored url. */
    abstract Bundle arguments(String name, String url);

    /** Opens the favourite over the list; HomeActivity's Back rebuilds this list from the back-stack name. */
    abstract void openItem(Bundle arguments);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        ivBmNext = rootView.findViewById(R.id.mIvBmbNext);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        ((ImageView) rootView.findViewById(R.id.mImResImg)).setImageResource(icon);

        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(v -> {
            // About gets the previous value; from then on Next reopens About instead of a favourite.
            Bundle aboutBundle = new Bundle();
            aboutBundle.putString("nextFragment", nextFragment);
            nextFragment = "AboutHomeFragment";
            setLastOpened(null);
            openAbout(aboutBundle);
            ivBmNext.setVisibility(View.VISIBLE);
        });

        List<String> categories = mStore.getListString(kind + "CategoryName_fav");
        List<String> names = mStore.getListString(kind + "TopicName_fav");
        List<String> urls = mStore.getListString(kind + "TopicUrl_fav");
        // HomeActivity's Back compares this with the stored list to drop a stale Next bundle.
        HomeActivity.count = names.size();
        if (names.size() != 0) {
            FavoriteListAdapter adapter = new FavoriteListAdapter(getActivity(), kind, section, names, urls, categories, false) {
                @Override
                protected void open(int position) {
                    openAndKeep(arguments(itemList.get(position), urlList.get(position)));
                }

                @Override
                protected void deleted(String name) {
                    if (lastOpened() != null && name.equals(lastOpened().getString(nameKey))) {
                        setLastOpened(null);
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

        if (lastOpened() != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }
        ivBmNext.setOnClickListener(v -> {
            if (lastOpened() != null) {
                openAndKeep(lastOpened());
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

    /** Opens the favourite and keeps its arguments for the Next arrow. */
    private void openAndKeep(Bundle arguments) {
        openItem(arguments);
        setLastOpened(arguments);
    }

    private void openAbout(Bundle aboutBundle) {
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(aboutBundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack(aboutBackStack).commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        textView = activity.findViewById(R.id.toolbartext);
        parentTitle = textView.getText().toString();
        textView.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        textView.setText(title);
    }

    /**
     * The title on leaving: after About (its one-shot "AboutClicked" flag is consumed here) the saved
     * title, the list's own title in place of Favorites; otherwise the title of the section stored
     * under "Home", Favorites by default.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mStore.getBoolean("AboutClicked")) {
            mStore.setBoolean("AboutClicked", false);
            textView.setText(parentTitle.equalsIgnoreCase(getString(R.string.favourites)) ? getString(title) : parentTitle);
            return;
        }
        int homeTitle = HomeTitles.of(mStore);
        textView.setText(homeTitle != 0 ? homeTitle : R.string.favourites);
    }
}
