/*
 * Configures RecyclerView item dragging and swiping by forwarding every setter and getter to a
 * TouchHelperDelegate. That same object is handed to ItemTouchHelper as its callback, so settings
 * changed here reach the callback the helper consults.
 */
package com.yanzhenjie.recyclerview.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * ItemTouchHelper whose drag, swipe and listeners can be configured.
 */
public class ItemTouchCallback extends ItemTouchHelper {

    private TouchHelperDelegate touchHelper;

    public ItemTouchCallback() {
        this(new TouchHelperDelegate());
    }

    /**
     * This private constructor lets one delegate instance be both passed to super and kept in a
     * field. The public constructor cannot create it, pass it to super and store it all in one
     * step.
     */
    private ItemTouchCallback(TouchHelperDelegate touchHelperDelegate) {
        super(touchHelperDelegate);
        this.touchHelper = touchHelperDelegate;
    }

    public void setMoveListener(ItemMoveListener moveListener) {
        touchHelper.setMoveListener(moveListener);
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        touchHelper.setItemViewSwipeEnabled(enabled);
    }

    public ItemMoveListener getMoveListener() {
        return touchHelper.getMoveListener();
    }

    public ItemDirections getItemDirections() {
        return touchHelper.getItemDirections();
    }

    public ItemStateListener getStateListener() {
        return touchHelper.getStateListener();
    }

    public boolean isItemViewSwipeEnabled() {
        return touchHelper.isItemViewSwipeEnabled();
    }

    public boolean isLongPressDragEnabled() {
        return touchHelper.isLongPressDragEnabled();
    }

    public void setItemDirections(ItemDirections itemDirections) {
        touchHelper.setItemDirections(itemDirections);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        touchHelper.setLongPressDragEnabled(enabled);
    }

    public void setStateListener(ItemStateListener stateListener) {
        touchHelper.setStateListener(stateListener);
    }

}
