package com.mm.professional.common;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.utils.StorageUtil;

/**
 * A list screen with the Previous, About and Next arrows (CalculatorsFragment, NewsFragment, the
 * resource lists). Next reopens the item opened last, or About once About was opened after it. The
 * toolbar shows the list's title while the list is on top and a section title again when it goes.
 */
public abstract class NextListFragment extends Fragment implements View.OnClickListener {

    protected StorageUtil mStore;
    protected ImageView ivBmNext;
    protected TextView textView;
    /** The last item opened, so that Next can reopen it. */
    protected Bundle nextFragmentBundle = null;
    protected String parentTitle = "";
    private String nextFragment = "";
    protected final int title;
    private final String aboutBackStack;

    /**
     * @param title          the list's toolbar title
     * @param aboutBackStack the back-stack name About goes over the list under, the name
     *                       AboutHomeFragment rebuilds the list from
     */
    protected NextListFragment(int title, String aboutBackStack) {
        this.title = title;
        this.aboutBackStack = aboutBackStack;
    }

    /** Opens the item these arguments name over the list. */
    protected abstract void openItem(Bundle bundle);

    /** Looks up the store, the toolbar and the arrows in the list's view, and shows the list's title. */
    protected void initArrows(View rootView) {
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        ivBmNext = (ImageView) rootView.findViewById(R.id.mIvBmbNext);
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        textView.setText(title);
        rootView.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        rootView.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        ivBmNext.setOnClickListener(this);
    }

    /** Opens a tapped item and keeps its arguments: Next reopens it until About is opened. */
    protected void openAndKeep(Bundle bundle) {
        nextFragmentBundle = bundle;
        nextFragment = "";
        openItem(bundle);
        ivBmNext.setVisibility(View.VISIBLE);
    }

    private void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", nextFragment);
        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
        aboutHomeFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                .addToBackStack(aboutBackStack).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();
        } else if (id == R.id.mIvLcAbout) {
            // From now on Next reopens About, not the last item.
            nextFragmentBundle = null;
            openAbout();
            nextFragment = "AboutHomeFragment";
            ivBmNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            if (nextFragmentBundle != null) {
                openItem(nextFragmentBundle);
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

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            restoreTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After About the list's title stays. Otherwise the stored "Home" section's title: this list
     * may go only after the drawer's next screen has set its title; else the parent title.
     */
    protected void restoreTitle() {
        if (mStore.getBoolean("AboutClicked")) {
            mStore.setBoolean("AboutClicked", false);
            textView.setText(title);
            return;
        }
        int homeTitle = HomeTitles.of(mStore);
        if (homeTitle != 0) {
            textView.setText(homeTitle);
        } else {
            textView.setText(parentTitle);
        }
    }

    /**
     * The resource lists' rule: after About (a one-shot flag) the Resources title becomes this
     * list's title; otherwise the section that "Home" names, else the kept title, or Resources
     * when that was empty or About's.
     */
    protected void restoreResourcesTitle() {
        if (mStore.getBoolean("AboutClicked")) {
            mStore.setBoolean("AboutClicked", false);
            textView.setText(parentTitle.equalsIgnoreCase(getString(R.string.resources))
                    ? getString(title) : parentTitle);
        } else if (HomeTitles.of(mStore) != 0) {
            textView.setText(HomeTitles.of(mStore));
        } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
            textView.setText(parentTitle);
        } else {
            textView.setText(R.string.resources);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            textView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
