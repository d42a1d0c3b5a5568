package com.yanzhenjie.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item moving directions, can constitute combination through the number sum.
 */
public interface ItemDirections {

    /**
     * Move none.
     *
     * @see #getSwipeFlags(RecyclerView, RecyclerView.ViewHolder)
     * @see #getMoveFlags(RecyclerView, RecyclerView.ViewHolder)
     */
    int DIRECTION_NONE = 0x00;
    /**
     * Item can be dragged upwards.
     *
     * @see #getMoveFlags(RecyclerView, RecyclerView.ViewHolder)
     */
    int DIRECTION_UP = 0x01;
    /**
     * Item can be dragged downward.
     *
     * @see #getMoveFlags(RecyclerView, RecyclerView.ViewHolder)
     */
    int DIRECTION_DOWN = 0x02;
    /**
     * Item can slide to the left.
     *
     */
    int DIRECTION_LEFT = 0x04;
    /**
     * Item can be sled to the right.
     *
     */
    int DIRECTION_RIGHT = 0x08;

    /**
     * Get drag and drop flag.
     *
     * @return item drag support flag.
     */
    int getMoveFlags(RecyclerView parent, RecyclerView.ViewHolder viewHolder);

    /**
     * Get slide flag.
     *
     * @return item slide support flag.
     */
    int getSwipeFlags(RecyclerView parent, RecyclerView.ViewHolder viewHolder);

}
