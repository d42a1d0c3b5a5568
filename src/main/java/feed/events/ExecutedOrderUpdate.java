package feed.events;

import app.message.MessageObj;

import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * Update with type "executedOrderUpdate" carrying an executed orders message (service 8, function
 * 3) and the order numbers it lists.
 */
@Value
@Builder(builderMethodName = "newBuilder", setterPrefix = "set")
public class ExecutedOrderUpdate implements Update<ExecutedOrderUpdate.ExecutedOrderPayload> {
  /**
   * Lower-case first letter, unlike CancelledOrderUpdated; update types are matched as exact
   * strings.
   */
  public static final String TYPE = "executedOrderUpdate";

  ExecutedOrderPayload payload;

  @Override
  public String getType() {
    return TYPE;
  }

  @Value
  @Builder(builderMethodName = "newBuilder", setterPrefix = "set")
  public static class ExecutedOrderPayload {
    MessageObj messageObj;
    List<String> refs;

    /** The order numbers listed in the message. */
    public List<String> getOrder() {
      // The same list that getRefs() returns; no copy is made.
      return refs;
    }
  }
}
