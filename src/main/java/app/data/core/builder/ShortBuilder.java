package app.data.core.builder;

import am.ik.yavi.constraint.ShortConstraint;

/**
 * Rules on a single value of a series; YAVI's ShortConstraint supplies them.
 */
public class ShortBuilder<T> extends ShortConstraint<T> {
}
