/*
 * The outcome for a job that failed with any Throwable other than RejectedValueException. The
 * error is kept as-is, and the payload, taken from ThunkOutcomeUtil, is null, which routes it to
 * NullPayloadRejectedUpdate.
 */
package feed.events;

/* default */ class RejectedErrorThunkOutcome implements AsyncThunk.ThunkOutcome {
  final AsyncThunk owner;
  final Throwable error;
  final AsyncThunk.ThunkRequest request;

  RejectedErrorThunkOutcome(final AsyncThunk owner, final Throwable error, final AsyncThunk.ThunkRequest request) {
    this.owner = owner;
    this.error = error;
    this.request = request;
  }

  @Override
  public AsyncThunk.ThunkRequest getRequest() {
    return this.request;
  }

  @Override
  public Object getError() {
    return this.error;
  }

  @Override
  public Object getPayload() {
    return ThunkOutcomeUtil.thunkPayloadOf(this);
  }
}
