/*
 * Gives disposable objects a shared base whose close() runs dispose(), so they work in
 * try-with-resources. It also offers static helpers that dispose a single object, or each element
 * of a List, SparseArray or Map, skipping null elements.
 */
package com.ixvevio.core.framework;

import android.util.SparseArray;

import java.util.List;
import java.util.Map;

/**
 * Base class for {@link IDisposable} objects, with helpers to dispose single objects and collections of them
 */
public abstract class DisposableBase implements IDisposable {
    public static void tryDispose(final IDisposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public static <T extends IDisposable> void tryDispose(final List<T> disposables) {
        for (int i = 0, size = disposables.size(); i < size; i++) {
            final T disposable = disposables.get(i);
            tryDispose(disposable);
        }
        // Clearing after the loop leaves the caller with an empty collection, so no disposed
        // element can be reached or disposed again through it.
        disposables.clear();
    }

    public static <T extends IDisposable> void tryDispose(final SparseArray<T> disposables) {
        for (int i = 0, size = disposables.size(); i < size; i++) {
            final T disposable = disposables.valueAt(i);
            tryDispose(disposable);
        }
        disposables.clear();
    }

    public static <T extends IDisposable> void tryDispose(final Map<?, T> disposables) {
        for (final T disposable : disposables.values()) {
            tryDispose(disposable);
        }
        disposables.clear();
    }

    @Override
    public final void close() throws Exception {
        dispose();
    }
}
