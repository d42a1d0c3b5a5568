package app.data.core.builder;

import am.ik.yavi.constraint.BigIntegerConstraint;

/**
 * Rules on a single value of a series; YAVI's BigIntegerConstraint supplies them.
 */
public class BigIntegerBuilder<T> extends BigIntegerConstraint<T> {
}
