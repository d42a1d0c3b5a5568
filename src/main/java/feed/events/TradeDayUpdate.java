/*
 * An immutable update under the type "TradeDayUpdate" whose payload is a single LocalDate.
 */
package feed.events;

import java.time.LocalDate;

public final class TradeDayUpdate implements Update<LocalDate> {
  public static final String TYPE = "TradeDayUpdate";
  private final LocalDate payload;

  /* default */ TradeDayUpdate(final LocalDate payload) {
    this.payload = payload;
  }

  public static TradeDayUpdateBuilder builder() {
    return new TradeDayUpdateBuilder();
  }

  /**
   * LocalDate equality compares the date value, so updates for the same calendar day are equal
   * even when built separately.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof TradeDayUpdate)) return false;
    final TradeDayUpdate other = (TradeDayUpdate) o;
    final Object this$payload = this.getPayload();
    final Object other$payload = other.getPayload();
    if (this$payload == null ? other$payload != null : !this$payload.equals(other$payload))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // A null date hashes to 102 (59 + 43). Any other date hashes to 59 plus the date's hash.
    final int PRIME = 59;
    int result = 1;
    final Object $payload = this.getPayload();
    result = result * PRIME + ($payload == null ? 43 : $payload.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "TradeDayUpdate(payload=" + this.getPayload() + ")";
  }

  @Override
  public LocalDate getPayload() {
    return this.payload;
  }

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * A builder with a package-private constructor, reached through TradeDayUpdate.builder().
   * setPayload chains, and build may pass a null date.
   */
  public static class TradeDayUpdateBuilder {
    private LocalDate payload;

    /* default */ TradeDayUpdateBuilder() {
    }

    public TradeDayUpdate build() {
      return new TradeDayUpdate(this.payload);
    }

    @Override
    public String toString() {
      return "TradeDayUpdate.TradeDayUpdateBuilder(payload=" + this.payload + ")";
    }

    public TradeDayUpdateBuilder setPayload(final LocalDate payload) {
      this.payload = payload;
      return this;
    }
  }
}
