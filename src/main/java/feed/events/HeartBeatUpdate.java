/*
 * Lombok makes both the update and its payload immutable and builds each via newBuilder() with
 * set-prefixed methods.
 */
package feed.events;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Value;

/**
 * Update with type "heartBeatUpdate" carrying the server time of a heartbeat (service 9).
 */
@Value
@Builder(builderMethodName = "newBuilder", setterPrefix = "set")
public class HeartBeatUpdate implements Update<HeartBeatUpdate.HeartBeatPayload> {
  /**
   * Lower-case first letter; update types are matched as exact strings.
   */
  public static final String TYPE = "heartBeatUpdate";

  HeartBeatPayload payload;

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * The server time, and its text as sent (epoch milliseconds); both null when the heartbeat had
   * no time.
   */
  @Value
  @Builder(builderMethodName = "newBuilder", setterPrefix = "set")
  public static class HeartBeatPayload {
    /**
     * LocalDateTime carries no zone, so whoever builds the payload decides which zone the epoch
     * milliseconds are read in.
     */
    LocalDateTime dateTime;
    String dateTimeRaw;
  }
}
