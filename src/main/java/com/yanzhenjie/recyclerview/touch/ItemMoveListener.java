package com.yanzhenjie.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Move item or swipe item.
 * <p>
 * Use {@link ItemTouchCallback#setMoveListener(ItemMoveListener)} bind item touch event.
 * </p>
 */
public interface ItemMoveListener {

    /**
     * The item is moved by drag.
     *
     * @param source source.
     * @param target target.
     * @return Handle it true or false.
     */
    boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    /**
     * Dismiss the ViewHolder, which usually means that the data in the Adapter is deleted,
     * and the UI needs to be updated immediately.
     *
     * @param holder the ViewHolder to remove.
     */
    void onSwiped(RecyclerView.ViewHolder holder);

}
