/*
 * Adapts a validator of DOMAIN values so it can be used where a validator of MODEL values is
 * required, by pairing it with a converter from MODEL to DOMAIN.
 */
package app.adapters;

import app.validation.api.core.ValidationContext;
import app.validation.api.core.ValidationResult;
import app.validation.api.functions.Converter;

import java.util.Locale;

public final class ConvertingValidator<DOMAIN, T1, MODEL>
        implements Validator<MODEL, T1> {

    private final DomainValidator<DOMAIN, T1> delegate;
    private final Converter<? super MODEL, ? extends DOMAIN> converter;

    public ConvertingValidator(DomainValidator<DOMAIN, T1> delegate, Converter<? super MODEL, ? extends DOMAIN> converter) {
        this.delegate = delegate;
        this.converter = converter;
    }

    /**
     * No conversion happens here. The converter, the raw value, the locale and the context go to
     * the delegate's validateConverted unchanged.
     */
    @Override
    public final ValidationResult validate(MODEL value, Locale locale, ValidationContext context) {
        return delegate.validateConverted(converter, value, locale, context);
    }
    
}
