/*
 * Holds the request id and argument of one execute subscription. The same instance is shared by
 * the pending, fulfilled and rejected updates, so their getRequest results match.
 */
package feed.events;

/* default */ class PendingThunkRequest implements AsyncThunk.ThunkRequest {
  final AsyncThunk owner;
  final String requestId;
  final Object argument;

  PendingThunkRequest(final AsyncThunk owner, final String requestId, final Object argument) {
    this.owner = owner;
    this.requestId = requestId;
    this.argument = argument;
  }

  @Override
  public String getRequestId() {
    return this.requestId;
  }

  @Override
  public Object getArgument() {
    return this.argument;
  }
}
