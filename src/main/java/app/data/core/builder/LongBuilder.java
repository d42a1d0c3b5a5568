package app.data.core.builder;

import am.ik.yavi.constraint.LongConstraint;

/**
 * Rules on a single value of a series; YAVI's LongConstraint supplies them.
 */
public class LongBuilder<T> extends LongConstraint<T> {
}
