package com.mm.professional.ui.helper;

/**
 * Implemented by a ViewHolder that wants to hear when its row is picked up for a drag or swipe
 * and when it is let go. SimpleItemTouchHelperCallback calls it.
 */
public interface ItemTouchHelperViewHolder {

    /** The row has been picked up for a drag or swipe. */
    void onItemSelected();

    /** The drag or swipe of the row has ended and its animation has finished. */
    void onItemClear();
}
