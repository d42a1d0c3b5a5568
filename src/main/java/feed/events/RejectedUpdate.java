/*
 * The rejected update used when the outcome has a non-null payload; within execute, that is a
 * RejectedValueException's value. Request and payload come from the wrapped outcome, and the type
 * is the "/rejected" string passed in. getError and getErrorValue both resolve through
 * RejectedResultUtil to the shared marker.
 */
package feed.events;

/* default */ class RejectedUpdate implements AsyncThunk.RejectedThunkResult {
  final AsyncThunk owner;
  final AsyncThunk.ThunkOutcome outcome;
  final String requestId;

  RejectedUpdate(final AsyncThunk owner, final AsyncThunk.ThunkOutcome outcome, final String requestId) {
    this.owner = owner;
    this.outcome = outcome;
    this.requestId = requestId;
  }

  @Override
  public AsyncThunk.ThunkRequest getRequest() {
    return this.outcome.getRequest();
  }

  @Override
  public Object getPayload() {
    return this.outcome.getPayload();
  }

  @Override
  public String getType() {
    return this.requestId;
  }

  @Override
  public AsyncThunk.RejectedMarker getError() {
    return RejectedResultUtil.rejectedMarkerOf(this);
  }

  @Override
  public Object getErrorValue() {
    return RejectedResultUtil.errorOf(this);
  }
}
