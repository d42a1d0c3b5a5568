/*
 * Lets a property validator act as a validator of whole MODEL values by pairing it with a function
 * from MODEL to PROPERTY. The class only holds the two pieces.
 */
package app.adapters;

import app.validation.api.core.ValidationContext;
import app.validation.api.core.ValidationResult;

import java.util.Locale;
import java.util.function.Function;

public final class MappingValidator<DOMAIN, T1, MODEL, PROPERTY>
        implements Validator<MODEL, DOMAIN> {

    private final PropertyValidator<PROPERTY, T1, DOMAIN> delegate;
    private final Function<? super MODEL, ? extends PROPERTY> mapper;

    public MappingValidator(PropertyValidator<PROPERTY, T1, DOMAIN> delegate, Function<? super MODEL, ? extends PROPERTY> mapper) {
        this.delegate = delegate;
        this.mapper = mapper;
    }

    /**
     * Mapping and validation both happen inside PropertyValidatorSupport.validateMapped. This
     * method just passes along the delegate, the mapper, the value, the locale and the context.
     */
    @Override
    public final ValidationResult validate(MODEL value, Locale locale, ValidationContext validationContext) {
        return PropertyValidatorSupport.validateMapped(delegate, mapper, value, locale, validationContext);
    }

}
