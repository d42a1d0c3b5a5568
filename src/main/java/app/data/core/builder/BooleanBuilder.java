package app.data.core.builder;

import am.ik.yavi.constraint.BooleanConstraint;

/**
 * Rules on a single value of a series; YAVI's BooleanConstraint supplies them.
 */
public class BooleanBuilder<T> extends BooleanConstraint<T> {
}
