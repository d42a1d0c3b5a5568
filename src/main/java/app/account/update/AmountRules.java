package app.account.update;

import app.quote.model.CommentedItem;

import app.series.r4;
import am.ik.yavi.core.Validator;

public class AmountRules {

    /**
     * Shared validator rejecting items whose amount fails the rule built with 0, reporting the
     * given message.
     */
    public static final Validator<CommentedItem> AMOUNT_VALIDATOR =
        r4.d()
                .b(CommentedItem::getAmount, "amount should be greater than zero",
                        rule -> rule.greaterThan(0.)
                )
                .a();
}
