/*
 * Holds the state of one position as nullable wrapper fields, reached only through plain getters
 * and setters, with no logic of its own. The full constructor fills every field at once, while the
 * no-argument one leaves them null for the setters to fill. It implements Serializable, so an
 * instance can be written and read back whole.
 */
package net.lannevio.copymaster.sqlite;

import java.io.Serializable;

public class Position implements Serializable{
    /**
     * Changing this number makes instances serialized with the old value fail to deserialize with
     * InvalidClassException.
     */
    static final long serialVersionUID = 52L;

    private Long Ticket;
    private String Symbol;
    private Integer Type;
    private Double Volume;
    /**
     * Inside this class the name OpenPrice refers to this Float field, not to the OpenPrice class
     * in the same package.
     */
    private Float OpenPrice;
    private Long OpenTime;

    private Float SL;
    private Float TP;
    private Float CurrentPrice;
    private Float Swap;
    private Float Profit;

    private Integer Action;

    private String Trader;
    private Integer IsFollow;
    private Double Commission;
    private Double Taxes;


    /**
     * Takes all 16 values in declaration order and checks none of them, so any field may end up
     * null.
     */
    public Position(Long ticket, String symbol,
                    Integer type, Double volume,
                    Float openPrice, Long openTime,
                    Float SL, Float TP, Float currentPrice,
                    Float swap, Float profit,
                    Integer action, String trader,
                    Integer isFollow,Double commission,
                    Double taxes)
    {

        Ticket = ticket;
        Symbol = symbol;
        Type = type;
        Volume = volume;
        OpenPrice = openPrice;
        OpenTime=openTime;
        // this. is needed for SL and TP because the parameters share the field names; the other
        // parameters are lowercase and assign without it.
        this.SL = SL;
        this.TP = TP;
        CurrentPrice = currentPrice;
        Swap = swap;
        Profit = profit;
        Action = action;
        Trader=trader;
        IsFollow=isFollow;
        Commission=commission;
        Taxes=taxes;

    }

    /**
     * Leaves every field null.
     */
    public Position(){}

    public Integer getAction() {
        return Action;
    }

    public Double getCommission() {
        return Commission;
    }

    public Float getCurrentPrice() {
        return CurrentPrice;
    }

    public Integer getIsFollow() {
        return IsFollow;
    }

    public Float getOpenPrice() {
        return OpenPrice;
    }

    public Long getOpenTime() {
        return OpenTime;
    }

    public Float getProfit() {
        return Profit;
    }

    public Float getSL() {
        return SL;
    }

    public Float getSwap() {
        return Swap;
    }

    public String getSymbol() {
        return Symbol;
    }

    public Float getTP() {
        return TP;
    }

    public Double getTaxes() {
        return Taxes;
    }

    public Long getTicket() {
        return Ticket;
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

    public void setAction(Integer action) {
        Action = action;
    }

    public void setCommission(Double commission) {
        Commission = commission;
    }

    public void setCurrentPrice(Float currentPrice) {
        CurrentPrice = currentPrice;
    }

    public void setIsFollow(Integer isFollow) {
        IsFollow = isFollow;
    }

    public void setOpenPrice(Float openPrice) {
        OpenPrice = openPrice;
    }

    public void setOpenTime(Long openTime) {
        OpenTime = openTime;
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

    public void setTrader(String trader) {
        Trader = trader;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public void setVolume(Double volume) {
        Volume = volume;
    }
}
