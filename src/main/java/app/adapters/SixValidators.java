/*
 * Groups six handlers that accept the same input type A and each yield their own result type.
 * combine turns the group into a single Validator, and validate runs all six on one value and
 * merges their results with a six-argument function. append grows the group by one handler.
 */
package app.adapters;

import app.validation.api.core.Handler2;
import app.validation.api.core.ValidationContext;
import app.validation.api.core.ValidationResult;
import app.validation.api.functions.Function6;
import app.validation.api.functions.ResultCombiner;

import java.util.Locale;

public class SixValidators<A, R1, R2, R3, R4, R5, R6> {

    /**
     * Each handler accepts a supertype of A and yields a subtype of its result type, which matches
     * the Function6 parameter at the same position.
     */
    protected final Handler2<? super A, ? extends R1> firstValidator;
    protected final Handler2<? super A, ? extends R2> secondValidator;
    protected final Handler2<? super A, ? extends R3> thirdValidator;
    protected final Handler2<? super A, ? extends R4> fourthValidator;
    protected final Handler2<? super A, ? extends R5> fifthValidator;
    protected final Handler2<? super A, ? extends R6> sixthValidator;

    public SixValidators(Handler2<? super A, ? extends R1> firstValidator,
                         Handler2<? super A, ? extends R2> secondValidator,
                         Handler2<? super A, ? extends R3> thirdValidator,
                         Handler2<? super A, ? extends R4> fourthValidator,
                         Handler2<? super A, ? extends R5> fifthValidator,
                         Handler2<? super A, ? extends R6> sixthValidator) {
        this.firstValidator = firstValidator;
        this.secondValidator = secondValidator;
        this.thirdValidator = thirdValidator;
        this.fourthValidator = fourthValidator;
        this.fifthValidator = fifthValidator;
        this.sixthValidator = sixthValidator;
    }

    public <X> Validator<A, X> combine(Function6<? super R1, ? super R2, ? super R3, ? super R4, ? super R5, ? super R6, ? extends X> combineFunction) {
        return new CombinedValidator<>(this, combineFunction);
    }

    /**
     * All six handlers are called, first to sixth, before ResultCombiner receives their results,
     * so every handler runs even if an earlier one reports a problem. The method reference adapts
     * Function6 to the function type that combine expects.
     */
    public <X> ValidationResult validate(Function6<? super R1, ? super R2, ? super R3, ? super R4, ? super R5, ? super R6, ? extends X> combineFunction, A value, Locale locale, ValidationContext context) {
        return ResultCombiner.combine(combineFunction::apply,
                firstValidator.validate(value, locale, context),
                secondValidator.validate(value, locale, context),
                thirdValidator.validate(value, locale, context),
                fourthValidator.validate(value, locale, context),
                fifthValidator.validate(value, locale, context),
                sixthValidator.validate(value, locale, context));
    }

    /**
     * Returns a new seven-handler group and leaves this one unchanged. The existing handlers keep
     * their positions, and the new one becomes the seventh.
     */
    public <R7> SevenValidators<A, R1, R2, R3, R4, R5, R6, R7> append(Handler2<? super A, ? extends R7> anotherValidator) {
        return new SevenValidators<>(firstValidator, secondValidator, thirdValidator, fourthValidator, fifthValidator, sixthValidator, anotherValidator);
    }
}
