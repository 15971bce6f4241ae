package com.mm.professional.ui.about;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.common.HomeTitles;
import com.mm.professional.utils.StorageUtil;

/**
 * One About page: a block of text from a string resource over the bar with the previous arrow.
 * The shared toolbar reads the page's title while the fragment is attached, and a section title
 * is put back when it detaches. Each page supplies its text and title through the constructor.
 */
abstract class AboutPageFragment extends Fragment {
    private final int contentRes;
    private final int titleRes;
    private String parentTitle = "";
    private TextView textView;
    private StorageUtil mStore;

    AboutPageFragment(int contentRes, int titleRes) {
        this.contentRes = contentRes;
        this.titleRes = titleRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The disclaimer's layout fits: one text block over the bar with the previous arrow.
        View view = inflater.inflate(R.layout.fragment_abt_disclaimer, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // Html.fromHtml turns the resource's markup into styled text instead of showing the tags.
        ((TextView) view.findViewById(R.id.tvFaAboutContent)).setText(Html.fromHtml(getString(contentRes)));
        view.findViewById(R.id.mIvBmbPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrevious();
            }
        });
        return view;
    }

    /** Called by the previous arrow. A page opened in another way overrides this. */
    void onPrevious() {
        // Back is forwarded only when there is a back stack entry to pop.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        textView = (TextView) activity.findViewById(R.id.toolbartext);
        // The previous title is kept before it is overwritten, because onDetach uses it to choose
        // what to put back.
        parentTitle = textView.getText().toString();
        textView.setClickable(false);
        textView.setText(titleRes);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A stored "Home" value that names a known section decides the title. Otherwise the title
        // found on attach is put back, or the about title when that was empty or already the
        // about title.
        int homeTitle = HomeTitles.of(mStore);
        if (homeTitle != 0) {
            textView.setText(homeTitle);
        } else if (parentTitle.equals("") || parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
            textView.setText(R.string.about_app);
        } else {
            textView.setText(parentTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is shared, so this title is set again each time the page resumes, for
        // example after a page above it is popped.
        textView.setText(titleRes);
    }
}
