package com.mm.professional.ui.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by the screen that owns the ItemTouchHelper, so that an adapter can start a drag
 * from its own touch handling (for example on touch-down on a drag handle).
 */
public interface OnStartDragListener {

    /**
     * Starts a drag of the given row.
     *
     * @param viewHolder the holder of the row to drag
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
