/*
 * Builds the Favorites screen, which has five category tiles, a drag-to-reorder shortcut list, and
 * next and previous arrows. Each tile shows how many items are saved in that category, counted
 * from the lists stored in StorageUtil. Navigation state is kept in static fields shared by every
 * instance. Tile taps record which category was opened and clear any pending bundle. The next
 * arrow then reopens either the detail screen described by that bundle or the last category or
 * About screen. onAttach captures the toolbar title, onResume shows the Favorites title, and
 * onDetach restores a title chosen from the stored "Home" value.
 */
package com.mm.professional.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.common.CommonWebView;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;
import com.mm.professional.ui.helper.OnStartDragListener;
import com.mm.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.news.NewsDetail;
import com.mm.professional.ui.resources.LabValuesDetailFragment;
import com.mm.professional.ui.resources.QuizzesQuestionFragment;
import com.mm.professional.ui.resources.Resource3DModelDetail;
import com.mm.professional.ui.resources.ResourceImageDetail;
import com.mm.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mm.professional.ui.resources.ResourcePodcastDetailFragment;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.ui.resources.adapter.RecyclerListAdapter;
import com.mm.professional.ui.video.VideoPlayFragment;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

/**
 * Implements OnStartDragListener so the adapter can hand a touched row back here, and onStartDrag
 * then passes it to the ItemTouchHelper. Every destination screen is added over
 * R.id.container_fragment rather than replacing it, so this fragment and its view stay beneath
 * each opened screen.
 */
public class FavoritesFragment extends Fragment implements OnStartDragListener {

    /**
     * Created in onCreateView and refreshed in onResume and after the medical-topics tile is
     * tapped.
     */
    private RecyclerListAdapter adapter;
    private TextView textView;
    /**
     * Attached to the RecyclerView in onCreateView, and onStartDrag depends on it. A drag started
     * before the view exists would find this field unset.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Obtained from the application context in onCreateView. The click handlers and onDetach read
     * category lists and the "Home" key through it.
     */
    private StorageUtil mStore;
    /**
     * Public so other code can reach the About icon and the two arrows. The next arrow's
     * visibility is recomputed on each onCreateView and forced visible by every tile tap.
     */
    public ImageView mIvLcAbout, ivBmNext, ivBmPrevious;
    /**
     * Static, so the values outlive any one instance and are shared across instances. parentTitle
     * is the toolbar text seen in onAttach. nextFragment comes from the "nextFragment" argument.
     * nextFragment1 names the last category tile tapped.
     */
    public static String parentTitle = "", nextFragment = "", nextFragment1 = "";
    /**
     * Arguments for a detail screen that the next arrow reopens, keyed by "fragmentName". This
     * class only ever sets it to null: on each tile tap, on the About tap and on the previous
     * arrow.
     */
    public static Bundle nextBundle = null;

    /**
     * Inflates the layout and wires every click handler. It then fills the counters and decides
     * whether the shortcut list or its empty placeholder shows. The argument bundle must hold
     * "nextFragment", because getArguments() is dereferenced directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favorites_fragment, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.content);
        ivBmNext = v.findViewById(R.id.mIvBmbNext);
        ivBmPrevious = v.findViewById(R.id.mIvBmbPrevious);
        mIvLcAbout = v.findViewById(R.id.mIvLcAbout);
        // The About handler puts the current nextFragment into the bundle before overwriting the
        // static field with "AboutHomeFragment". AboutHomeFragment therefore receives the previous
        // value, and a later next tap can reopen About.
        mIvLcAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextBundle = null;
                ivBmNext.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", nextFragment);
                FavoritesFragment.nextFragment = "AboutHomeFragment";
                AboutHomeFragment abouthomeFragment = new AboutHomeFragment();
                abouthomeFragment.setArguments(bundle);
                // Pushed under the back-stack name "favoritesFragment", so the previous arrow's
                // popBackStack removes it and reveals this screen again.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, abouthomeFragment, "AboutHomeFragment").addToBackStack("favoritesFragment").commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // getString yields null when the key is absent. The visibility check further down tests
        // for null before comparing names, so a missing value simply hides the next arrow.
        nextFragment = getArguments().getString("nextFragment");
        try {
            // The order matters: the drag callback wraps the adapter, the helper built from it is
            // attached, and only then is the adapter set. Any failure here is printed and setup
            // continues.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new RecyclerListAdapter(getActivity(), this, this);
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(adapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Publishes the shortcut count to HomeActivity through a static field. For example, three
        // stored entries under "medicalTopicName_shortcuts" make HomeActivity.count 3.
        HomeActivity.count = mStore.getListString("medicalTopicName_shortcuts").size();
        RelativeLayout relativeLayout1 = v.findViewById(R.id.relativelayout1);
        RelativeLayout relativeLayout2 = v.findViewById(R.id.mRlresources);
        RelativeLayout relativeLayout3 = v.findViewById(R.id.mRlCalculators);
        RelativeLayout relativeLayout4 = v.findViewById(R.id.mRlnews);
        RelativeLayout relativeLayout5 = v.findViewById(R.id.mRlVideos);

        try {
            // Each of the five tile handlers follows the same steps. It records its category in
            // nextFragment1 so the next arrow can reopen it, stores "HomePage" under "Home", and
            // clears nextBundle. It then shows the next arrow and pushes the category fragment
            // under the "favorites" back-stack name. "HomePage" matches none of the values
            // onDetach looks for, so leaving later falls back to the captured or Favorites title.
            relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoritesFragment.nextFragment1 = "FavMedicalTopicFragment";
                    mStore.setString("Home", "HomePage");
                    nextBundle = null;
                    ivBmNext.setVisibility(View.VISIBLE);
                    FavoritesFragment.this.getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavMedicaltopicsFragment(), "FavMedicalTopicFragment").addToBackStack("favorites").commit();
                    // Only the medical-topics tile refreshes the shortcut adapter after opening
                    // its screen.
                    adapter.notifyDataSetChanged();
                }
            });
            relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoritesFragment.nextFragment1 = "FavResourcesFragment";
                    mStore.setString("Home", "HomePage");
                    nextBundle = null;
                    ivBmNext.setVisibility(View.VISIBLE);
                    FavoritesFragment.this.getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavResourcesFragment(), "FavResourcesFragment").addToBackStack("favorites").commit();
                }
            });
            relativeLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoritesFragment.nextFragment1 = "FavCalculatorsFragment";
                    mStore.setString("Home", "HomePage");
                    nextBundle = null;
                    ivBmNext.setVisibility(View.VISIBLE);
                    FavoritesFragment.this.getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavCalculatorsFragment(), "FavCalculatorsFragment").addToBackStack("favorites").commit();
                }
            });
            relativeLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoritesFragment.nextFragment1 = "FavNewsFragment";
                    mStore.setString("Home", "HomePage");
                    nextBundle = null;
                    ivBmNext.setVisibility(View.VISIBLE);
                    FavoritesFragment.this.getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavNewsFragment(), "FavNewsFragment").addToBackStack("favorites").commit();
                }
            });
            // The video tile shows the arrow before clearing nextBundle, the reverse of the other
            // tiles. The end state is the same, because neither step reads the other.
            relativeLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoritesFragment.nextFragment1 = "FavVideosFragment";
                    mStore.setString("Home", "HomePage");
                    ivBmNext.setVisibility(View.VISIBLE);
                    nextBundle = null;
                    FavoritesFragment.this.getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavVideosFragment(), "FavVideosFragment").addToBackStack("favorites").commit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each counter shows the size of one stored favorites list. An empty list shows "0".
        TextView mMedicalTopicCounter = v.findViewById(R.id.medicaltopic_count);
        TextView mResourceCounter = v.findViewById(R.id.mResourceCounter);
        TextView mCalculatorsCounter = v.findViewById(R.id.mCalculatorscounter);
        TextView mNewsCounter = v.findViewById(R.id.mNewsCounter);
        TextView mVideosCounter = v.findViewById(R.id.mVideosCounter);
        List<String> medicaltopicArrayList = mStore.getListString("medicalTopicName_fav");
        List<String> resouceCounter = mStore.getListString("resourceTopicName_fav");
        List<String> calculatorsList = mStore.getListString("calculatorsTopicName_fav");
        List<String> newsList = mStore.getListString("newsTopicName_fav");
        List<String> videoslist = mStore.getListString("videosTopicName_fav");
        mMedicalTopicCounter.setText(String.valueOf(medicaltopicArrayList.size()));
        mResourceCounter.setText(String.valueOf(resouceCounter.size()));
        mCalculatorsCounter.setText(String.valueOf(calculatorsList.size()));
        mNewsCounter.setText(String.valueOf(newsList.size()));
        mVideosCounter.setText(String.valueOf(videoslist.size()));
        List<String> shortcutList = mStore.getListString("medicalTopicName_shortcuts");
        LinearLayout emptyShortcut = v.findViewById(R.id.mLShortcutlist);
        // Exactly one of the two views is visible. With no stored shortcuts the RecyclerView is
        // removed from layout and the placeholder takes its place.
        if (shortcutList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyShortcut.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyShortcut.setVisibility(View.VISIBLE);
        }
        // The next arrow stays visible while a bundle is pending. Otherwise it appears only when
        // nextFragment names one of the listed screens. For example, "HomeFragment" shows it,
        // while null or an unlisted name such as "NewsDetail" hides it.
        if (nextBundle == null) {
            if (nextFragment != null && nextFragment != "" && (nextFragment.equals("HomeFragment") || nextFragment.equals("FavMedicalTopicFragment") || nextFragment.equals("FavCalculatorsFragment") || nextFragment.equals("FavResourcesFragment") || nextFragment.equals("FavVideosFragment") || nextFragment.equals("FavNewsFragment") || nextFragment.equals("FavoriteFragment") || nextFragment.equals("AboutHomeFragment"))) {
                ivBmNext.setVisibility(View.VISIBLE);
            } else {
                ivBmNext.setVisibility(View.GONE);
            }
        } else {
            ivBmNext.setVisibility(View.VISIBLE);
        }
        // A tap first replays nextBundle if one is pending. Only without a bundle does it fall
        // back to the remembered category or the About screen.
        ivBmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextBundle != null) {
                    ivBmNext.setVisibility(View.VISIBLE);
                    // The "fragmentName" value picks the detail screen. Each branch stores
                    // "HomePage" under "Home", passes the whole nextBundle as the new fragment's
                    // arguments and pushes it under "favorites".
                    String fragmentName = nextBundle.getString("fragmentName");
                    // Figures and Images share the image detail screen.
                    if (fragmentName.equals("Figures") || fragmentName.equals("Images")) {
                        mStore.setString("Home", "HomePage");
                        ResourceImageDetail imageDetailFragment = new ResourceImageDetail();
                        imageDetailFragment.setArguments(nextBundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, imageDetailFragment).addToBackStack("favorites").commit();
                    } else if (fragmentName.equals("Videos")) {
                        mStore.setString("Home", "HomePage");
                        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                        videoPlayFragment.setArguments(nextBundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment).addToBackStack("favorites").commit();
                    } else if (fragmentName.equals("Tables")) {
                        mStore.setString("Home", "HomePage");
                        ResourceTableDetail tableDetailFragment = new ResourceTableDetail();
                        tableDetailFragment.setArguments(nextBundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, tableDetailFragment).addToBackStack("favorites").commit();
                    } else if (fragmentName.equals("Clinical Calculators")) {
                        mStore.setString("Home", "HomePage");
                        CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                        calculatorWebViewFragment.setArguments(nextBundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, calculatorWebViewFragment).addToBackStack("favorites").commit();
                    } else if (fragmentName.equals("Normal Lab Values")) {
                        mStore.setString("Home", "HomePage");
                        LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                        labValuesDetailFragment.setArguments(nextBundle);
                        // For this branch and several below, a failing commit is caught and
                        // printed, so the tap does nothing visible instead of crashing.
                        try {
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, labValuesDetailFragment).addToBackStack("favorites").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fragmentName.equals("LabTests")) {
                        mStore.setString("Home", "HomePage");
                        ResourceLabTestDetailFragment resourceLabTestDetailFragment = new ResourceLabTestDetailFragment();
                        resourceLabTestDetailFragment.setArguments(nextBundle);
                        try {
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, resourceLabTestDetailFragment).addToBackStack("favorites").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fragmentName.equals("Podcasts")) {
                        mStore.setString("Home", "HomePage");
                        ResourcePodcastDetailFragment resourcePodcastDetailFragment = new ResourcePodcastDetailFragment();
                        resourcePodcastDetailFragment.setArguments(nextBundle);
                        try {
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, resourcePodcastDetailFragment).addToBackStack("favorites").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fragmentName.equals("Res3DModel")) {
                        mStore.setString("Home", "HomePage");
                        Resource3DModelDetail resource3DModelDetail = new Resource3DModelDetail();
                        resource3DModelDetail.setArguments(nextBundle);
                        try {
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, resource3DModelDetail).addToBackStack("favorites").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fragmentName.equals("Quizzes") || fragmentName.equals("Case Studies")) {
                        mStore.setString("Home", "HomePage");
                        QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                        quizzesQuestionFragment.setArguments(nextBundle);
                        getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment").commit();
                    } else if (fragmentName.equals("News & Commentary")) {
                        mStore.setString("Home", "HomePage");
                        NewsDetail newsDetail = new NewsDetail();
                        newsDetail.setArguments(nextBundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, newsDetail).addToBackStack("favorites").commit();
                    } else if (fragmentName.equals("Abbreviations")) {
                        mStore.setString("Home", "HomePage");
                        CommonWebView abbrevationsFragment = new CommonWebView();
                        abbrevationsFragment.setArguments(nextBundle);
                        try {
                            getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, abbrevationsFragment, "AbbrevationsFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fragmentName.equals("Conversion Tables")) {
                        mStore.setString("Home", "HomePage");
                        CommonWebView abbrevationsFragment = new CommonWebView();
                        abbrevationsFragment.setArguments(nextBundle);
                        try {
                            getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, abbrevationsFragment).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mStore.setString("Home", "HomePage");
                        TopicsFragment topicsFragment = new TopicsFragment();
                        topicsFragment.setArguments(nextBundle);
                        try {
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("favorites").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ((nextFragment != null && nextFragment != "") || (nextFragment1 != null && nextFragment1 != "")) {
                    if (nextFragment1.equals("FavMedicalTopicFragment")) {
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavMedicaltopicsFragment(), "FavMedicalTopicFragment").addToBackStack("favorites").commit();
                    } else if (nextFragment1.equals("FavResourcesFragment")) {
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavResourcesFragment(), "FavResourcesFragment").addToBackStack("favorites").commit();
                    } else if (nextFragment1.equals("FavCalculatorsFragment")) {
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavCalculatorsFragment(), "FavCalculatorsFragment").addToBackStack("favorites").commit();
                    } else if (nextFragment1.equals("FavNewsFragment")) {
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavNewsFragment(), "FavNewsFragment").addToBackStack("favorites").commit();
                    } else if (nextFragment1.equals("FavVideosFragment")) {
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavVideosFragment(), "FavVideosFragment").addToBackStack("favorites").commit();
                    } else if (nextFragment.equals("AboutHomeFragment")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nextFragment", nextFragment);
                        AboutHomeFragment abouthomeFragment = new AboutHomeFragment();
                        abouthomeFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, abouthomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                    }
                }
            }
        });
        // Pops only when something sits on the back stack, so on an empty stack the tap is
        // ignored. Clearing nextBundle and nextFragment first leaves nextFragment1 as the only
        // target the next arrow can reopen afterwards.
        ivBmPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    nextBundle = null;
                    nextFragment = "";
                    getFragmentManager().popBackStack();
                }
            }
        });
        return v;
    }

    /**
     * Called by the adapter when a drag handle is touched, and hands the row to the
     * ItemTouchHelper so it can be moved. onCreateView must have run first.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Runs before onCreateView and saves the toolbar's current text into the static parentTitle,
     * so onDetach can restore it later. It also makes the title non-clickable while this screen is
     * attached. If the toolbar view is not found, both steps are skipped.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = getActivity().findViewById(R.id.toolbartext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (textView != null) {
            parentTitle = textView.getText().toString();
            textView.setClickable(false);
        }
    }

    /**
     * Restores the toolbar title by mapping the stored "Home" value, compared ignoring case, to a
     * string resource. The two branches differ only in their last case. When parentTitle is
     * non-empty and not the about_app string, an unmatched value restores parentTitle; otherwise
     * it shows Favorites. For example, "Home" = "HomePage" with parentTitle "Calculators" restores
     * "Calculators".
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // An empty parentTitle, or one equal to the about_app text, sends control to the
            // second chain, whose fallback is the Favorites title.
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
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
                } else {
                    textView.setText(parentTitle);
                }
            } else {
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
                } else {
                    textView.setText(getString(R.string.favourites));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each time the fragment resumes, it sets the toolbar to Favorites, strips any compound
     * drawables from it and redraws the shortcut list from the adapter's current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            textView.setText(R.string.favourites);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
}
