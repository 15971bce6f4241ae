package com.mm.professional.ui.about;

import com.mm.professional.R;

/**
 * Shows the editorial board. The shared toolbar reads "editorial board" while this fragment is
 * attached, and a section title is put back when it detaches.
 */
public class EditorialBoardFragment extends AboutPageFragment {
    public EditorialBoardFragment() {
        super(R.string.about_editorial_board, R.string.editorial_board);
    }
}
