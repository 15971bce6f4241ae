package com.mm.professional.ui.helper;

/**
 * Implemented by a RecyclerView adapter whose rows can be dragged and swiped.
 * SimpleItemTouchHelperCallback calls it as the gestures happen.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged row has moved over another row.
     *
     * @param fromPosition the adapter position the row started at
     * @param toPosition   the adapter position it is now over
     * @return true if the adapter moved the row to toPosition
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * A row has been swiped away.
     *
     * @param position the adapter position of the swiped row
     */
    void onItemDismiss(int position);
}
