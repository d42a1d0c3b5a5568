package app.account.update;

import app.quote.model.Account;
import app.trading.model.ContractObj;
import app.series.r4;
import am.ik.yavi.constraint.CharSequenceConstraint;
import am.ik.yavi.constraint.DoubleConstraint;
import am.ik.yavi.constraint.IntegerConstraint;
import am.ik.yavi.core.Validator;
import am.ik.yavi.core.Constraint;

import java.util.function.Function;

public class OrderReportSchema {

    /**
     * The contract argument is not used; every table has the same schema.
     */
    public static Validator<Account> createTable(ContractObj contract) {
        return buildSchema().a();
    }

    /**
     * Columns are order number, accept pips defaulting to 0, comment, and amount defaulting to
     * 0.0.
     */
    public static r4<Account> buildSchema() {
        return r4.d()
                .c(Account::getOrderNo, "orderNo", Constraint::notNull) // order no
                .b((r4.p_2<Account>) Account::getAcceptPips, "acceptPips",
                        field -> field.greaterThanOrEqual(Integer.valueOf(0)))
                .c(Account::getComment, "comment", CharSequenceConstraint::notNull)
                .b((r4.k_2<Account>) Account::getAmount, "amount",
                        field -> field.greaterThanOrEqual(Double.valueOf(0.0)));
    }
}
