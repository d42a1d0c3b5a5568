package app.account.update;

import app.quote.model.Account;
import app.trading.model.ContractObj;
import app.series.r4;
import d.a.a.c.f2;
import d.a.a.c.i2;
import d.a.a.c.k2;
import d.a.a.d.d1;
import d.a.a.d.j0;

import java.util.function.Function;

public class OrderReportSchema {

    /**
     * The contract argument is not used; every table has the same schema.
     */
    public static d1<Account> createTable(ContractObj contract) {
        return buildSchema().a();
    }

    /**
     * Columns are order number, accept pips defaulting to 0, comment, and amount defaulting to
     * 0.0.
     */
    public static r4<Account> buildSchema() {
        return r4.d()
                .c(Account::getOrderNo, "orderNo", j0::d) // order no
                .b((r4.p_2<Account>) Account::getAcceptPips, "acceptPips",
                        field -> field.b(Integer.valueOf(0)))
                .c(Account::getComment, "comment", f2::v)
                .b((r4.k_2<Account>) Account::getAmount, "amount",
                        field -> field.b(Double.valueOf(0.0)));
    }
}
