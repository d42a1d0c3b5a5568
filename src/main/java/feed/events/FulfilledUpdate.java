/*
 * A fulfilled update that forwards its request and payload to the wrapped outcome. Its type is the
 * third constructor argument, which AsyncThunk sets to the base name plus "/fulfilled".
 */
package feed.events;

/* default */ class FulfilledUpdate implements AsyncThunk.PromiseOutcome, AsyncThunk.FulfilledOutcome {
  final AsyncThunk owner;
  final AsyncThunk.FulfilledOutcome outcome;
  final String requestId;

  FulfilledUpdate(final AsyncThunk owner, final AsyncThunk.FulfilledOutcome outcome, final String requestId) {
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
}
