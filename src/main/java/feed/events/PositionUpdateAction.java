/*
 * Lombok makes the update immutable and builds it via newBuilder() with set-prefixed methods.
 * Added and modified positions arrive as full records, while removed ones arrive only as Integer
 * values.
 */
package feed.events;

import app.trading.model.OpenPositionRecord;

import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * Update with type "positionUpdate" carrying the open positions an open positions message (service
 * 8, function 7) adds, changes and removes, and the order numbers it lists.
 */
@Value
@Builder(builderMethodName = "newBuilder", setterPrefix = "set")
public class PositionUpdateAction implements Update<PositionUpdateAction.PositionUpdatePayload> {
  public static final String TYPE = "positionUpdate";

  PositionUpdatePayload payload;

  @Override
  public String getType() {
    return TYPE;
  }

  @Value
  @Builder(builderMethodName = "newBuilder", setterPrefix = "set")
  public static class PositionUpdatePayload {
    List<OpenPositionRecord> added;
    List<OpenPositionRecord> modified;
    /**
     * Removed positions carry only an Integer each, not a record.
     */
    List<Integer> deleted;
    List<String> refs;

    /** The order numbers of the positions listed in the message. */
    public List<String> getPosition() {
      // The same list that getRefs() returns; no copy is made.
      return refs;
    }
  }
}
