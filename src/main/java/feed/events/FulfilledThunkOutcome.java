/*
 * A plain holder for a successful job result and the request that started it. execute builds one
 * per success and hands it to fulfilledFactory, which wraps it in FulfilledUpdate.
 */
package feed.events;

/* default */ class FulfilledThunkOutcome implements AsyncThunk.FulfilledOutcome {
  final AsyncThunk owner;
  final Object value;
  final AsyncThunk.ThunkRequest request;

  FulfilledThunkOutcome(final AsyncThunk owner, final Object value, final AsyncThunk.ThunkRequest request) {
    this.owner = owner;
    this.value = value;
    this.request = request;
  }

  @Override
  public AsyncThunk.ThunkRequest getRequest() {
    return this.request;
  }

  @Override
  public Object getPayload() {
    return value;
  }
}
