/*
 * Builds yavi validators for CommentedItem orders: orderSpec holds the checks that need no market
 * data, and amountValidatedSpec extends it with amount checks from a contract's leverage and a
 * price spread.
 */
package app.account.update;

import am.ik.yavi.builder.ValidatorBuilder;
import am.ik.yavi.constraint.CharSequenceConstraint;
import am.ik.yavi.core.Validator;
import am.ik.yavi.core.Constraint;

import app.trading.model.ContractObj;
import app.trading.model.PriceSpread;
import app.quote.model.CommentedItem;

public class OrderRequestFactory {


    /**
     * Both limits are fixed from the prices given to this call. The parameter named high supplies
     * the low value for the minimum and the high value for the increment. For example, low 1000,
     * high 500 and leverage 1 give a minimum of 1000.00 and an increment of 500.00: 2500 passes,
     * 500 fails with INVALID_AMOUNT_MIN, and 2550 fails with INVALID_AMOUNT_INC.
     */
    public static Validator<CommentedItem> amountValidatedSpec(
            final ContractObj contract,
            final PriceSpread high) {
        return orderSpec().constraint(CommentedItem::getAmount, "amount", specBuilder -> specBuilder.predicate(AmountValidators.isAtLeastMinimum(contract, high), OrderErrorCode.INVALID_AMOUNT_MIN.getValue(), "invalid amount. less than threshold").predicate(AmountValidators.isMultipleOfIncrement(contract, high), OrderErrorCode.INVALID_AMOUNT_INC.getValue(), "invalid amount. should be size of certain number"))
                .build();
    }

    /**
     * @return Build an order specification (DSL).
     */
    public static ValidatorBuilder<CommentedItem> orderSpec() {
        // Returns an unbuilt builder so callers can add constraints before build(); amount must
        // exceed 0, and each good-till field must lie in 0 to 2 inclusive.
        return ValidatorBuilder
                .<CommentedItem> of()
                .constraint(CommentedItem::getContractCode, "contractCode", Constraint::notNull)
                .constraint(CommentedItem::getAmount, "amount", spec -> spec.greaterThan(0.0))
                .constraint(CommentedItem::getGoodTill, "goodTill", spec -> spec.greaterThanOrEqual(0).lessThanOrEqual(2))
                .constraint(CommentedItem::getTakeProfitGoodTil, "takeProfitGoodTil", spec -> spec.greaterThanOrEqual(0).lessThanOrEqual(2))
                .constraint(CommentedItem::getStopLossGoodTil, "stopLossGoodTil", spec -> spec.greaterThanOrEqual(0).lessThanOrEqual(2))
                .constraint(CommentedItem::getRefOrder, "refOrder", CharSequenceConstraint::notNull)
                .constraint(CommentedItem::getComment, "comment", Constraint::notNull);
    }

}
