/*
 * Keeps a state value of type T that is rebuilt by passing each incoming feed update through an
 * ordered list of reducers, and republishes every result with its triggering action through a
 * BehaviorProcessor. Construction runs the reducers once over the initial value with a NoopAction
 * and publishes that seed, so a subscriber gets a current state as soon as it attaches. As a
 * subscriber it pulls updates one at a time, requesting the next only after the previous one has
 * been reduced and published. Completion and errors from upstream go straight to the processor,
 * and downstream subscribers attach to the processor itself.
 */
package app.account.update;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.processors.BehaviorProcessor;
import io.reactivex.rxjava3.subscribers.DefaultSubscriber;

import feed.events.UpdateTransformer2;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public class DataRepositoryService<T>
        extends DefaultSubscriber<feed.events.Update<?>>
        implements FlowableSubscriber<feed.events.Update<?>>, Publisher<DataRepositoryService.Update<T>>
{
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(DataRepositoryService.class);
    private final List<Reducer<T>> reducers;
    private final BehaviorProcessor<Update<T>> processor;
    private T state;

    public DataRepositoryService(T initialValue, List<Reducer<T>> reducers,
                     BehaviorProcessor<Update<T>> processor) {

        // Copies the list, so later changes to the caller's list do not alter the reducer chain.
        this.reducers = new ArrayList<>(reducers);
        final feed.events.Update<?> noopAction = new NoopAction();
        // apply the reducers to the initial value
        T state = initialValue;
        for (Reducer<T> reducer : reducers) {
            // A reducer that throws is logged and skipped, and the state from the previous reducer
            // carries on to the next one.
            try {
                state = reducer.getReducer().transform(state, noopAction);
            } catch (Exception e) {
                LOG.error("error on reducer", e);
            }
        }
        this.processor = processor;
        // Publishing the seed before any update arrives gives the BehaviorProcessor a value to
        // replay to every new subscriber.
        processor.onNext(new Update<>(state, noopAction));
        this.state = state;
    }

    @Override
    public void onNext(feed.events.Update<?> action) {
        // Reduces into a local and assigns the field only after the whole chain has run, so state
        // never holds a partly reduced value.
        T value = state;
        for (Reducer<T> reducer : reducers) {
            try {
                value = reducer.getReducer().transform(value, action);
            } catch (Exception e) {
                LOG.error("error on reducer", e);
            }
        }
        state = value;
        processor.onNext(new Update<>(value, action));
        // Asks for exactly one more update after publishing; together with the single request in
        // onStart, at most one update is outstanding at a time.
        request(1);
    }

    public BehaviorProcessor<Update<T>> getProcessor() {
        return processor;
    }

    @Override
    public void onComplete() {
        processor.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        processor.onError(t);
    }

    @Override
    protected void onStart() {
        // Opens the one-at-a-time demand that onNext keeps renewing; without it no update would be
        // delivered.
        request(1);
    }

    public void subscribe(Subscriber<? super Update<T>> s) {
        processor.subscribe(s);
    }

    /**
     * Reads the last value published, or the last reduced state once the processor has terminated.
     */
    public T getCurrentState() {
        Update<T> current = processor.getValue();
        return current != null ? current.getState() : state;
    }

    /**
     * Pairs a reduced state with the action that produced it; equality and hashing cover both
     * fields and accept nulls.
     */
    public static final class Update<U> {
        private final U state;
        private final feed.events.Update<?> action;

        public Update(U state_, feed.events.Update<?> action_) {
            state = state_;
            action = action_;
        }

        public feed.events.Update<?> getAction() {
            return action;
        }

        public U getState() {
            return state;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Update)) return false;
            Update<?> other = (Update<?>) o;
            U this$state = getState();
            Object other$state = other.getState();
            if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
            feed.events.Update<?> this$action = getAction();
            Object other$action = other.getAction();
            if (this$action == null ? other$action != null : !this$action.equals(other$action))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            U $state = getState();
            // Example: a null state and a null action give 59 + 43 = 102, then 102 * 59 + 43 =
            // 6061.
            int result = 59 + ($state == null ? 43 : $state.hashCode());
            feed.events.Update<?> $action = getAction();
            result = result * 59 + ($action == null ? 43 : $action.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "DataRepositoryService.Update(state=" + getState() + ", action=" + getAction() + ")";
        }
    }

    /**
     * Action passed to every reducer during construction; its fixed type and payload strings let a
     * reducer tell it apart from feed updates.
     */
    public static class NoopAction implements feed.events.Update<String> {

        @Override
        public String getType() {
            return "_____NoopAction_____";
        }

        @Override
        public String getPayload() {
            return "NOOOOOOP";
        }
    }


    /**
     * Supplies the transformer that both the constructor and onNext call with the current state
     * and an action.
     */
    public interface Reducer<U> {
        UpdateTransformer2<U> getReducer();
    }
}
