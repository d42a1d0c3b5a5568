package app.data.core.builder;

import am.ik.yavi.constraint.IntegerConstraint;

/**
 * Rules on a single value of a series; YAVI's IntegerConstraint supplies them.
 */
public class IntBuilder<T> extends IntegerConstraint<T> {
}
