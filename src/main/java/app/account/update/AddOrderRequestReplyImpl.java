/*
 * Lombok generates a package-private all-args constructor, a builder, getters, setters, toString
 * and equals/hashCode over all eight fields of this order reply. Only getTakeProfitPrice is
 * written by hand, to implement the interface method; it returns the field unchanged.
 */
package app.account.update;

import app.quote.model.AddOrderResponseImpl;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class AddOrderRequestReplyImpl implements AddOrderResponseImpl {
    String                 orderNo;

    String                 contractCode;

    boolean                buyOrSell;

    double                 requestPrice;

    double                 amount;

    String                 ocoRef;

    double                 takeProfitPrice;

    double                 stopLossPrice;

    @Override
    public double getTakeProfitPrice() {
        return this.takeProfitPrice;
    }
}
