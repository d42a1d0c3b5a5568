/*
 * Carries the details of one change to an observable list: the kind of change, the removed and
 * added items, and where they start. The owner fills in one instance, dispatches it and then
 * clears it, so the two item lists are emptied and refilled rather than replaced.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.framework.ICleanable;

import java.util.ArrayList;
import java.util.List;

public final class CollectionChangedEventArgs<E> implements ICleanable {
    public enum Action {
        Add,
        Remove,
        Replace,
        Reset
    }

    private final List<E> oldItems = new ArrayList<>();
    private final List<E> newItems = new ArrayList<>();
    /**
     * Package-private so the collection in this package can set the action and indexes directly;
     * it is null after clear.
     */
    Action action;
    /**
     * -1 marks an index that the current action does not use; a Reset, for example, leaves both
     * indexes at -1.
     */
    int oldIndex = -1;
    int newIndex = -1;

    @Override
    public void clear() {
        oldItems.clear();
        newItems.clear();
        action = null;
        oldIndex = newIndex = -1;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final CollectionChangedEventArgs that = (CollectionChangedEventArgs) o;

        if (oldIndex != that.oldIndex || newIndex != that.newIndex)
            return false;
        if (!oldItems.equals(that.oldItems))
            return false;
        if (!newItems.equals(that.newItems))
            return false;
        return action == that.action;
    }

    public final Action getAction() {
        return action;
    }

    public final int getNewIndex() {
        return newIndex;
    }

    /**
     * Returns the live list rather than a copy, so its contents vanish once the owner clears these
     * args after dispatch.
     */
    public final List<E> getNewItems() {
        return newItems;
    }

    public final int getOldIndex() {
        return oldIndex;
    }

    public final List<E> getOldItems() {
        return oldItems;
    }

    @Override
    public int hashCode() {
        int result = oldItems.hashCode();
        result = 31 * result + newItems.hashCode();
        result = 31 * result + action.hashCode();
        result = 31 * result + oldIndex;
        result = 31 * result + newIndex;
        return result;
    }

    @Override
    public String toString() {
        return "CollectionChangedEventArgs{" +
                "oldItems=" + oldItems +
                ", newItems=" + newItems +
                ", action=" + action +
                ", oldIndex=" + oldIndex +
                ", newIndex=" + newIndex +
                '}';
    }
}
