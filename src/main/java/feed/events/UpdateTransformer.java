/*
 * Implementations supply transform; callers use handle, which by default passes straight to it.
 */
package feed.events;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Source side of a reducer: turns the stream of received updates, or its own inputs, into the
 * updates it contributes to the store.
 */
public interface UpdateTransformer {

    Flowable<? extends Update<?>> transform(Flowable<? extends Update<?>> upstream);

    /** The updates this transformer contributes, given the store's stream of updates. */
    default Flowable<? extends Update<?>> handle(Flowable<? extends Update<?>> upstream) {
        // Overriding handle lets an implementation wrap transform; without an override, both
        // return the same stream.
        return transform(upstream);
    }
}
