/*
 * Stores seven Handler2 validators of one input type, each yielding its own result type, as
 * protected final fields for subclasses to combine. The bounds "? super A" and "? extends Rn" let
 * a validator of a wider input type or a narrower result type fill a slot.
 */
package app.adapters;

import app.validation.api.core.Handler2;

/**
 * Holds seven validators of the same input A, each with its own result type.
 */
public class SevenValidators<A, R1, R2, R3, R4, R5, R6, R7> {

    protected final Handler2<? super A, ? extends R1> firstValidator;
    protected final Handler2<? super A, ? extends R2> secondValidator;
    protected final Handler2<? super A, ? extends R3> thirdValidator;
    protected final Handler2<? super A, ? extends R4> fourthValidator;
    protected final Handler2<? super A, ? extends R5> fifthValidator;
    protected final Handler2<? super A, ? extends R6> sixthValidator;
    protected final Handler2<? super A, ? extends R7> seventhValidator;

    public SevenValidators(Handler2<? super A, ? extends R1> firstValidator,
                           Handler2<? super A, ? extends R2> secondValidator,
                           Handler2<? super A, ? extends R3> thirdValidator,
                           Handler2<? super A, ? extends R4> fourthValidator,
                           Handler2<? super A, ? extends R5> fifthValidator,
                           Handler2<? super A, ? extends R6> sixthValidator,
                           Handler2<? super A, ? extends R7> seventhValidator) {
        // Each argument is stored exactly as given; nothing here checks for null or runs any of
        // the validators.
        this.firstValidator = firstValidator;
        this.secondValidator = secondValidator;
        this.thirdValidator = thirdValidator;
        this.fourthValidator = fourthValidator;
        this.fifthValidator = fifthValidator;
        this.sixthValidator = sixthValidator;
        this.seventhValidator = seventhValidator;
    }
}
