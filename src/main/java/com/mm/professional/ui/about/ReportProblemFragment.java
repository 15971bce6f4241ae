package com.mm.professional.ui.about;

import com.mm.professional.R;

/**
 * Shows how to report a problem with the content. The shared toolbar reads "report a problem"
 * while this fragment is attached, and a section title is put back when it detaches.
 */
public class ReportProblemFragment extends AboutPageFragment {
    public ReportProblemFragment() {
        super(R.string.about_report_problem, R.string.report_problem);
    }
}
