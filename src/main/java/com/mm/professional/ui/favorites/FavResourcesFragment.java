/*
 * Lists the saved resource favourites and routes the next button to one of several detail screens
 * for a pending favourite. onCreateView reads three lists from StorageUtil under resource keys and
 * hands them to FavoriteResourcesAdapter, with touch handling from SimpleItemTouchHelperCallback,
 * or shows the empty layout when no names are stored. The static bundle is shared state: its
 * "next" string chooses which detail fragment the next button opens, and the same bundle becomes
 * that fragment's arguments. Each detail screen is added over this one with a back-stack entry, so
 * going back returns here. onAttach, onResume and onDetach set and restore the toolbar title from
 * the saved title and stored flags.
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
import com.mm.professional.common.CommonWebView;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.favorites.adapter.FavoriteResourcesAdapter;
import com.mm.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.resources.LabValuesDetailFragment;
import com.mm.professional.ui.resources.QuizzesQuestionFragment;
import com.mm.professional.ui.resources.Resource3DModelDetail;
import com.mm.professional.ui.resources.ResourceAudioDetailFragment;
import com.mm.professional.ui.resources.ResourceImageDetail;
import com.mm.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mm.professional.ui.resources.ResourcePodcastDetailFragment;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.utils.StorageUtil;

import java.util.List;

public class FavResourcesFragment extends Fragment {
    /**
     * Shared by every instance of this class. When set, it carries both the "next" key that
     * chooses a detail screen and the arguments that screen receives. This class only reads it,
     * adds "favorite_page" to it, or sets it to null.
     */
    public static Bundle bundle;
    public ImageView ivBmNext;
    /**
     * Empty until the about button is pressed. After that it holds "AboutHomeFragment", which lets
     * the next button reopen the about screen.
     */
    private String nextFragment = "";
    private StorageUtil mStore;
    private TextView textView;
    /**
     * Holds the toolbar title seen in onAttach before this screen replaced it. onDetach compares
     * it with the favourites and about titles.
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

        mIvLcAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local bundle shadows the static field, which is why the static field is
                // named as FavResourcesFragment.bundle two lines below.
                Bundle bundle = new Bundle();
                // The argument is written before nextFragment is assigned, so the first press
                // passes an empty string and later presses pass "AboutHomeFragment".
                bundle.putString("nextFragment", nextFragment);
                nextFragment = "AboutHomeFragment";
                // Dropping the pending favourite sends later next presses to the about branch
                // instead of a detail screen.
                FavResourcesFragment.bundle = null;
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                // The about screen goes on the back stack under "FavResourceFrag", while detail
                // screens opened by next use "favoriteResourceFragment".
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("FavResourceFrag").commit();
                ivBmNext.setVisibility(View.VISIBLE);

            }
        });
        try {
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView mImImgRes = rootView.findViewById(R.id.mImResImg);
        mImImgRes.setImageResource(R.drawable.icon_folder_resources_gray_96dp);
        // The three lists are read under resource keys and passed to the adapter together, in
        // name, URL, category order.
        List<String> listStringCat = mStore.getListString("resourceCategoryName_fav");
        List<String> listStringName = mStore.getListString("resourceTopicName_fav");
        List<String> listStringUrl = mStore.getListString("resourceTopicUrl_fav");

        // Publishes the number of stored resource names through the static field on HomeActivity.
        HomeActivity.count = listStringName.size();

        // Emptiness is judged by the name list here. When no names are stored, the list container
        // is hidden and the empty-state layout is shown.
        if (listStringName.size() != 0) {
            try {
                FavoriteResourcesAdapter adapter = new FavoriteResourcesAdapter(getActivity(), this, listStringName, listStringUrl, listStringCat, false);
                RecyclerView list = rootView.findViewById(R.id.listview);
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
                ItemTouchHelper helper = new ItemTouchHelper(callback);
                helper.attachToRecyclerView(list);
                // The touch helper and the RecyclerView share one adapter instance, so gestures
                // the callback handles act on the list being shown.
                list.setLayoutManager(new LinearLayoutManager(getActivity()));
                ((RecyclerView) rootView.findViewById(R.id.listview)).setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            LinearLayout linearLayout = rootView.findViewById(R.id.Listview_fav);
            linearLayout.setVisibility(View.GONE);
            LinearLayout linearLayout1 = rootView.findViewById(R.id.mLFavList);
            linearLayout1.setVisibility(View.VISIBLE);
        }


        // Next is shown at once when a favourite's arguments are already waiting in the shared
        // bundle.
        if (bundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }

        ivBmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this anonymous class, the unqualified name bundle refers to the static
                // field FavResourcesFragment.bundle, because no local variable of that name is in
                // scope on this path.
                if (bundle != null) {
                    // "next" names the detail screen to open. If it is null, or matches none of
                    // the cases, no screen opens, but "favorite_page" has still been added to the
                    // bundle.
                    String nextFile = bundle.getString("next");
                    // Every detail screen below receives this tag in its arguments, because the
                    // same bundle is passed on unchanged.
                    bundle.putString("favorite_page", "favoriteResourceFragment");
                    if (nextFile != null) {
                        // A string switch matches exactly and with case: "3D Models" matches, "3d
                        // models" does not. Each case adds its fragment over this screen with a
                        // back-stack entry named "favoriteResourceFragment", so back returns to
                        // this list.
                        switch (nextFile) {
                            // Each case writes the kind it opens under "HomeFav", as
                            // FavoriteResourcesAdapter does; the detail screens read it from there.
                            case "FavoriteMedicalWebViewFragment":

                                // The tag "FavoriteMedicalWebViewFragment" lets this instance be
                                // found by tag in the fragment manager.
                                FavoriteMedicalWebViewFragment mWebViewFragment = new FavoriteMedicalWebViewFragment();
                                mStore.setString("HomeFav","MedicalTopicsFavorite");
                                mWebViewFragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().add(R.id.container_fragment, mWebViewFragment, "FavoriteMedicalWebViewFragment").addToBackStack("favoriteResourceFragment").commit();
                                break;
                            // Abbreviations and conversion tables both open CommonWebView. Only
                            // the "HomeFav" value and, for abbreviations, the fragment tag tell
                            // them apart.
                            case "Abbreviations": {
                                mStore.setString("HomeFav", "AbbreviationFavorite");
                                CommonWebView webViewFragment = new CommonWebView();
                                webViewFragment.setArguments(bundle);
                                try {
                                    // A failing commit is caught and printed and no screen opens,
                                    // but "HomeFav" has already been written by then.
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, webViewFragment, "AbbrevationsFragment").commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "Conversion Tables": {
                                mStore.setString("HomeFav", "ConversionTableFavorite");
                                CommonWebView webViewFragment = new CommonWebView();
                                webViewFragment.setArguments(bundle);
                                try {
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, webViewFragment).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // Normal lab values open LabValuesDetailFragment, a different screen
                            // from the "LabTests" case below.
                            case "Normal Lab Values": {
                                mStore.setString("HomeFav", "NormalLabValuesFavorite");
                                LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                                labValuesDetailFragment.setArguments(bundle);
                                try {
                                    getFragmentManager().beginTransaction().add(R.id.container_fragment, labValuesDetailFragment).addToBackStack("favoriteResourceFragment").commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // Unlike the cases wrapped in try, an exception from this transaction
                            // is not caught inside the switch.
                            case "QuizzesCaseStudies":
                                mStore.setString("HomeFav", "QuizzesFavorite");
                                QuizzesQuestionFragment quizQuestionFragment = new QuizzesQuestionFragment();
                                quizQuestionFragment.setArguments(bundle);
                                // Tagged "QuizzesQuestionFragment" so the instance can be looked
                                // up by tag.
                                getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, quizQuestionFragment, "QuizzesQuestionFragment").commit();
                                break;
                            // "HomeFav" is written after the fragment is created but before
                            // commit, so it is stored before the transaction runs.
                            case "Tables": {
                                ResourceTableDetail resourceTableDetail = new ResourceTableDetail();
                                mStore.setString("HomeFav", "TableFavorite");
                                resourceTableDetail.setArguments(bundle);
                                getFragmentManager().beginTransaction().add(R.id.container_fragment, resourceTableDetail).addToBackStack("favoriteResourceFragment").commit();
                                break;
                            }
                            // Image favourites open ResourceImageDetail with the shared bundle. As
                            // in the tables case, an exception here is not caught.
                            case "ResourceImageDetail": {
                                ResourceImageDetail detailFragment = new ResourceImageDetail();
                                mStore.setString("HomeFav", "ImageFavorite");
                                detailFragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().add(R.id.container_fragment, detailFragment).addToBackStack("favoriteResourceFragment").commit();
                                break;
                            }
                            // Podcast favourites store "PodcastFavorite" before building
                            // ResourcePodcastDetailFragment, so that value persists even if the
                            // guarded commit fails.
                            case "Podcasts": {
                                mStore.setString("HomeFav", "PodcastFavorite");
                                ResourcePodcastDetailFragment resourcePodcastDetailFragment = new ResourcePodcastDetailFragment();
                                resourcePodcastDetailFragment.setArguments(bundle);
                                try {
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, resourcePodcastDetailFragment).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // Lab-test favourites open ResourceLabTestDetailFragment, and only the
                            // commit is guarded.
                            case "LabTests": {
                                mStore.setString("HomeFav", "LabTestFavorite");
                                ResourceLabTestDetailFragment labtestFragment = new ResourceLabTestDetailFragment();
                                labtestFragment.setArguments(bundle);
                                try {
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, labtestFragment).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // 3D model favourites store "3DModelFavorite" and open
                            // Resource3DModelDetail with the shared bundle.
                            case "3D Models": {
                                mStore.setString("HomeFav", "3DModelFavorite");
                                Resource3DModelDetail modelDetailFragment = new Resource3DModelDetail();
                                modelDetailFragment.setArguments(bundle);
                                try {
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, modelDetailFragment).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // Here the whole case, including the "HomeFav" write, is inside the
                            // try, so an exception at any step is printed and no screen opens.
                            case "Audios":
                                try {
                                    mStore.setString("HomeFav", "AudioFavorite");
                                    ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                                    resourceAudioDetailFragment.setArguments(bundle);
                                    getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, resourceAudioDetailFragment).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                } else {
                    // With no pending favourite, next acts only after the about button has set
                    // nextFragment. The bundle declared below is a new local and does not touch
                    // the null static field.
                    if (nextFragment.equals("AboutHomeFragment")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nextFragment", nextFragment);
                        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                        aboutHomeFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("FavResourceFrag").commit();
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
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // Uses the activity passed in rather than getActivity(). If the toolbar view is
            // missing, the exception is caught, textView stays null, and later title updates hit
            // their own catch blocks.
            textView = (activity).findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
            textView.setText(R.string.resources_fav);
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
                // If the saved title was the favourites title, the resource-favourites title is
                // shown; otherwise the saved title is restored unchanged.
                if (parentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    textView.setText(getString(R.string.resources_fav));
                } else {
                    textView.setText(parentTitle);

                }

            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {

                // The title follows the stored "Home" value, compared without regard to case. For
                // example, "calculator" gives R.string.calculators, and any unlisted value gives
                // the favourites title.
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
            // and the resulting exception is caught.
            textView.setText(R.string.resources_fav);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
