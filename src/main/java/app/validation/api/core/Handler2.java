/*
 * One-method validator that takes a value, a locale and a context and returns a ValidationResult.
 */
package app.validation.api.core;

import java.util.Locale;

/**
 * Validates a value of type A; a valid result carries an R.
 */
@FunctionalInterface
public interface Handler2<A, R> {

    ValidationResult validate(A value, Locale locale, ValidationContext context);
}
