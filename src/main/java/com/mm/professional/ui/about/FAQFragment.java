package com.mm.professional.ui.about;

import com.mm.professional.R;

/**
 * Shows the frequently asked questions. It is added over the About screen or, from the drawer,
 * over the home screen; search's FAQ link starts HomeActivity with it as the only screen and the
 * search extras as its arguments. The shared toolbar reads "FAQ" while this fragment is attached,
 * and a section title is put back when it detaches.
 */
public class FAQFragment extends AboutPageFragment {
    public FAQFragment() {
        super(R.string.about_faq, R.string.faq);
    }

    @Override
    void onPrevious() {
        // Opened from search, there is nothing under this page: previous closes HomeActivity and
        // so returns to the search screen. Otherwise back is forwarded as on the other pages.
        if (getArguments() != null && "faq".equals(getArguments().getString("SearchActivity"))) {
            getActivity().finish();
        } else {
            super.onPrevious();
        }
    }
}
