/*
 * Validates one property of a model by mapping the model to that property first.
 */
package app.adapters;

import app.validation.api.core.ValidationContext;
import app.validation.api.core.ValidationResult;

import java.util.Locale;
import java.util.function.Function;

/**
 * Runs a property validator on the property a mapper takes from the model.
 */
final class PropertyValidatorSupport {

    private PropertyValidatorSupport() {
    }

    static <MODEL, PROPERTY> ValidationResult validateMapped(PropertyValidator<PROPERTY, ?, ?> delegate,
                                                             Function<? super MODEL, ? extends PROPERTY> mapper,
                                                             MODEL value, Locale locale, ValidationContext context) {
        // The mapper's result, null included, goes to the delegate as is; the delegate's result is
        // returned unchanged, so nothing here ties errors to the property.
        return delegate.validate(mapper.apply(value), locale, context);
    }
}
