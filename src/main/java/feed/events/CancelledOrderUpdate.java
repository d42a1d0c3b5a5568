/*
 * Lombok makes the update immutable, with getters, equals and hashCode, and builds it through
 * newBuilder() with set-prefixed methods such as setPayload.
 */
package feed.events;

import app.message.MessageObj;

import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * Update with type "CancelledOrderUpdated" carrying a cancelled orders message (service 8,
 * function 4) and the order numbers it lists.
 */
@Value
@Builder(builderMethodName = "newBuilder", setterPrefix = "set")
public class CancelledOrderUpdate implements Update<CancelledOrderUpdate.CancelledOrderPayload> {
  /**
   * Matched as an exact string; the type names of the updates differ in case and wording, as
   * executedOrderUpdate shows.
   */
  public static final String TYPE = "CancelledOrderUpdated";

  CancelledOrderPayload payload;

  @Override
  public String getType() {
    return TYPE;
  }

  @Value
  @Builder(builderMethodName = "newBuilder", setterPrefix = "set")
  public static class CancelledOrderPayload {
    MessageObj messageObj;
    List<String> refs;

    /** The order numbers listed in the message. */
    public List<String> getOrder() {
      // The same list that getRefs() returns; no copy is made.
      return refs;
    }
  }
}
