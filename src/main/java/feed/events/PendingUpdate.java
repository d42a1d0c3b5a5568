/*
 * The first update execute emits. It exposes the request, takes its type from the constructor
 * string that AsyncThunk sets to the name plus "/pending", and gets a null payload through
 * PendingOutcomeUtil.
 */
package feed.events;

/* default */ class PendingUpdate implements AsyncThunk.PendingOutcome {
  final AsyncThunk owner;
  final AsyncThunk.ThunkRequest request;
  final String requestId;

  PendingUpdate(final AsyncThunk owner, final AsyncThunk.ThunkRequest request, final String requestId) {
    this.owner = owner;
    this.request = request;
    this.requestId = requestId;
  }

  @Override
  public AsyncThunk.ThunkRequest getRequest() {
    return this.request;
  }

  @Override
  public String getType() {
    return this.requestId;
  }

  @Override
  public Object getPayload() {
    return PendingOutcomeUtil.pendingPayloadOf(this);
  }
}
