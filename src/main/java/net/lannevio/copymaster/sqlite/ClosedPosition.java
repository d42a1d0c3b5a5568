/*
 * Holds one row of the closed_position table as a serializable bean of seventeen boxed, nullable
 * fields. ClosedPositionDao builds instances through the all-fields constructor when reading a
 * cursor, refills existing ones through the setters, and reads every field back through the
 * getters when binding insert or update statements. Ticket is the row key, and the DAO writes a
 * database-assigned row id into it after an insert when it was null.
 */
package net.lannevio.copymaster.sqlite;

import java.io.Serializable;

public class ClosedPosition implements Serializable {
    /**
     * Fixed version stamp for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with an InvalidClassException.
     */
    static final long serialVersionUID = 42L;
    /**
     * Row key mapped to the _id column; while it is null the DAO's hasKey reports false for this
     * object.
     */
    private Long Ticket;
    private String Symbol;

    private Integer Type;
    private Double Volume;
    private Float ClosedPrice;
    private Float Price;
    private Float SL;
    private Float TP;
    private Float Swap;
    private Float Commission;
    private Float Profit;
    private Long PositionID;
    private Float OpenPrice;
    private Long Time;
    private String Trader;
    private Integer IsFollow;
    private Double Taxes;

    public ClosedPosition() {
    }

    public Float getClosedPrice() {
        return ClosedPrice;
    }

    public Float getCommission() {
        return Commission;
    }

    public Integer getIsFollow() {
        return IsFollow;
    }

    public Float getOpenPrice() {
        return OpenPrice;
    }

    public Long getPositionID() {
        return PositionID;
    }

    public Float getPrice() {
        return Price;
    }

    public Float getProfit() {
        return Profit;
    }

    public Float getSL() {
        // A null SL reads as 0, so callers and ClosedPositionDao.bindValues never see null here; a
        // row stored with NULL in the SL column still reports 0 through this getter even though
        // the field itself stays null.
        if (SL == null) return 0f;
        return SL;
    }

    public Float getSwap() {
        return Swap;
    }

    public String getSymbol() {
        return Symbol;
    }

    public Float getTP() {
        // Same substitution as getSL: a null TP is reported as 0.
        if (TP == null) return 0f;
        return TP;
    }

    public Double getTaxes() {
        return Taxes;
    }

    public Long getTicket() {
        return Ticket;
    }

    public Long getTime() {
        return Time;
    }

    public String getTrader() {
        return Trader;
    }

    public Integer getType() {
        return Type;
    }

    public Double getVolume() {
        return Volume;
    }

    public void setClosedPrice(Float closedPrice) {
        ClosedPrice = closedPrice;
    }

    public void setCommission(Float commission) {
        Commission = commission;
    }

    public void setIsFollow(Integer isFollow) {
        IsFollow = isFollow;
    }

    public void setOpenPrice(Float openPrice) {
        OpenPrice = openPrice;
    }

    public void setPositionID(Long positionID) {
        PositionID = positionID;
    }

    public void setPrice(Float price) {
        Price = price;
    }

    public void setProfit(Float profit) {
        Profit = profit;
    }

    public void setSL(Float SL) {
        this.SL = SL;
    }

    public void setSwap(Float swap) {
        Swap = swap;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTP(Float TP) {
        this.TP = TP;
    }

    public void setTaxes(Double taxes) {
        Taxes = taxes;
    }

    public void setTicket(Long ticket) {
        Ticket = ticket;
    }

    public void setTime(Long time) {
        Time = time;
    }

    public void setTrader(String trader) {
        Trader = trader;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public void setVolume(Double volume) {
        Volume = volume;
    }

    /**
     * Parameter order must match the column order in ClosedPositionDao.readEntity, which passes
     * cursor values positionally; swapping two parameters of the same type, such as Price and SL,
     * would compile but silently misplace values.
     */
    public ClosedPosition(Long Ticket, String Symbol, Integer Type, Double Volume, Float ClosedPrice, Float Price, Float SL, Float TP, Float Swap, Float Commission,
            Float Profit, Long PositionID, Float OpenPrice, Long Time, String Trader, Integer IsFollow, Double Taxes) {
        this.Ticket = Ticket;
        this.Symbol = Symbol;
        this.Type = Type;
        this.Volume = Volume;
        this.ClosedPrice = ClosedPrice;
        this.Price = Price;
        this.SL = SL;
        this.TP = TP;
        this.Swap = Swap;
        this.Commission = Commission;
        this.Profit = Profit;
        this.PositionID = PositionID;
        this.OpenPrice = OpenPrice;
        this.Time = Time;
        this.Trader = Trader;
        this.IsFollow = IsFollow;
        this.Taxes = Taxes;
    }
}
