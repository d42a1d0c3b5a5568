/*
 * Single-method conversion from S to T, usable as a lambda.
 */
package app.validation.api.functions;

/**
 * Converts a value of type S to type T.
 */
@FunctionalInterface
public interface Converter<S, T> {

    T convert(S source);
}
