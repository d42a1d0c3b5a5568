/*
 * Stand-in for the SwipeRecyclerView touch callback that the vendored ItemTouchCallback hands its settings to (the
 * served 1.3.2 has it as ItemTouchHelperCallback, with its own listener types): drag and swipe flags come from the
 * ItemDirections, moves and swipes go to the ItemMoveListener, state changes to the ItemStateListener.
 */
package com.yanzhenjie.recyclerview.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TouchHelperDelegate extends ItemTouchHelper.Callback {

    private ItemMoveListener moveListener;
    private ItemStateListener stateListener;
    private ItemDirections itemDirections;
    private boolean itemViewSwipeEnabled;
    private boolean longPressDragEnabled;

    public void setMoveListener(ItemMoveListener moveListener) { this.moveListener = moveListener; }
    public ItemMoveListener getMoveListener() { return moveListener; }
    public void setStateListener(ItemStateListener stateListener) { this.stateListener = stateListener; }
    public ItemStateListener getStateListener() { return stateListener; }
    public void setItemDirections(ItemDirections itemDirections) { this.itemDirections = itemDirections; }
    public ItemDirections getItemDirections() { return itemDirections; }
    public void setItemViewSwipeEnabled(boolean enabled) { itemViewSwipeEnabled = enabled; }
    @Override public boolean isItemViewSwipeEnabled() { return itemViewSwipeEnabled; }
    public void setLongPressDragEnabled(boolean enabled) { longPressDragEnabled = enabled; }
    @Override public boolean isLongPressDragEnabled() { return longPressDragEnabled; }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (itemDirections == null) return 0;
        return makeMovementFlags(itemDirections.getMoveFlags(recyclerView, viewHolder),
                itemDirections.getSwipeFlags(recyclerView, viewHolder));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return moveListener != null && moveListener.onMove(source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (moveListener != null) moveListener.onSwiped(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (stateListener != null && viewHolder != null) stateListener.onStateChanged(viewHolder, actionState);
    }
}
