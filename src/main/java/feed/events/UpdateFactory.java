/*
 * Pairs a type string with a function that builds updates, so one object both creates updates and
 * recognises them by type. of and ofMapped produce LazyUpdate instances tagged with the factory's
 * type. fromFunction leaves the built update's type to the function.
 */
package feed.events;

import java.util.Objects;
import java.util.function.Function;

public class UpdateFactory<Argument, Act extends Update<?>> implements Function<Argument, Act> {
  private final String type;

  private final Function<Argument, Act> factory;

  private UpdateFactory(String type, Function<Argument, Act> function) {
    this.type = type;
    this.factory = function;
  }

  public static <A> UpdateFactory<A, Update<A>> of(final String type) {
    return new UpdateFactory<>(type, (A a) -> new LazyUpdate<>(type, new ReleasingSupplier<>(a)));
  }

  public static <A, R extends Update<?>> UpdateFactory<A, R> fromFunction(final String type, final Function<A, R> fn) {
    return new UpdateFactory<>(type, fn);
  }

  @Override
  public Act apply(final Argument self) {
    return this.factory.apply(self);
  }

  /**
   * Null-safe string equality: an update matches only when its type equals this factory's type
   * exactly.
   */
  public boolean matches(final Update<?> action) {
    return Objects.equals(action.getType(), type);
  }

  public static <A, R> UpdateFactory<A, Update<R>> ofMapped(
      final String type, final Function<A, R> mapper) {
    // The mapper runs when apply is called, not when the payload is later read.
    return new UpdateFactory<>(type, (A a) -> {
      final var payload = mapper.apply(a);
      return new LazyUpdate<>(type, new ConsumingSupplier<>(payload));
    });
  }

  /**
   * Only the type string is checked before the unchecked cast. Returns null when the types differ.
   */
  @SuppressWarnings("unchecked")
  public Act cast(Update<?> action) {
    if (this.matches(action)) {
      return (Act) action;
    }
    return null;
  }
}
