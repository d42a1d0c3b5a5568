/*
 * Returns null whatever rejected outcome it is given.
 */
package feed.events;

public final class RejectedOutcomeUtil {
  public static Object rejectedPayloadOf(AsyncThunk.RejectedOutcome error) { return null; }
}
