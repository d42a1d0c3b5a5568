/*
 * Holds one shared YAVI validator that rejects any CommentedItem whose amount is not strictly
 * greater than zero, so an amount of exactly zero fails too.
 */
package app.account.update;

import app.quote.model.CommentedItem;

import am.ik.yavi.builder.ValidatorBuilder;
import am.ik.yavi.core.Validator;

public class AmountRules {

    public static final Validator<CommentedItem> AMOUNT_VALIDATOR =
        ValidatorBuilder.<CommentedItem> of()
                .constraint(CommentedItem::getAmount, "amount should be greater than zero",
                        rule -> rule.greaterThan(0.)
                )
                .build();
}
