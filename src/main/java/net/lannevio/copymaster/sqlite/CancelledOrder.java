/*
 * Serializable value holder for a cancelled order: ticket, symbol, volume, prices, SL and TP,
 * create and cancel times kept as strings, buy and limit flags, and goodTil. No field is
 * validated; it is filled through the full constructor or setters, and only SL and TP are
 * defaulted on read.
 */
package net.lannevio.copymaster.sqlite;

import java.io.Serializable;

public class CancelledOrder implements Serializable {

    /**
     * Fixed so serialized instances still read back after compatible field changes; changing it
     * makes older serialized data unreadable.
     */
    static final long serialVersionUID = 42L;
    private int Ticket;
    private String Symbol;
    /**
     * Boxed fields start as null; getters other than getSL and getTP return that null as is.
     */
    private Double Volume;
    private Float Price;
    private Float SL;
    private Float TP;
    private Float OpenPrice;
    private String CreateTime;
    private String CancelTime;
    private boolean isBuy;
    private boolean isLimit;
    private int goodTil;

    public CancelledOrder() {

    }


    public String getCancelTime() {
        return this.CancelTime;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public int getGoodTil() {
        return this.goodTil;
    }

    /**
     * getIsBuy and isBuy read the same field, as do setIsBuy and setBuy, and likewise for the
     * limit flag, so either naming style works.
     */
    public boolean getIsBuy() {
        return this.isBuy;
    }

    public boolean getIsLimit() {
        return this.isLimit;
    }

    public Float getOpenPrice() {
        return this.OpenPrice;
    }

    public Float getPrice() {
        return this.Price;
    }

    public Float getSL() {
        // A null SL reads as 0f, so callers cannot tell an unset level from an explicit zero.
        return this.SL == null ? 0 : this.SL;
    }

    public String getSymbol() {
        return this.Symbol;
    }

    public Float getTP() {
        // Same null-to-0f rule as getSL.
        return this.TP == null ? 0 : this.TP;
    }

    public int getTicket() {
        return this.Ticket;
    }

    public Double getVolume() {
        return this.Volume;
    }

    public boolean isBuy() {
        return this.isBuy;
    }

    public boolean isLimit() {
        return this.isLimit;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setCancelTime(String CancelTime) {
        this.CancelTime = CancelTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setGoodTil(int goodTil) {
        this.goodTil = goodTil;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }

    public void setOpenPrice(Float OpenPrice) {
        this.OpenPrice = OpenPrice;
    }

    public void setPrice(Float Price) {
        this.Price = Price;
    }

    public void setSL(Float SL) {
        this.SL = SL;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public void setTP(Float TP) {
        this.TP = TP;
    }

    public void setTicket(int Ticket) {
        this.Ticket = Ticket;
    }

    public void setVolume(Double Volume) {
        this.Volume = Volume;
    }

    /**
     * Stores each argument unchanged, nulls included, in the same order as the fields.
     */
    public CancelledOrder(int Ticket, String Symbol, Double Volume, Float Price, Float SL, Float TP, Float OpenPrice, String CreateTime, String CancelTime, boolean isBuy, boolean isLimit, int goodTil) {
        this.Ticket = Ticket;
        this.Symbol = Symbol;
        this.Volume = Volume;
        this.Price = Price;
        this.SL = SL;
        this.TP = TP;
        this.OpenPrice = OpenPrice;
        this.CreateTime = CreateTime;
        this.CancelTime = CancelTime;
        this.isBuy = isBuy;
        this.isLimit = isLimit;
        this.goodTil = goodTil;
    }
}
