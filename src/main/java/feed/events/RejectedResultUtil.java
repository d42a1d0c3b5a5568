/*
 * Both helpers yield the shared REJECTED_MARKER. rejectedMarkerOf ignores its argument, and
 * errorOf reads getError, which RejectedUpdate answers with that marker.
 */
package feed.events;

public final class RejectedResultUtil {
  public static Object errorOf(AsyncThunk.RejectedThunkResult error) { return error.getError(); }
  public static AsyncThunk.RejectedMarker rejectedMarkerOf(AsyncThunk.RejectedThunkResult error) { return AsyncThunk.RejectedThunkResult.REJECTED_MARKER; }
}
