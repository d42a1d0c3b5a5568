/*
 * Runs an asynchronous job and reports its life cycle as a stream of updates. When the flowable
 * from execute is subscribed, it emits a pending update, then one fulfilled or rejected update
 * once the job's Single ends, then completes. The three UpdateFactory fields are built once in the
 * constructor from a base name, and they turn request and outcome objects into updates whose type
 * string is that name plus "/pending", "/fulfilled" or "/rejected". Every update from one
 * subscription shares the same request object, so consumers can pair them up. A failure takes the
 * rejected-value path only if the runner signals RejectedValueException.
 */
package feed.events;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import lombok.Data;

import java.util.UUID;
import java.util.function.BiFunction;

@SuppressWarnings("unchecked")
public class AsyncThunk<Param, Return, Extra> {
  /**
   * The job to run. It receives the argument and a Config holding the request id and the extra
   * value, and it reports success or failure through its Single.
   */
  private final BiFunction<Param, Config<Extra>, Single<Return>> runner;

  private final UpdateFactory<ThunkRequest<Param>, PendingOutcome<Param>> pendingFactory;
  private final UpdateFactory<FulfilledOutcome<Param, Return>, PromiseOutcome<Param, Return>> fulfilledFactory;
  private final UpdateFactory<ThunkOutcome<Param, ?, ?>, RejectedOutcome<Param>> rejectedFactory;

  public AsyncThunk(final String name, final BiFunction<Param, Config<Extra>, Single<Return>> runner) {
    this.runner = runner;
    // Example: the name "orders/load" gives "orders/load/pending". That one string is both the
    // factory's match key and what the built update's getType returns, so
    // pendingFactory().matches(...) recognises these updates.
    final var pendingActionType = name + "/pending";
    final var fulfilledActionType = name + "/fulfilled";
    final var rejectedActionType = name + "/rejected";

    this.pendingFactory = UpdateFactory.fromFunction(pendingActionType, a -> new PendingUpdate(this, a, pendingActionType));
    this.fulfilledFactory = UpdateFactory.fromFunction(fulfilledActionType, a -> new FulfilledUpdate(this, a, fulfilledActionType));
    this.rejectedFactory = UpdateFactory.fromFunction(rejectedActionType, a -> {
      // A RejectedValueThunkOutcome carries the exception's value as its payload. A
      // RejectedErrorThunkOutcome gets its payload from ThunkOutcomeUtil.thunkPayloadOf, which
      // returns null, so plain errors and null rejected values both end up in
      // NullPayloadRejectedUpdate.
      if (a.getPayload() != null) {
        return new RejectedUpdate(this, a, rejectedActionType);
      } else {
        return new NullPayloadRejectedUpdate(this, a, rejectedActionType);
      }
    });
  }

  public UpdateFactory<ThunkRequest<Param>, PendingOutcome<Param>> pendingFactory() {
    return this.pendingFactory;
  }

  public UpdateFactory<ThunkOutcome<Param, ?, ?>, RejectedOutcome<Param>> rejectedFactory() {
    return this.rejectedFactory;
  }

  public UpdateFactory<FulfilledOutcome<Param, Return>, PromiseOutcome<Param, Return>> fulfilledFactory() {
    return this.fulfilledFactory;
  }

  public Flowable<Update<?>> execute(Param arg, Extra extra) {
    // The lambda runs once per subscriber, so each subscription reruns the job under a new UUID
    // request id. BUFFER holds the emitted updates until downstream requests them.
    return Flowable.create(sub -> {
      final String requestId = UUID.randomUUID().toString();
      final var request = new PendingThunkRequest(this, requestId, arg);
      sub.onNext(this.pendingFactory.apply(request));

      // setDisposable ties the job's Single subscription to this flowable, so cancelling
      // downstream disposes the running job.
      sub.setDisposable(this.runner.apply(arg, new Config<>(requestId, extra))
              .subscribe((result, err) -> {
                // The BiConsumer gets a non-null result on success, and a null result plus the
                // error on failure, because a Single cannot succeed with null.
                if (result != null) {
                  sub.onNext(this.fulfilledFactory.apply(new FulfilledThunkOutcome(this, result, request)));
                } else {
                  // A runner that wants a chosen value in the rejected update fails with
                  // RejectedValueException. Any other Throwable is kept as the outcome's error.
                  if (err instanceof RejectedValueException) {
                    final var rej = (RejectedValueException) err;
                    sub.onNext(this.rejectedFactory.apply(new RejectedValueThunkOutcome(this, rej, request)));
                  } else {
                    sub.onNext(this.rejectedFactory.apply(new RejectedErrorThunkOutcome(this, err, request)));
                  }
                }
                // Completion follows the one terminal update, whichever branch ran.
                sub.onComplete();
              }));
    }, BackpressureStrategy.BUFFER);
  }

  /**
   * A checked exception that carries any object as the rejection value. execute passes it into
   * RejectedValueThunkOutcome, whose payload is getValue().
   */
  public static class RejectedValueException extends Exception {
    private final Object value;

    public RejectedValueException(final Object value) {
      this.value = value;
    }

    public Object getValue() {
      return value;
    }
  }

  @Data
  public static final class Config<Extra> {
    private final String requestId;
    private final Extra extra;
  }

  public interface ThunkRequest<T> {
    String getRequestId();

    T getArgument();
  }

  public interface FulfilledOutcome<ThunkArg, R> {
    ThunkRequest<ThunkArg> getRequest();
    R getPayload();
  }

  /**
   * The raw result handed to rejectedFactory. The factory picks the update class by whether
   * getPayload is null.
   */
  public interface ThunkOutcome<ThunkArg, Err, Payload> {
    ThunkRequest<ThunkArg> getRequest();
    Err getError();
    Payload getPayload();
  }

  public interface PendingOutcome<ThunkArg> extends Update<Object> {
    ThunkRequest<ThunkArg> getRequest();

    @Override
    Object getPayload();
  }

  public interface PromiseOutcome<ThunkArg, PromiseResult> extends Update<PromiseResult> {
    ThunkRequest<ThunkArg> getRequest();
  }

  public interface RejectedOutcome<ThunkArg> extends Update<Object> {
    ThunkRequest<ThunkArg> getRequest();
    Object getErrorValue();
  }

  public static class RejectedMarker {
    public String name() { return "Rejected"; }
  }

  /**
   * A rejected update with a non-null payload. Its error is the shared REJECTED_MARKER, not the
   * failure itself.
   */
  public interface RejectedThunkResult<ThunkArg, RejectedValue> extends RejectedOutcome<ThunkArg> {
    RejectedMarker REJECTED_MARKER = new RejectedMarker();
    RejectedMarker getError();

    @Override
    Object getErrorValue();

    @Override
    RejectedValue getPayload();
  }
}
