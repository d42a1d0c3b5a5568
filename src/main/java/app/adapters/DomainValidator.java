/*
 * Adds a convert-then-validate step to Validator.
 */
package app.adapters;

import app.validation.api.core.ValidationContext;
import app.validation.api.core.ValidationResult;
import app.validation.api.functions.Converter;

import java.util.Locale;

/**
 * Validates a DOMAIN value; a valid result carries a T1.
 */
public interface DomainValidator<DOMAIN, T1> extends Validator<DOMAIN, T1> {

    /** Converts the value to DOMAIN first, then validates it. */
    default <M> ValidationResult validateConverted(Converter<? super M, ? extends DOMAIN> converter, M value,
                                                   Locale locale, ValidationContext context) {
        // The converter runs first, and its exceptions are not caught; M is free, so any input
        // type with a matching converter can be validated.
        return validate(converter.convert(value), locale, context);
    }
}
