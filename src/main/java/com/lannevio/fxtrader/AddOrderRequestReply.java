/*
 * Getters only, so a reply can be read but not changed through this interface.
 */
package com.lannevio.fxtrader;

/**
 * The trading server's reply to a new pending order: its number, symbol, price, amount (raw, in
 * contract units) and stops.
 */
public interface AddOrderRequestReply {
    String getOrderNo();

    String getContractCode();

    double getPrice();

    double getAmount();

    double getTakeProfit();

    double getStopLoss();
}
