package app.data.core.builder;

import am.ik.yavi.constraint.CharSequenceConstraint;

/**
 * Rules on a single text value of a series; YAVI's CharSequenceConstraint supplies them.
 */
public class TextBuilder<T, E extends CharSequence> extends CharSequenceConstraint<T, E> {
}
