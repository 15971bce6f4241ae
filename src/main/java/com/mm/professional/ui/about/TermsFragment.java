package com.mm.professional.ui.about;

import com.mm.professional.R;

/**
 * Shows the terms of use. The shared toolbar reads "terms of use" while this fragment is
 * attached, and a section title is put back when it detaches.
 */
public class TermsFragment extends AboutPageFragment {
    public TermsFragment() {
        super(R.string.about_terms, R.string.terms_of_use);
    }
}
