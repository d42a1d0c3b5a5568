/*
 * Keeps a read-only list that mirrors an observable source list, holding the projection of each
 * source item at the same position. It registers itself as an observer of the source and replays
 * each Add, Remove, Replace or Reset onto its own contents through the parent class's methods,
 * which in turn notify its own observers. Every public mutator throws, so the source is the only
 * way to change its contents.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.common.Func1;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.util.Collection;
import java.util.List;

public final class ProjectionCollection<T, TSource> extends ObservableCollection<T> implements ICollectionObserver<TSource> {
    private final Func1<TSource, T> projection;
    /**
     * Null when no source is attached; it changes only through setSourceCollection.
     */
    private ObservableCollection<TSource> sourceCollection;

    public ProjectionCollection(final Func1<TSource, T> projectionFunc) {
        Guard.notNull(projectionFunc, "projectionFunc");

        projection = projectionFunc;
    }

    public ProjectionCollection(final ObservableCollection<TSource> sourceCollection, final Func1<TSource, T> projectionFunc) {
        this(projectionFunc);

        setSourceCollection(sourceCollection);
    }

    @Override
    public void add(final int location, final T object) {
        // Internal updates avoid these throwing overrides by calling the parent class's versions
        // through super.
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean add(final T object) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(final int location, final Collection<? extends T> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(final Collection<? extends T> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("This collection is read only");
    }

    public final ObservableCollection<TSource> getSourceCollection() {
        return sourceCollection;
    }

    @Override
    public void onCollectionChanged(
            final ObservableCollection<TSource> collection, final CollectionChangedEventArgs<TSource> args) throws Exception {
        switch (args.getAction()) {
            case Add:
                final List<T> list = ListUtil.select(args.getNewItems(), projection);
                // Projected items go in at the source's newIndex, so positions keep matching the
                // source one for one.
                super.addAll(args.getNewIndex(), list);
                break;
            case Remove:
                final int oldIndex = args.getOldIndex();
                // The removed span starts at oldIndex and is as long as the old-items list; a
                // source removeRange from 2 to 5 removes projected slots 2, 3 and 4.
                super.removeRange(oldIndex, oldIndex + args.getOldItems().size());
                break;
            case Replace:
                // A single-item Replace maps to set(); otherwise the old range is removed and the
                // projected new items are inserted at the same index.
                final int replaceIndex = args.getOldIndex();
                final int oldCount = args.getOldItems().size();
                if (oldCount == 1 && args.getNewItems().size() == 1) {
                    // A source set at index 4 arrives with one old and one new item, so only slot
                    // 4 is projected again.
                    super.set(replaceIndex, projection.func(args.getNewItems().get(0)));
                } else {
                    // A source setAll that swaps three items for two removes slots 0 to 2, then
                    // inserts two projected items at 0; a source that was empty gives an empty
                    // removal range.
                    super.removeRange(replaceIndex, replaceIndex + oldCount);
                    super.addAll(replaceIndex, ListUtil.select(args.getNewItems(), projection));
                }
                break;
            case Reset:
                // Reset empties the whole projection, matching the source's clear.
                super.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public T remove(final int location) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean remove(final Object object) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    protected void removeRange(final int fromIndex, final int toIndex) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public T set(final int location, final T object) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean setAll(final Collection<? extends T> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean setAll(final List<? extends T> collection, final Predicate<? super T> predicate) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    public final void setSourceCollection(final ObservableCollection<TSource> value) {
        final ObservableCollection<TSource> old = this.sourceCollection;
        if (old == value) {
            return;
        }
        if (old != null) {
            // Unsubscribes before clearing so that no further changes from the old source land in
            // this list.
            old.removeObserver(this);
            super.clear();
        }

        this.sourceCollection = value;

        if (value != null) {
            // Existing source items are projected first, so the list matches the source before
            // change events start to arrive.
            super.addAll(ListUtil.select(value, projection));
            this.sourceCollection.addObserver(this);
        }
    }
}
