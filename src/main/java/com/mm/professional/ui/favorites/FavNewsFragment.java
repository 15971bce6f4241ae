/*
 * Shows the saved news favourites as a list and manages the toolbar title and the previous, next
 * and about buttons around it. onCreateView reads three lists from StorageUtil and hands them to
 * FavoriteNewsAdapter, with touch gestures routed through SimpleItemTouchHelperCallback, or shows
 * the empty layout instead. The static bundle is shared state: while it holds arguments, the next
 * button opens NewsDetail with them. Otherwise the next button can reopen the about screen once
 * that screen has been visited. onAttach saves the current toolbar title and shows the
 * news-favourites title, onResume sets that title again, and onDetach chooses a title to restore
 * from stored flags.
 */
package com.mm.professional.ui.favorites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.favorites.adapter.FavoriteNewsAdapter;
import com.mm.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.news.NewsDetail;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

public class FavNewsFragment extends Fragment {
    /**
     * Shared by every instance of this class. When it is non-null, it holds the arguments the next
     * button passes to NewsDetail. This class only reads it, adds a key to it, or sets it to null.
     */
    public static Bundle bundle;
    public ImageView ivBmNext;
    /**
     * Both values become "AboutHomeFragment" once the about button is pressed. The next button
     * tests next, not nextFragment.
     */
    private String nextFragment = "", next = "";
    private StorageUtil mStore;
    private TextView textView;
    /**
     * Holds the toolbar title captured in onAttach before it is overwritten. onDetach compares it
     * with the favourites and about titles to decide what to show.
     */
    private String parentTitle = "";

    @SuppressLint({"RestrictedApi", "UseRequireInsteadOfGet"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        ivBmNext = rootView.findViewById(R.id.mIvBmbNext);
        ImageView ivBmPrevious = rootView.findViewById(R.id.mIvBmbPrevious);
        ImageView mIvLcAbout = rootView.findViewById(R.id.mIvLcAbout);
        ImageView mImImgRes = rootView.findViewById(R.id.mImResImg);

        mIvLcAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The argument is written before the assignment below, so the first press passes
                // an empty string and later presses pass "AboutHomeFragment".
                bundle.putString("nextFragment", nextFragment);
                nextFragment = "AboutHomeFragment";
                next = "AboutHomeFragment";
                // Clearing the shared bundle sends later next presses to the about branch instead
                // of reopening a news item.
                FavNewsFragment.bundle = null;
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                // add keeps this fragment alive under the about screen, and the back-stack entry
                // lets a back press pop the about screen and return here.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("favNewsFragment").commit();
                // Showing next lets the user reopen the about screen after going back from it.
                ivBmNext.setVisibility(View.VISIBLE);

            }
        });

        mImImgRes.setImageResource(R.drawable.icon_folder_topics_gray_96dp);

        try {
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three lists are read under separate keys and passed to the adapter together, in
        // name, URL, category order.
        List<String> listStringCat = mStore.getListString("newsCategoryName_fav");
        List<String> listStringName = mStore.getListString("newsTopicName_fav");
        List<String> listStringUrl = mStore.getListString("newsTopicUrl_fav");

        // The count comes from the name list, while the emptiness test below uses the category
        // list.
        HomeActivity.count = listStringName.size();

        // When no categories are stored, the list container is hidden and the empty-state layout
        // is shown instead.
        if (listStringCat.size() != 0) {
            try {
                FavoriteNewsAdapter adapter = new FavoriteNewsAdapter(getActivity(), this, listStringName, listStringUrl, listStringCat, false);
                RecyclerView list = rootView.findViewById(R.id.listview);
                // The helper and the RecyclerView share one adapter instance, so gestures the
                // callback handles act on the list being shown.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
                ItemTouchHelper helper = new ItemTouchHelper(callback);
                helper.attachToRecyclerView(list);
                list.setLayoutManager(new LinearLayoutManager(getActivity()));
                list.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LinearLayout linearLayout = rootView.findViewById(R.id.Listview_fav);
            linearLayout.setVisibility(View.GONE);
            LinearLayout linearLayout1 = rootView.findViewById(R.id.mLFavList);
            linearLayout1.setVisibility(View.VISIBLE);
        }
        if (FavNewsFragment.bundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }
        ivBmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FavNewsFragment.bundle != null) {
                    // The tag is added to the same shared Bundle object on every press, and
                    // NewsDetail receives it in its arguments.
                    FavNewsFragment.bundle.putString("favorite_page", "favoriteNewsFragment");
                    NewsDetail newsDetail = new NewsDetail();
                    // "HomeFav" is written before the transaction is committed, so it is already
                    // stored when NewsDetail starts.
                    mStore.setString("HomeFav", "NewsFavorite");
                    newsDetail.setArguments(FavNewsFragment.bundle);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, newsDetail).addToBackStack("favoriteNewsFragment").commit();
                } else {
                    // Reached only after the about button has set next; before that, pressing next
                    // does nothing.
                    if (next.equals("AboutHomeFragment")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nextFragment", next);
                        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                        aboutHomeFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("favNewsFragment").commit();
                    }
                }
            }
        });
        ivBmPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is triggered only when the fragment manager has a back-stack entry, so this
                // button never runs the activity's back handling with an empty stack.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The toolbar belongs to the activity, so its title is read and changed through the
            // activity. If the view is missing, the exception is caught and textView stays null.
            textView = getActivity().findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
            textView.setText(R.string.newsfavorites);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // AboutClicked is a one-shot flag. It is cleared here, so only the first detach after
            // it was set takes this path.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                // If the saved title was the favourites title, the news-favourites title is shown;
                // otherwise the saved title is put back unchanged.
                if (parentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    textView.setText(getString(R.string.newsfavorites));
                } else {
                    textView.setText(parentTitle);

                }

            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {

                // The title follows the stored "Home" value, compared without regard to case. For
                // example, "news" gives R.string.news, and any unlisted value gives the favourites
                // title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);

                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);

                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);

                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);

                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);

                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_app);

                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);

                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);

                }else {
                    textView.setText(getString(R.string.favourites));
                }


            } else {
                // Uses the same "Home" mapping as the branch above. This path is reached when the
                // saved title is empty or equals the about-app title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);

                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);

                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);

                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);

                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);

                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_app);

                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);

                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);

                }else {
                    textView.setText(getString(R.string.favourites));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {


            // Reapplied on every resume. If onAttach could not find the toolbar, textView is null
            // and the resulting exception is caught here.
            textView.setText(R.string.newsfavorites);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
