package com.yanzhenjie.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item state Listener
 */
public interface ItemStateListener {

    /**
     * Default state.
     *
     * @see #onStateChanged(RecyclerView.ViewHolder, int)
     */
    int STATE_IDLE = 0;
    /**
     * Item is slid.
     *
     * @see #onStateChanged(RecyclerView.ViewHolder, int)
     */
    int STATE_SWIPE = 1;
    /**
     * Item is dragged.
     *
     * @see #onStateChanged(RecyclerView.ViewHolder, int)
     */
    int STATE_DRAG = 2;

    /**
     * State changed.
     *
     * @param viewHolder current viewHolder.
     * @param actionState {@link #STATE_IDLE}, {@link #STATE_SWIPE}, {@link #STATE_DRAG}.
     */
    void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);

}
