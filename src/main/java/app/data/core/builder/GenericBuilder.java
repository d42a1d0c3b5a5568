package app.data.core.builder;

import am.ik.yavi.constraint.ObjectConstraint;

/**
 * Rules on a single value of any type; YAVI's ObjectConstraint supplies them.
 */
public class GenericBuilder<T, E> extends ObjectConstraint<T, E> {
}
