package app.account.update;

import app.trading.model.ContractObj;
import app.trading.model.PriceSpread;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.Predicate;

/**
 * Validators of an amount presented
 */
public class AmountValidators {

    /**
     * Function that checks whether an amount, rounded to two decimals, is at least the low value
     * multiplied by the contract's leverage
     *
     * @param contract     the contract (symbol) involved
     * @param currentPrice the price whose low value sets the minimum
     * @return <code>true</code> if the amount is at least the minimum that can be traded; otherwise <code>false</code>
     */
    public static Predicate<Double> isAtLeastMinimum(final ContractObj contract, final PriceSpread currentPrice) {
        // Both sides are compared as BigDecimal at two decimals so double noise cannot decide the
        // result. For example, low 0.1 and leverage 1000 give a minimum of 100.00.
        final BigDecimal decimalLeverage = BigDecimal.valueOf(contract.getLeverage());
        final BigDecimal minimumBigDecimal = BigDecimal.valueOf(currentPrice.getLow()).multiply(decimalLeverage).setScale(2, RoundingMode.HALF_UP);
        // The minimum is computed once per predicate, so a price change needs a new predicate.
        return d -> {
            final BigDecimal decimalUnit = BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP);
            return decimalUnit.compareTo(minimumBigDecimal) >= 0;
        };
    }

    /**
     * Function that checks whether an amount, rounded to two decimals, is a multiple of the high value
     * multiplied by the contract's leverage
     *
     * @param contract     the contract (symbol) involved
     * @param currentPrice the price whose high value sets the increment
     * @return <code>true</code> if the amount is a multiple of that can be traded; otherwise <code>false</code>
     */
    public static Predicate<Double> isMultipleOfIncrement(final ContractObj contract, final PriceSpread currentPrice) {
        final BigDecimal decimalLeverage = BigDecimal.valueOf(contract.getLeverage());
        // A high of 0 at two decimals makes the increment zero, and remainder then throws
        // ArithmeticException.
        final BigDecimal incrementBigDecimal = BigDecimal.valueOf(currentPrice.getHigh()).multiply(decimalLeverage).setScale(2, RoundingMode.HALF_UP);
        return d -> {
            final BigDecimal decimalUnit = BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP);
            // The amount is rounded before the check, so 250.004 counts as 250.00. With an
            // increment of 50.00, 250.00 passes and 260.00 fails.
            return decimalUnit.remainder(incrementBigDecimal).compareTo(BigDecimal.ZERO) == 0;
        };
    }

}
