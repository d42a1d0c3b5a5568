/*
 * Getters only, so a close reply can be read but not changed through this interface.
 */
package com.lannevio.fxtrader;

/**
 * The trading server's reply to a close (liquidation): the reference of the close, the symbol, the
 * price it got and the amount (raw, in contract units).
 */
public interface LiquidateRequestReply {
    String getLiqRef();

    String getContractCode();

    double getPrice();

    double getAmount();
}
