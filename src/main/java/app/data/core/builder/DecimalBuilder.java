package app.data.core.builder;

import am.ik.yavi.constraint.BigDecimalConstraint;

/**
 * Rules on a single value of a series; YAVI's BigDecimalConstraint supplies them.
 */
public class DecimalBuilder<T> extends BigDecimalConstraint<T> {
}
