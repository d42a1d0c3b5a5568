/*
 * Lombok value class built through newBuilder(). Each field has a generated getter and no default,
 * so numbers left unset are zero and objects left unset are null.
 */
package app.trading.model;

import app.quote.model.Candle;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Value;

/**
 * One liquidation: a buy and a sell of the same contract matched against each other, with the
 * profit and costs it booked.
 */
@Value
@Builder(builderMethodName = "newBuilder")
public class LiquidationHistory implements Candle {
    String buyOrderNo;
    String sellOrderNo;
    String contractCode;
    double amount;
    /**
     * Execution date and time are kept as strings, apart from the LocalDateTime buy and sell
     * times.
     */
    String exeDate;
    String exeTime;
    double pnl;
    double interest;
    double floatInterest;
    double commission;
    LocalDateTime buyExecutedTime;
    LocalDateTime sellExecutedTime;
    /** True when the buy opened the position and the sell closed it. */
    boolean buyAsNewOrder;
    double buyExecutedPrice;
    double sellExecutedPrice;
}
