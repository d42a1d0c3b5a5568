/*
 * An immutable update under the type "SpreadUpdate" that carries a map from string keys to
 * PriceSpread values and is built through the nested builder.
 */
package feed.events;

import app.trading.model.PriceSpread;

import java.util.Map;

public final class SpreadUpdate implements Update<Map<String, PriceSpread>> {
  public static final String TYPE = "SpreadUpdate";
  private final Map<String, PriceSpread> payload;

  /* default */ SpreadUpdate(final Map<String, PriceSpread> payload) {
    this.payload = payload;
  }

  public static SpreadUpdateBuilder builder() {
    return new SpreadUpdateBuilder();
  }

  /**
   * Map equality follows the Map contract: two maps with the same key-value pairs are equal
   * regardless of map class or iteration order, so updates holding them are equal too.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof SpreadUpdate)) return false;
    final SpreadUpdate other = (SpreadUpdate) o;
    final Object this$payload = this.getPayload();
    final Object other$payload = other.getPayload();
    if (this$payload == null ? other$payload != null : !this$payload.equals(other$payload))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // A null map hashes to 59 + 43 = 102. A non-null map hashes to 59 + map.hashCode(), which for
    // a Map is the sum of its entry hashes.
    final int PRIME = 59;
    int result = 1;
    final Object $payload = this.getPayload();
    result = result * PRIME + ($payload == null ? 43 : $payload.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "SpreadUpdate(payload=" + this.getPayload() + ")";
  }

  @Override
  public Map<String, PriceSpread> getPayload() {
    return this.payload;
  }

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * The setter stores the given map reference as-is, so later changes to that map show through the
   * built update.
   */
  public static class SpreadUpdateBuilder {
    private Map<String, PriceSpread> payload;

    /* default */ SpreadUpdateBuilder() {
    }

    public SpreadUpdate build() {
      return new SpreadUpdate(this.payload);
    }

    @Override
    public String toString() {
      return "SpreadUpdate.SpreadUpdateBuilder(payload=" + this.payload + ")";
    }

    public SpreadUpdateBuilder setPayload(final Map<String, PriceSpread> payload) {
      this.payload = payload;
      return this;
    }
  }
}
