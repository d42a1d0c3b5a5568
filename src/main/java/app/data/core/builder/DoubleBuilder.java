package app.data.core.builder;

import am.ik.yavi.constraint.DoubleConstraint;

/**
 * Rules on a single value of a series; YAVI's DoubleConstraint supplies them.
 */
public class DoubleBuilder<T> extends DoubleConstraint<T> {
}
