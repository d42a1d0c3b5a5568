/*
 * The outcome for a job that failed with RejectedValueException. The exception's value becomes the
 * payload and getError is null. A null value sends it to NullPayloadRejectedUpdate, and any other
 * value sends it to RejectedUpdate.
 */
package feed.events;

/* default */ class RejectedValueThunkOutcome implements AsyncThunk.ThunkOutcome {
  final AsyncThunk owner;
  final AsyncThunk.RejectedValueException rejection;
  final AsyncThunk.ThunkRequest request;

  RejectedValueThunkOutcome(final AsyncThunk owner, final AsyncThunk.RejectedValueException rejection, final AsyncThunk.ThunkRequest request) {
    this.owner = owner;
    this.rejection = rejection;
    this.request = request;
  }

  @Override
  public AsyncThunk.ThunkRequest getRequest() {
    return this.request;
  }

  @Override
  public Object getError() {
    return null;
  }

  @Override
  public Object getPayload() {
    return rejection.getValue();
  }
}
