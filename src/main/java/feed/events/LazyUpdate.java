/*
 * An update whose type is fixed but whose payload is fetched from the supplier on every getPayload
 * call; this class does no caching.
 */
package feed.events;

import java.util.function.Supplier;

public class LazyUpdate<T> implements Update<T> {

  private final String type;

  private final Supplier<T> payloadSupplier;

  public LazyUpdate(final String type, final Supplier<T> payloadSupplier) {
    this.type = type;
    this.payloadSupplier = payloadSupplier;
  }

  @Override
  public T getPayload() {
    return payloadSupplier.get();
  }

  @Override
  public String getType() {
    return type;
  }
}
