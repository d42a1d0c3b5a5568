/*
 * Public face over DataRepositoryService. The constructor copies the reducer list and passes it up
 * together with the start state and the processor. updates and getState then expose the inherited
 * processor and current state without adding any logic of their own.
 */
package app.account.update;

import io.reactivex.rxjava3.processors.BehaviorProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's state store: folds every update through the reducers and publishes each new state
 * together with the update that made it (see DataRepositoryService).
 */
public class DataStore<T> extends DataRepositoryService<T> {

    /** A reducer step, as the price session's store lists them. */
    public interface Applier<U> extends DataRepositoryService.Reducer<U> {
    }

    public DataStore(T initialValue, List<? extends Reducer<T>> reducers, BehaviorProcessor<Update<T>> processor) {
        // The ArrayList copy means later additions or removals on the caller's list do not change
        // the store's reducers.
        super(initialValue, new ArrayList<>(reducers), processor);
    }

    /** Each state with the update that made it; the latest one is the current value. */
    public BehaviorProcessor<Update<T>> updates() {
        // A BehaviorProcessor replays its latest item to each new subscriber, so a late subscriber
        // gets the current state and its update at once.
        return getProcessor();
    }

    public T getState() {
        return getCurrentState();
    }
}
