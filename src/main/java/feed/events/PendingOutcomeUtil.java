/*
 * Returns null for any pending outcome, so pending updates carry no payload.
 */
package feed.events;

public final class PendingOutcomeUtil {
  public static Object pendingPayloadOf(AsyncThunk.PendingOutcome error) { return null; }
}
