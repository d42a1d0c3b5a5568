/*
 * The rejected update chosen when the outcome has a null payload. Its payload is always null, its
 * error value is the outcome's getError (the Throwable, for a plain failure), and its type is the
 * given string, which AsyncThunk ends with "/rejected".
 */
package feed.events;

/* default */ class NullPayloadRejectedUpdate implements AsyncThunk.RejectedOutcome {
  final AsyncThunk owner;
  final AsyncThunk.ThunkOutcome outcome;
  final String requestId;

  NullPayloadRejectedUpdate(final AsyncThunk owner, final AsyncThunk.ThunkOutcome outcome, final String requestId) {
    this.owner = owner;
    this.outcome = outcome;
    this.requestId = requestId;
  }

  @Override
  public AsyncThunk.ThunkRequest getRequest() {
    return this.outcome.getRequest();
  }

  @Override
  public Object getErrorValue() {
    return outcome.getError();
  }

  @Override
  public String getType() {
    return this.requestId;
  }

  @Override
  public Object getPayload() {
    return null;
  }
}
