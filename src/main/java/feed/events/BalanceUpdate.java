/*
 * An immutable update that carries one MessageObj under the fixed type string "BalanceUpdate".
 * Instances come from builder(), because the constructor is package-private.
 */
package feed.events;

import app.message.MessageObj;

public final class BalanceUpdate implements Update<MessageObj> {
  public static final String TYPE = "BalanceUpdate";
  private final MessageObj payload;

  /* default */ BalanceUpdate(final MessageObj payload) {
    this.payload = payload;
  }

  public static BalanceUpdateBuilder builder() {
    return new BalanceUpdateBuilder();
  }

  /**
   * Two instances are equal when their payloads are equal or both null. The type is constant, so
   * it is not compared.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof BalanceUpdate)) return false;
    final BalanceUpdate other = (BalanceUpdate) o;
    final Object this$payload = this.getPayload();
    final Object other$payload = other.getPayload();
    if (this$payload == null ? other$payload != null : !this$payload.equals(other$payload))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Example: a null payload gives 1 * 59 + 43 = 102. Otherwise the result is 59 plus the
    // payload's hash, and int overflow wraps.
    final int PRIME = 59;
    int result = 1;
    final Object $payload = this.getPayload();
    result = result * PRIME + ($payload == null ? 43 : $payload.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "BalanceUpdate(payload=" + this.getPayload() + ")";
  }

  @Override
  public MessageObj getPayload() {
    return this.payload;
  }

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * A mutable builder whose setter returns this for chaining. Calling build() without setPayload
   * yields an update with a null payload.
   */
  public static class BalanceUpdateBuilder {
    private MessageObj payload;

    /* default */ BalanceUpdateBuilder() {
    }

    public BalanceUpdate build() {
      return new BalanceUpdate(this.payload);
    }

    @Override
    public String toString() {
      return "BalanceUpdate.BalanceUpdateBuilder(payload=" + this.payload + ")";
    }

    public BalanceUpdateBuilder setPayload(final MessageObj payload) {
      this.payload = payload;
      return this;
    }
  }
}
