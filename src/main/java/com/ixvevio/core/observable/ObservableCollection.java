/*
 * Wraps ArrayList so that each change to its contents is reported to registered observers after
 * the change has been made. Each mutating override fills one shared event-args object with the
 * action, the indexes and the affected items, dispatches it through notifyObservers, and clears it
 * in a finally block. Observers sit in a separate list guarded by the collection's own monitor,
 * and dispatch runs over a snapshot taken under that monitor. removeAll and retainAll send one
 * single-item Remove per element they take out, not one event for the batch.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.observable.CollectionChangedEventArgs.Action;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ObservableCollection<E> extends ArrayList<E> {
    private final ArrayList<ICollectionObserver<E>> observers = new ArrayList<>();
    /**
     * Reused for every notification instead of allocating one per change, so observers must copy
     * whatever they need before their callback returns, because the fields are cleared right
     * after.
     */
    private final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<>();

    public ObservableCollection() {
    }

    public ObservableCollection(final int capacity) {
        super(capacity);
    }

    public ObservableCollection(final Collection<? extends E> c) {
        super(c);
    }

    @Override
    public void add(final int index, final E element) {
        super.add(index, element);
        notifyAdd(element, index);
    }

    @Override
    public boolean add(final E object) {
        // Captured before the add so that newIndex names the slot the element lands in; with three
        // elements, the index is 3.
        final int index = size();
        super.add(object);

        notifyAdd(object, index);

        return true;
    }

    private void notifyAdd(final E object, final int index) {
        try {
            eventArgs.action = Action.Add;
            eventArgs.newIndex = index;
            eventArgs.getNewItems().add(object);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    @Override
    public boolean addAll(final int index, final Collection<? extends E> collection) {
        // An empty collection leaves the list unchanged, so no Add is sent for it.
        final boolean modified = super.addAll(index, collection);
        if (modified)
            notifyAddAll(collection, index);

        return modified;
    }

    private void notifyAddAll(final Collection<? extends E> collection, final int index) {
        try {
            eventArgs.action = Action.Add;
            eventArgs.newIndex = index;
            eventArgs.getNewItems().addAll(collection);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    @Override
    public boolean addAll(final Collection<? extends E> collection) {
        final int index = size();
        final boolean modified = super.addAll(collection);
        if (modified)
            notifyAddAll(collection, index);

        return modified;
    }

    public final void addObserver(final ICollectionObserver<E> observer) {
        if (observer == null)
            throw new NullPointerException("observer == null");

        synchronized (this) {
            // The observer list is changed only while holding this monitor, the same one
            // notifyObservers takes for its snapshot.
            ListUtil.safeAddExact(observers, observer);
        }
    }

    @Override
    public void clear() {
        try {
            eventArgs.action = Action.Reset;
            // Old items are copied before super.clear empties the list; the Reset carries them
            // with both indexes left at -1.
            for (final E e : this)
                eventArgs.getOldItems().add(e);

            super.clear();
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    @Override
    public E remove(final int index) {
        return removeAt(index);
    }

    @Override
    public boolean remove(final Object object) {
        final int index = indexOf(object);
        if (index >= 0) {
            removeAt(index);
            return true;
        }

        return false;
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        // A hash set gives constant-time membership checks for each element, based on the equals
        // and hashCode of the given items.
        final Set<?> set = new HashSet<>(collection);
        // Walks from the end so that removing an element does not shift the positions still to be
        // visited; each match is removed and reported as its own single-item Remove.
        for (int i = size() - 1; i >= 0; i--) {
            final E object = get(i);
            if (set.contains(object)) {
                removeElement(object);
            }
        }
        return true;
    }

    public final synchronized void removeObserver(final ICollectionObserver<E> observer) {
        observers.remove(observer);
    }

    @Override
    protected void removeRange(final int fromIndex, final int toIndex) {
        try {
            eventArgs.action = Action.Remove;
            eventArgs.oldIndex = fromIndex;

            final List<E> oldItems = eventArgs.getOldItems();

            // Items in the half-open range are gathered before removal; removing from 2 to 5
            // reports three old items at oldIndex 2.
            for (int i = fromIndex; i < toIndex; i++) {
                oldItems.add(get(i));
            }

            super.removeRange(fromIndex, toIndex);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        final Set<?> set = new HashSet<>(collection);

        for (int i = size() - 1; i >= 0; i--) {
            final E object = get(i);
            if (!set.contains(object)) {
                removeElement(object);
            }
        }

        return true;
    }

    @Override
    public E set(final int index, final E object) {
        final E old = super.set(index, object);
        try {
            // A Replace from set carries exactly one old and one new item at oldIndex, with
            // newIndex left at -1.
            eventArgs.action = Action.Replace;
            eventArgs.oldIndex = index;
            eventArgs.getOldItems().add(old);
            eventArgs.getNewItems().add(object);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }

        return old;
    }

    public boolean setAll(final Collection<? extends E> collection) {
        try {
            eventArgs.action = Action.Replace;
            eventArgs.oldIndex = 0;
            // The whole previous content is reported as replaced from position 0, together with
            // the whole new content, so observers see the list swapped in one event.
            eventArgs.getOldItems().addAll(this);

            super.clear();
            final boolean modified = super.addAll(collection);

            eventArgs.getNewItems().addAll(this);
            eventArgs.newIndex = 0;
            notifyObservers(eventArgs);

            return modified;
        } finally {
            eventArgs.clear();
        }
    }

    public boolean setAll(final List<? extends E> collection, final Predicate<? super E> predicate) {
        try {
            eventArgs.action = Action.Replace;
            eventArgs.oldIndex = 0;
            eventArgs.getOldItems().addAll(this);

            super.clear();

            final int newCount = collection.size();
            for (int i = 0; i < newCount; i++) {
                final E newItem = collection.get(i);
                // Only items the predicate selects are copied in, and skipped items never appear
                // in the new-items list.
                if (predicate.select(newItem)) {
                    super.add(newItem);
                }
            }


            eventArgs.getNewItems().addAll(this);
            eventArgs.newIndex = 0;
            notifyObservers(eventArgs);

            return true;
        } finally {
            eventArgs.clear();
        }
    }

    private E removeAt(final int index) {
        final E old = super.remove(index);
        try {
            eventArgs.action = Action.Remove;
            eventArgs.oldIndex = index;
            eventArgs.getOldItems().add(old);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }

        return old;
    }

    private boolean removeElement(final Object object) {
        // Finds the position by equals and removes through removeAt so the removal is reported;
        // returns false when nothing matches.
        final int index = indexOf(object);
        if (index >= 0) {
            removeAt(index);
            return true;
        }

        return false;
    }

    private void notifyObservers(final CollectionChangedEventArgs<E> args) {
        final int length;
        final ICollectionObserver<E>[] snapshot;
        // copy observers so callbacks run outside the lock
        synchronized (this) {
            length = observers.size();
            snapshot = new ICollectionObserver[length];
            observers.toArray(snapshot);
        }
        // An exception from one observer is logged and the loop moves on, so later observers are
        // still called; observers added or removed during dispatch take effect from the next
        // change.
        for (int i = 0; i < length; i++) {
            try {
                snapshot[i].onCollectionChanged(this, args);
            } catch (final Exception ex) {
                IxveVioDebugLogger.instance().handleException(ex);
            }
        }
    }
}
