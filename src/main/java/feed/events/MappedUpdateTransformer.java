/*
 * Lifts a transformer written for one part of a state so it works on the whole state. It extracts
 * the part, transforms it, and merges the result back only when it changed.
 */
package feed.events;

import java.util.function.BiFunction;
import java.util.function.Function;

public class MappedUpdateTransformer<T, Derived> implements UpdateTransformer2<T> {

  private final UpdateTransformer2<Derived> derivedTransformer;
  private final Function<T, Derived> toDerived;
  private final BiFunction<T, Derived, T> merge;

  public MappedUpdateTransformer(
                  UpdateTransformer2<Derived> derivedTransformer,
                  Function<T, Derived> toDerived,
                  BiFunction<T, Derived, T> merge) {
    this.derivedTransformer = derivedTransformer;
    this.toDerived = toDerived;
    this.merge = merge;
  }

  @Override
  public T transform(T stateShape, Update<?> action) {
    final var derivedState = toDerived.apply(stateShape);
    final var transformed = derivedTransformer.transform(derivedState, action);
    // Change is detected by reference. The inner transformer must return the very same instance
    // when nothing changed, because an equal but new object still triggers merge.
    if (derivedState != transformed) {
      return merge.apply(stateShape, transformed);
    }
    return stateShape;
  }
}
