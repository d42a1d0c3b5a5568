/*
 * Defines YAVI validation rules for Account: orderNo and comment must be non-null, and acceptPips
 * and amount must be zero or more. createTable builds a finished validator from these rules.
 */
package app.account.update;

import app.quote.model.Account;
import app.trading.model.ContractObj;
import am.ik.yavi.builder.ValidatorBuilder;
import am.ik.yavi.constraint.CharSequenceConstraint;
import am.ik.yavi.constraint.DoubleConstraint;
import am.ik.yavi.constraint.IntegerConstraint;
import am.ik.yavi.core.Validator;
import am.ik.yavi.core.Constraint;

import java.util.function.Function;

public class OrderReportSchema {

    /**
     * Builds a fresh validator from buildSchema on each call.
     */
    public static Validator<Account> createTable(ContractObj contract) {
        return buildSchema().build();
    }

    /**
     * Returns the builder unbuilt, so callers can add constraints before calling build; a value of
     * exactly 0 passes both range checks, while -1 fails.
     */
    public static ValidatorBuilder<Account> buildSchema() {
        return ValidatorBuilder.<Account> of()
                .constraint(Account::getOrderNo, "orderNo", Constraint::notNull) // order no
                .constraint((ValidatorBuilder.ToInteger<Account>) Account::getAcceptPips, "acceptPips",
                        field -> field.greaterThanOrEqual(Integer.valueOf(0)))
                .constraint(Account::getComment, "comment", CharSequenceConstraint::notNull)
                .constraint((ValidatorBuilder.ToDouble<Account>) Account::getAmount, "amount",
                        field -> field.greaterThanOrEqual(Double.valueOf(0.0)));
    }
}
