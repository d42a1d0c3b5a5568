/*
 * Pairs a SixValidators with a six-argument combine function; validate hands value, locale,
 * context and the function to SixValidators.validate, which produces the result.
 */
package app.adapters;

import app.validation.api.core.ValidationContext;
import app.validation.api.core.ValidationResult;
import app.validation.api.functions.Function6;

import java.util.Locale;

/**
 * Validates through six validators and combines their six values into one X.
 */
final class CombinedValidator<A, R1, R2, R3, R4, R5, R6, X> implements Validator<A, X> {

    private final SixValidators<A, R1, R2, R3, R4, R5, R6> validators;
    private final Function6<? super R1, ? super R2, ? super R3, ? super R4, ? super R5, ? super R6, ? extends X> combineFunction;

    CombinedValidator(SixValidators<A, R1, R2, R3, R4, R5, R6> validators,
                      Function6<? super R1, ? super R2, ? super R3, ? super R4, ? super R5, ? super R6, ? extends X> combineFunction) {
        this.validators = validators;
        this.combineFunction = combineFunction;
    }

    @Override
    public ValidationResult validate(A value, Locale locale, ValidationContext context) {
        // Whether the combine function runs when one of the six validators fails is decided by
        // SixValidators.validate, not here.
        return validators.validate(combineFunction, value, locale, context);
    }
}
