package app.quote.model;

import app.account.update.OrderInfo;
import app.account.update.PriceRange;

/**
 * A tradable contract with its settings (see OrderInfo for the field names) and its amount range:
 * getLow is the smallest amount and getHigh the amount step.
 */
public interface Instrument extends OrderInfo, PriceRange {

    /** Units per lot. */
    default int getContractSize() {
        return getLeverage();
    }

    default int getDigits() {
        return getQuantity();
    }

    default int getPrecision() {
        return getQuantity();
    }

    /** The price of one point, from the decimal places. */
    default double getPointValue() {
        return Math.pow(10, -getQuantity());
    }

    /** The English name. */
    default String getName() {
        return getComment();
    }

    /** The traditional Chinese name. */
    default String getFullName() {
        return getStatus();
    }

    /** The simplified Chinese name. */
    default String getGroup() {
        return getTicker();
    }

    /** Whether the contract may be traded (ProductListHandler: the symbol's isTrading). */
    default boolean isVisible() {
        return isConfirmed();
    }

    /** Whether the contract is shown (ProductListHandler adds a product for it). */
    default boolean isShown() {
        return isActive();
    }

    /**
     * ProductListHandler calls these before reading the settings: the settings come complete
     * with each contract message, so there is nothing to prepare or bring up to date.
     */
    default void prepare() {
    }

    default void update() {
    }

    /** The largest amount: the server states none, so no upper limit. */
    default double getMaxVolume() {
        return Double.MAX_VALUE;
    }
}
