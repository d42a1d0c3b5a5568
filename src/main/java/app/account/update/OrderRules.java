package app.account.update;

import app.quote.model.Order;
import app.trading.model.ContractObj;
import app.trading.model.PriceSpread;

import app.series.r4;
import d.a.a.d.d1;
import d.a.a.d.j0;

public class OrderRules {

    /**
     * Amount rules build on baseRules and add the contract and spread checks; the error codes come
     * from OrderErrorCode.
     */
    public static d1<Order> buildAmountRules(final ContractObj contract, final PriceSpread priceSpread) {
        //@formatter:off
        return baseRules()
                .b(Order::getAmount, "amount", constraint -> constraint
                .b(AmountValidators.isAtLeastMinimum(contract, priceSpread ) ,OrderErrorCode.INVALID_AMOUNT_MIN.getValue(), "invalid amount. less than threshold")
                .b(AmountValidators.isMultipleOfIncrement(contract, priceSpread), OrderErrorCode.INVALID_AMOUNT_INC.getValue(), "invalid amount. should be size of certain number")
                )
                .a();
        //@formatter:on
    }

    /**
     * Shared field rules for amount, the three good-till fields and comment, which the amount
     * rules reuse.
     */
    public static r4<Order> baseRules() {
        //@formatter:off
        return r4.<Order> d().b(Order::getAmount, "amount", constraint -> constraint.a(0.0d))
                .b(Order::getGoodTill, "goodTill", constraint -> constraint.b(0).h(2))
                .b(Order::getTakeProfitGoodTill, "takeProfitGoodTill", constraint -> constraint.b(0).h(2))
                .b(Order::getStopLossGoodTill, "stopLossGoodTill", constraint -> constraint.b(0).h(2))
                .c(Order::getComment, "comment", j0::d);
        //@formatter:on
    }
}
