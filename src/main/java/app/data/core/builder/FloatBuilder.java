package app.data.core.builder;

import am.ik.yavi.constraint.FloatConstraint;

/**
 * Rules on a single value of a series; YAVI's FloatConstraint supplies them.
 */
public class FloatBuilder<T> extends FloatConstraint<T> {
}
