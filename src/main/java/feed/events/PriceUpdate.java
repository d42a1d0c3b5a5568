/*
 * An immutable update under the type "PriceUpdate" whose payload pairs a list of MessageObj with a
 * list of contract strings. The outer class and its builder are written by hand, while Lombok
 * generates the builder, getters, equals and hashCode of the nested PayLoad.
 */
package feed.events;

import app.message.MessageObj;
import lombok.Builder;
import lombok.Data;

import java.util.List;

public final class PriceUpdate implements Update<PriceUpdate.PayLoad> {
  public static final String TYPE = "PriceUpdate";
  private final PayLoad payload;

  /* default */ PriceUpdate(final PayLoad payload) {
    this.payload = payload;
  }

  public static PriceUpdateBuilder builder() {
    return new PriceUpdateBuilder();
  }

  /**
   * Equality defers to PayLoad.equals, which Lombok generates to compare both lists.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof PriceUpdate)) return false;
    final PriceUpdate other = (PriceUpdate) o;
    final Object this$payload = this.getPayload();
    final Object other$payload = other.getPayload();
    if (this$payload == null ? other$payload != null : !this$payload.equals(other$payload))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same scheme as the other updates: 59 times the seed 1, plus the payload's hash, or
    // plus 43 when the payload is null.
    final int PRIME = 59;
    int result = 1;
    final Object $payload = this.getPayload();
    result = result * PRIME + ($payload == null ? 43 : $payload.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "PriceUpdate(payload=" + this.getPayload() + ")";
  }

  @Override
  public PayLoad getPayload() {
    return this.payload;
  }

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * build() passes whatever payload was set, or null if setPayload was never called.
   */
  public static class PriceUpdateBuilder {
    private PayLoad payload;

    /* default */ PriceUpdateBuilder() {
    }

    public PriceUpdate build() {
      return new PriceUpdate(this.payload);
    }

    @Override
    public String toString() {
      return "PriceUpdate.PriceUpdateBuilder(payload=" + this.payload + ")";
    }

    public PriceUpdateBuilder setPayload(final PayLoad payload) {
      this.payload = payload;
      return this;
    }
  }

  /**
   * A Lombok builder with set-prefixed methods, for example
   * PayLoad.builder().setMessageObjs(msgs).setContracts(ids).build(). Fields left unset are null.
   */
  @Builder(builderMethodName = "builder", builderClassName = "PayLoadBuilder", toBuilder = false, buildMethodName = "build", setterPrefix = "set")
  @Data
  public static final class PayLoad {
    private final List<MessageObj> messageObjs;
    private final List<String> contracts;
  }
}
