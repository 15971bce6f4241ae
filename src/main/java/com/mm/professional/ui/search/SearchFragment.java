/*
 * Runs a text search over the local database as the user types into the host activity's
 * SearchView, lets the user narrow the results to one content type through a popup menu, and shows
 * either a result list, a start panel or a not-found panel. onQueryTextChange stores the
 * lowercased query and starts a FilterAsyncTask; each popup row reruns the stored query with its
 * own type. The task asks DbHelper for rows off the main thread, and onPostExecute switches the
 * panels and passes the rows to the adapter. StorageUtil holds the state shared by the handlers
 * and the task under the keys queryText, searchPosStr and searchPos, and onViewCreated reads
 * queryText back to restore the last query. intialization must bind the views before the popup and
 * listeners are set up, and the host must be a SearchActivity that has a search_view.
 */
package com.mm.professional.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.db.DbData;
import com.mm.professional.db.DbHelper;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.RecyclerTouchListener;
import com.mm.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered on the activity's SearchView in onViewCreated, so every search starts from
 * onQueryTextChange; onQueryTextSubmit adds nothing.
 */
public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener {

    private DbHelper dbhelper;
    private StorageUtil mStore;
    /**
     * Created empty in intialization and handed to every SearchAdapter; the short-query branch of
     * onQueryTextChange clears it and notifies the adapter, while new results reach the adapter
     * through animateTo.
     */
    private List<DbData> searchedList;
    private RecyclerView mRecyclerView;
    private SearchAdapter mAdapter;
    /**
     * These panels are switched by visibility alone; which of them show decides whether the start
     * panel, the not-found panel or the result list is on screen.
     */
    private RelativeLayout mLLFullScreen,mLLResults;
    private LinearLayout mLLInitial;
    private LinearLayout mLLResultNotFound;


    /**
     * One row per filter in the popup; the tick drawable on the right marks the filter in use, and
     * each row's handler moves the tick to itself.
     */
    private TextView tvAll, tvMedical, tvCalculators, tvFigures, tvImages, tvVideos, tvTables;
    /**
     * Shows the count line such as "12 Results in all sections"; hidden while the query is too
     * short or an unfiltered search finds nothing.
     */
    private TextView mTvNoofResults;
    private TextView mTvFaqLink,mTvFaqLink1;

    private LinearLayout mLLFilter;
    private TextView tv3dmodel;
    /**
     * Built once in setPopUp and opened below mLLFilter; each filter row dismisses it after
     * starting its search.
     */
    private PopupWindow popWindow;
    /**
     * Must equal one of the labels set in setPopUp; "All" selects the unfiltered query and matches
     * the tick placed on tvAll at setup.
     */
    private String filterStr = "All";
    /**
     * Kept so the layout pass in the scroll listener and the view lookups in intialization work on
     * the same inflated tree.
     */
    View mRootView;
    private TextView mTvReturnToTop;
    /**
     * Stored so that onDestroyView can remove this exact instance from the activity's fragment
     * manager.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;


    public SearchFragment() {
        // Required empty public constructor
    }


    /**
     * Takes no arguments; the query and scroll position it shows come from StorageUtil instead.
     */
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    /**
     * The setup calls run in a fixed order after inflating, and the back-stack listener is added
     * last so it can refer to the finished view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_search, container, false);
        // Must run first: the later setup calls use the views and the StorageUtil it binds, and a
        // failure inside it is only printed, leaving those fields null.
        intialization();
        // Builds popWindow and its filter rows, which the filter bar click handler opens later.
        setPopUp();
        setonClickListener();
        // Sets up the second FAQ link and sets the same return-to-top and filter handlers again,
        // replacing the first ones; it also adds a second item-touch listener, so each row tap
        // stores its position through both.
        setonlicklistener1();


        // The options menu is rebuilt when the top back-stack entry is named "SearchFragment" or
        // when the stack becomes empty. Any exception, including an entry with no name, is printed
        // and ignored. onDestroyView removes it again, so a new view does not add a second one.
        getActivity().getFragmentManager().addOnBackStackChangedListener(
                backStackListener = new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        try {
                            if (getFragmentManager() != null) {
                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                    // Example: with entries ending in one named "SearchFragment"
                                    // the menu is rebuilt; if the top entry carries any other name
                                    // nothing happens.
                                    if (getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName().equals("SearchFragment")) {
                                        getActivity().invalidateOptionsMenu();
                                    }
                                } else {
                                    getActivity().invalidateOptionsMenu();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        return mRootView;

    }

    @Override
    public void onDestroyView() {
        getActivity().getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroyView();
    }

    /**
     * Finishes wiring that needs the inflated views: the list, its scroll listener, and the
     * activity's SearchView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Lets this fragment take part in the options menu that the back-stack listener
            // invalidates.
            setHasOptionsMenu(true);
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The cast needs a SearchActivity host; any other host throws here, the error is
            // printed and the list keeps no adapter or scroll listener.
            mAdapter = new SearchAdapter(getActivity(), searchedList, ((SearchActivity) getActivity()));
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Child count is the number of rows laid out now, not the total; the total
                    // comes from the layout manager.
                    int visibleItemCount = mRecyclerView.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    // Only lists longer than 10 rows change the button. Example: 25 rows, first
                    // visible position 4 and 6 rows on screen shows it; scrolling back so position
                    // 0 is first hides it. With 10 rows or fewer the button keeps whatever
                    // visibility it had.
                    if (totalItemCount > 10) {
                        if (visibleItemCount >= 3 && firstVisibleItemPosition > 0) {
                            mTvReturnToTop.setVisibility(View.VISIBLE);

                        } else {
                            mTvReturnToTop.setVisibility(View.INVISIBLE);
                        }
                        mRootView.requestLayout();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try block, so a host without search_view throws from onViewCreated.
        SearchView searchView = (SearchView) getActivity().findViewById(R.id.search_view);
        // The listener must be set before setQuery: setQuery changes the text, which calls
        // onQueryTextChange and reruns the search for the restored query.
        searchView.setOnQueryTextListener(this);
        // Opens the SearchView's text field as if the user had expanded it.
        searchView.onActionViewExpanded();
        // The false argument fills the field without submitting; before any query is stored this
        // reads back "", which onQueryTextChange treats as a short query and shows the start
        // panel.
        searchView.setQuery(mStore.getString("queryText"), false);

    }

    /**
     * Makes the "FAQ." text in mTvFaqLink a tappable link, wires the return-to-top button and the
     * filter bar, and records which result row was tapped.
     */
    private void setonClickListener() {
        // "FAQ." has four characters, so each span from 0 to 4 covers the whole text.
        SpannableString ss = new SpannableString("FAQ.");
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens HomeActivity with the extra "SearchActivity" set to "faq"; HomeActivity
                // decides what that value selects.
                Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("SearchActivity", "faq");
                mIntent.putExtras(mBundle);
                getActivity().startActivity(mIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super.updateDrawState applies the link colour; the underline is switched off
                // here, and the separate UnderlineSpan below controls whether one is drawn.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, 4, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvFaqLink.setText(ss);
        // Without a LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // the link would not respond.
        mTvFaqLink.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the coloured background the TextView would otherwise paint while the link is
        // pressed.
        mTvFaqLink.setHighlightColor(Color.TRANSPARENT);

        mTvReturnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animated scroll to the first row; the scroll listener then hides the button once
                // position 0 is first again.
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
        mLLFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the soft keyboard first so it does not cover the dropdown opened just
                // below the filter bar.
                ProfessionalApplication.hideInputWindow(mLLFilter.getWindowToken());
                popWindow.showAsDropDown(mLLFilter);

            }
        });
        // RecyclerTouchListener turns touches on rows into these callbacks; only the single tap is
        // used, long presses do nothing.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // This marker tells onPostExecute to scroll back to the stored position after the
                // next result load of the same query.
                mStore.setString("searchPosStr", "searchPosStr");
                mStore.setInt("searchPos", position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Does the same work as setonClickListener for the second FAQ link, mTvFaqLink1, which other
     * panels of the layout show.
     */
    private void setonlicklistener1() {
        SpannableString ss = new SpannableString("FAQ.");
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("SearchActivity", "faq");
                mIntent.putExtras(mBundle);
                getActivity().startActivity(mIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, 4, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvFaqLink1.setText(ss);
        mTvFaqLink1.setMovementMethod(LinkMovementMethod.getInstance());
        mTvFaqLink1.setHighlightColor(Color.TRANSPARENT);


        // setOnClickListener keeps only the latest handler, so this replaces the identical one set
        // in setonClickListener.
        mTvReturnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
        mLLFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ProfessionalApplication.hideInputWindow(mLLFilter.getWindowToken());
                popWindow.showAsDropDown(mLLFilter);

            }
        });
        // Item-touch listeners add up rather than replace, so this one runs next to the one from
        // setonClickListener; both write the same keys and values.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                mStore.setString("searchPosStr", "searchPosStr");
                mStore.setInt("searchPos", position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Binds the views of mRootView and the helpers; every later step depends on these fields being
     * non-null.
     */
    private void intialization() {
        try {
            // The application context keeps the database helper and the store from holding a
            // reference to this activity.
            dbhelper = new DbHelper(getActivity().getApplicationContext());
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
            mLLFullScreen = mRootView.findViewById(R.id.mLLFullScreen);
            mTvNoofResults = (TextView) mRootView.findViewById(R.id.mTvNoofResults);
            mTvFaqLink = (TextView) mRootView.findViewById(R.id.tvFaqLink);
            mTvFaqLink1 = (TextView) mRootView.findViewById(R.id.tvFaqLink1);
            mLLFilter = mRootView.findViewById(R.id.mLLFilter);
            mTvReturnToTop = (TextView) mRootView.findViewById(R.id.mTvReturnToTop);
            mLLInitial = mRootView.findViewById(R.id.mLLInitial);
            mLLResultNotFound = mRootView.findViewById(R.id.mLLResultNotFound);
            mLLResults = mRootView.findViewById(R.id.mllResults);
            searchedList = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflating with a null root is intended here: the popup window has no parent view, and the
     * annotation silences the lint warning about it.
     */
    @SuppressLint("InflateParams")
    private void setPopUp() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
//Inflate the view from a predefined XML layout
            View layout = null;
            if (inflater != null) {
                layout = inflater.inflate(R.layout.search_filter_row, null, false);
            }
            // The focusable flag lets the popup take touches and the back key while it is open.
            popWindow = new PopupWindow(
                    layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
            // A background drawable is set so that touches outside the popup close it, together
            // with setOutsideTouchable.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            if (layout != null) {
                tvAll = (TextView) layout.findViewById(R.id.tvSfrAll);
                tvMedical = (TextView) layout.findViewById(R.id.tvSfrMedicalTopics);
                tvCalculators = (TextView) layout.findViewById(R.id.tvSfrCalculators);
                tvTables = (TextView) layout.findViewById(R.id.tvSfrTables);
                tvVideos = (TextView) layout.findViewById(R.id.tvSfrVideos);
                tvImages = (TextView) layout.findViewById(R.id.tvImages);
                tvFigures = (TextView) layout.findViewById(R.id.tvFigures);
                tv3dmodel = (TextView) layout.findViewById(R.id.tv3dmodel);
            }

            // Matches the default filterStr of "All", so the tick is right before the user picks
            // anything.
            tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            // Each handler below follows the same pattern. It stores the filter, reruns the last
            // stored query with it, ticks only its own row, clears the other seven, and dismisses
            // the popup. A new filter row needs a clear call added in every handler.
            // Before any query is stored, queryText reads back as "", which the task answers with
            // no results.
            tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "All";
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvMedical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each label is passed unchanged to DbHelper.getSearchedDataWithFilter and
                    // also chosen by the switch in onPostExecute, so renaming one means changing
                    // both places.
                    filterStr = "Medical Topics";
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });
            tvCalculators.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This label is singular while the count line uses the clinical_calculators
                    // string; only the label is matched in code.
                    filterStr = "Clinical Calculator";
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });
            tvTables.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "Tables";
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });
            // The clear calls here come in a different order than in the first two handlers, which
            // makes no difference since each row is set independently.
            tvVideos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "Videos";
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });
            tvImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "Images";
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });
            tvFigures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "Figures";
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });
            tv3dmodel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "3D Models";
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    popWindow.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides per keystroke between the start panel and a new search; every branch returns true so
     * the SearchView does nothing more with the change.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                boolean isTextNotEmpty = !TextUtils.isEmpty(newText);
                // The alphabet button is shown only while the field is empty and hidden as soon as
                // any text is typed.
                activity.findViewById(R.id.alphabet_button).setVisibility(isTextNotEmpty ? View.GONE : View.VISIBLE);
            }
            // Queries of two characters or fewer are not searched. Example: "ab" clears the list
            // and shows the start panel; "abc" starts a search.
            if (newText.equals("") || newText.length() <= 2) {
                searchedList.clear();
                mAdapter.notifyDataSetChanged();
                mTvNoofResults.setVisibility(View.GONE);
                mLLFullScreen.setVisibility(View.VISIBLE);
                mLLInitial.setVisibility(View.VISIBLE);
                mLLResultNotFound.setVisibility(View.GONE);
                mLLResults.setVisibility(View.GONE);

            } else {
                // Locale.ENGLISH keeps lowercasing the same on every device, so the stored
                // queryText compares equal for the same input whatever the user's language.
                String lowerCaseNewText = newText.toLowerCase(Locale.ENGLISH);
                // A new query drops the tapped-row marker: that row belongs to the old results.
                if (!lowerCaseNewText.equals(mStore.getString("queryText"))) {
                    mStore.setString("searchPosStr", "");
                }
                // Stored before the task starts, so the popup handlers rerun exactly this text
                // with a new filter.
                mStore.setString("queryText", lowerCaseNewText);
                mLLResults.setVisibility(View.VISIBLE);
                // A fresh adapter over the same searchedList replaces the previous one for each
                // new search.
                mAdapter = new SearchAdapter(getActivity(), searchedList, ((SearchActivity) getActivity()));
                mRecyclerView.setAdapter(mAdapter);
                // AsyncTask.execute runs tasks one at a time in start order, so when the user
                // types quickly the task for the last keystroke updates the screen last.
                new FilterAsyncTask(lowerCaseNewText, filterStr).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit action; searching
        // itself is driven only by text changes.
        return false;
    }

    /**
     * Carries the query and type given at creation; the varargs passed to execute are not read,
     * and both callers start it with none.
     */
    public class FilterAsyncTask extends AsyncTask<String, Void, List<DbData>> {

        /**
         * Stored in lowercase by onQueryTextChange, and lowercased again in doInBackground before
         * use.
         */
        String query;
        String type;

        public FilterAsyncTask(String query, String type) {
            this.query = query;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected List<DbData> doInBackground(String... strings) {
            // Both callers already pass lowercased text, so this only keeps the rule for any text
            // passed in another way.
            query = query.toLowerCase(Locale.ENGLISH);
            // No quote escaping: DbHelper passes the query to SQL as a parameter.
            List<DbData> filteredList = new ArrayList<>();
            if (type.equals("All")) {
                // Only the unfiltered path skips whitespace. Example: "   " passes the length
                // check in onQueryTextChange, returns no rows here and shows the not-found panel,
                // while the same text with a filter still reaches DbHelper.
                if (!query.equals("") && !query.trim().isEmpty()) {
                    // Runs on the background thread and uses the dbhelper created in
                    // intialization.
                    filteredList = dbhelper.getSearchedData(query);
                }
            } else {
                if (!query.equals("") && !type.equals("")) {
                    filteredList = dbhelper.getSearchedDataWithFilter(query, type);
                }
            }
            return filteredList;
        }

        @Override
        protected void onPostExecute(List<DbData> filteredData) {
            // A search that ends after the screen has gone has nothing to show.
            if (!isAdded()) {
                return;
            }
            // Null and empty results are both treated as nothing found.
            if (filteredData == null || filteredData.size() == 0) {
                // An unfiltered search with no rows shows only the full-screen not-found panel,
                // with no count line.
                if (type.equals("All")) {
                    mTvNoofResults.setVisibility(View.GONE);
                    mLLFullScreen.setVisibility(View.VISIBLE);
                    mLLInitial.setVisibility(View.GONE);
                    mLLResults.setVisibility(View.GONE);
                    mLLResultNotFound.setVisibility(View.VISIBLE);
                } else {
                    // A filtered search with no rows keeps a count line over the not-found panel
                    // and hides the list, so the user still sees which section was searched.
                    mTvNoofResults.setVisibility(View.VISIBLE);
                    mLLResultNotFound.setVisibility(View.VISIBLE);
                    mLLFullScreen.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);

                    // These labels must match the filterStr values set in setPopUp.
                    switch (type) {
                        case "Medical Topics":
                            // Builds the text from the count, the results_in string and the
                            // section name string.
                            mTvNoofResults.setText(filteredData.size()+" "+getString(R.string.results_in)+" "+getString(R.string.medical_topics));
                            break;
                        case "Clinical Calculator":
                            mTvNoofResults.setText(filteredData.size()+" "+getString(R.string.results_in)+" "+getString(R.string.clinical_calculators));
                            break;
                        case "Tables":
                            mTvNoofResults.setText(filteredData.size()+" "+getString(R.string.results_in)+" "+getString(R.string.tables));
                            break;
                        case "Videos":
                            mTvNoofResults.setText(filteredData.size()+" "+getString(R.string.results_in)+" "+getString(R.string.videos));
                            break;
                        case "Images":
                            mTvNoofResults.setText(filteredData.size()+" "+getString(R.string.results_in)+" "+getString(R.string.images));
                            break;
                        case "Figures":
                            mTvNoofResults.setText(filteredData.size()+" "+getString(R.string.results_in)+" "+getString(R.string.figures));
                            break;
                        case "3D Models":
                            mTvNoofResults.setText(filteredData.size()+" "+getString(R.string.results_in)+" "+getString(R.string.Res3DModel));
                            // A type that matches none of the seven cases leaves the count line
                            // showing its previous text.
                            break;
                    }

                }

            } else {
                // Rows were found: the count line replaces the not-found panel and the list is
                // shown.
                mTvNoofResults.setVisibility(View.VISIBLE);
                mLLResultNotFound.setVisibility(View.GONE);
                if (type.equals("All")) {
                    mTvNoofResults.setText(filteredData.size() + " Results in all sections");
                } else {
                    // The raw filter label is used here. Example: 3 rows for "Tables" gives "3
                    // Results in Tables".
                    mTvNoofResults.setText(filteredData.size() + " Results in " + type);
                }
                // Makes the list visible again after a filtered search with no rows had hidden it.
                mRecyclerView.setVisibility(View.VISIBLE);
                mLLFullScreen.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                // notifyDataSetChanged runs first, then the adapter receives the new rows through
                // animateTo.
                mAdapter.animateTo(filteredData);
                // searchPosStr is only ever set by the item-tap listener and is cleared here, so
                // only the next load returns to the tapped row; a stored position of 0 means no
                // scroll at all. If it is absent (""), the list snaps to the top.
                if (!mStore.getString("searchPosStr").equals("")) {
                    mStore.setString("searchPosStr", "");
                    // Example: tapping row 7 stores searchPos 7 and sets the marker; when the same
                    // query loads again, the list jumps to row 7 and the marker is cleared, so the
                    // load after that starts at the top.
                    if (mStore.getInt("searchPos") != 0) {
                        mRecyclerView.scrollToPosition(mStore.getInt("searchPos"));
                    }
                } else {
                    mRecyclerView.scrollToPosition(0);
                }

            }

        }

    }


}
