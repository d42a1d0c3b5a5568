package app.account.update;

import app.quote.model.CommentedItem;

import app.series.r4;
import d.a.a.d.d1;

public class AmountRules {

    /**
     * Shared validator rejecting items whose amount fails the rule built with 0, reporting the
     * given message.
     */
    public static final d1<CommentedItem> AMOUNT_VALIDATOR =
        r4.d()
                .b(CommentedItem::getAmount, "amount should be greater than zero",
                        rule -> rule.a(0.)
                )
                .a();
}
