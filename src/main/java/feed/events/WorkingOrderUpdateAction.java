/*
 * An immutable update under the type "workingOrderUpdate" whose payload pairs one MessageObj with
 * a list of order number strings. equals, hashCode and the builder are hand-written on the outer
 * class, while Lombok generates them for the nested Payload.
 */
package feed.events;

import app.message.MessageObj;
import lombok.Builder;
import lombok.Data;

import java.util.List;

public final class WorkingOrderUpdateAction implements Update<WorkingOrderUpdateAction.Payload> {
  /**
   * Matching in UpdateFactory compares type strings exactly, so listeners must use this
   * lower-case-first spelling.
   */
  public static final String TYPE = "workingOrderUpdate";
  private final Payload payload;

  /* default */ WorkingOrderUpdateAction(final Payload payload) {
    this.payload = payload;
  }

  public static WorkingOrderUpdateActionBuilder builder() {
    return new WorkingOrderUpdateActionBuilder();
  }

  /**
   * Equal when the payloads are equal, which for Payload means equal messageObj values and equal
   * orderNos lists.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof WorkingOrderUpdateAction)) return false;
    final WorkingOrderUpdateAction other = (WorkingOrderUpdateAction) o;
    final Object this$payload = this.getPayload();
    final Object other$payload = other.getPayload();
    if (this$payload == null ? other$payload != null : !this$payload.equals(other$payload))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Gives 59 * 1 plus the payload's hash, or 102 for a null payload.
    final int PRIME = 59;
    int result = 1;
    final Object $payload = this.getPayload();
    result = result * PRIME + ($payload == null ? 43 : $payload.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "WorkingOrderUpdateAction(payload=" + this.getPayload() + ")";
  }

  @Override
  public Payload getPayload() {
    return this.payload;
  }

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * The setter returns the builder for chaining. build wraps the current payload, which is null if
   * it was never set.
   */
  public static class WorkingOrderUpdateActionBuilder {
    private Payload payload;

    /* default */ WorkingOrderUpdateActionBuilder() {
    }

    public WorkingOrderUpdateAction build() {
      return new WorkingOrderUpdateAction(this.payload);
    }

    @Override
    public String toString() {
      return "WorkingOrderUpdateAction.WorkingOrderUpdateActionBuilder(payload=" + this.payload + ")";
    }

    public WorkingOrderUpdateActionBuilder setPayload(final Payload payload) {
      this.payload = payload;
      return this;
    }
  }

  /**
   * A Lombok builder named PayloadBuilder with set-prefixed methods, for example
   * Payload.builder().setMessageObj(m).setOrderNos(ids).build().
   */
  @Builder(builderMethodName = "builder", builderClassName = "PayloadBuilder", buildMethodName = "build", setterPrefix = "set", toBuilder = false)
  @Data
  public static final class Payload {
    private final MessageObj messageObj;
    private final List<String> orderNos;
  }
}
