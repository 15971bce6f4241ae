package com.mm.professional.ui.about;

import com.mm.professional.R;

/**
 * Shows the privacy policy. The shared toolbar reads "privacy policy" while this fragment is
 * attached, and a section title is put back when it detaches.
 */
public class PrivacyFragment extends AboutPageFragment {
    public PrivacyFragment() {
        super(R.string.about_privacy, R.string.privacy_policy);
    }
}
