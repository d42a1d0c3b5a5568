package app.account.update;

import app.series.r4;
import d.a.a.c.f2;
import d.a.a.d.d1;
import d.a.a.d.j0;

import app.trading.model.ContractObj;
import app.trading.model.PriceSpread;
import app.quote.model.CommentedItem;

public class OrderRequestFactory {


    public static d1<CommentedItem> amountValidatedSpec(
            final ContractObj contract,
            final PriceSpread high) {
        // Adds the minimum and increment checks on amount on top of the base spec, reporting each
        // failure with its own order error code and message.
        return orderSpec().b(CommentedItem::getAmount, "amount", specBuilder -> specBuilder.b(AmountValidators.isAtLeastMinimum(contract, high), OrderErrorCode.INVALID_AMOUNT_MIN.getValue(), "invalid amount. less than threshold").b(AmountValidators.isMultipleOfIncrement(contract, high), OrderErrorCode.INVALID_AMOUNT_INC.getValue(), "invalid amount. should be size of certain number"))
                .a();
    }

    /**
     * @return Build an order specification (DSL).
     */
    public static r4<CommentedItem> orderSpec() {
        // Base order spec shared by all order requests; amountValidatedSpec extends it with
        // contract-specific amount rules.
        return r4
                .d()
                .c(CommentedItem::getContractCode, "contractCode", j0::d)
                .b(CommentedItem::getAmount, "amount", spec -> spec.a(0.0))
                .b(CommentedItem::getGoodTill, "goodTill", spec -> spec.b(0).h(2))
                .b(CommentedItem::getTakeProfitGoodTil, "takeProfitGoodTil", spec -> spec.b(0).h(2))
                .b(CommentedItem::getStopLossGoodTil, "stopLossGoodTil", spec -> spec.b(0).h(2))
                .c(CommentedItem::getRefOrder, "refOrder", f2::v)
                .c(CommentedItem::getComment, "comment", j0::d);
    }

}
