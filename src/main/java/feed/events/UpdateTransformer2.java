/*
 * Computes the next state from a current state and an update. MappedUpdateTransformer treats a
 * returned same instance as no change.
 */
package feed.events;

public interface UpdateTransformer2<T> {
  T transform(T initState, final Update<?> action);
}
