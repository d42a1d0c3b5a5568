/*
 * Unlike the order updates, the payload is the message itself, with no extra fields; Lombok makes
 * it immutable and builds it via newBuilder().setPayload(...).
 */
package feed.events;

import app.message.MessageObj;

import lombok.Builder;
import lombok.Value;

/**
 * Update with type "ContractSettingUpdate" carrying a contract settings message (service 7,
 * function 1).
 */
@Value
@Builder(builderMethodName = "newBuilder", setterPrefix = "set")
public class ContractSettingUpdate implements Update<MessageObj> {
  public static final String TYPE = "ContractSettingUpdate";

  MessageObj payload;

  @Override
  public String getType() {
    return TYPE;
  }
}
