/*
 * Builds yavi validators for orders: a shared base rule set plus amount checks tied to a contract
 * and its price spread.
 */
package app.account.update;

import app.quote.model.Order;
import app.trading.model.ContractObj;
import app.trading.model.PriceSpread;

import am.ik.yavi.builder.ValidatorBuilder;
import am.ik.yavi.core.Validator;
import am.ik.yavi.core.Constraint;

public class OrderRules {

    /**
     * Adds the contract-specific minimum and increment predicates on the amount to baseRules, each
     * failing with its OrderErrorCode value.
     */
    public static Validator<Order> buildAmountRules(final ContractObj contract, final PriceSpread priceSpread) {
        //@formatter:off
        return baseRules()
                .constraint(Order::getAmount, "amount", constraint -> constraint
                .predicate(AmountValidators.isAtLeastMinimum(contract, priceSpread ) ,OrderErrorCode.INVALID_AMOUNT_MIN.getValue(), "invalid amount. less than threshold")
                .predicate(AmountValidators.isMultipleOfIncrement(contract, priceSpread), OrderErrorCode.INVALID_AMOUNT_INC.getValue(), "invalid amount. should be size of certain number")
                )
                .build();
        //@formatter:on
    }

    /**
     * Returns an unbuilt builder so buildAmountRules can append constraints. Amount must exceed
     * zero, each good-till code lies in 0 to 2 inclusive, and the comment must be non-null.
     */
    public static ValidatorBuilder<Order> baseRules() {
        //@formatter:off
        return ValidatorBuilder.<Order> of().constraint(Order::getAmount, "amount", constraint -> constraint.greaterThan(0.0d))
                .constraint(Order::getGoodTill, "goodTill", constraint -> constraint.greaterThanOrEqual(0).lessThanOrEqual(2))
                .constraint(Order::getTakeProfitGoodTill, "takeProfitGoodTill", constraint -> constraint.greaterThanOrEqual(0).lessThanOrEqual(2))
                .constraint(Order::getStopLossGoodTill, "stopLossGoodTill", constraint -> constraint.greaterThanOrEqual(0).lessThanOrEqual(2))
                .constraint(Order::getComment, "comment", Constraint::notNull);
        //@formatter:on
    }
}
