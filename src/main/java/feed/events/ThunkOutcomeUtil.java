/*
 * Returns null for any outcome. RejectedErrorThunkOutcome takes its payload from here.
 */
package feed.events;

public final class ThunkOutcomeUtil {
  public static Object thunkPayloadOf(AsyncThunk.ThunkOutcome err) { return null; }
}
