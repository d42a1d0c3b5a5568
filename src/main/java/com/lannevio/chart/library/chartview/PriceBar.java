package com.lannevio.chart.library.chartview;

import java.util.Date;

/**
 * A bundle of data which consists of open price, close price, high price, low price and volume
 * for a specific period.
 * 
 */
public class PriceBar
{
    private Date time = new Date();
    private double open;
    private double close;
    private double high;
    private double low;
    private long volume;
    private double turnover;

    /**
     * Without a time, the bar keeps the moment it was created as its date.
     */
    public PriceBar(double open, double close, double high, double low, long volume)
    {
        this.open = open;
        this.close = close;
        this.high = high;
        this.low = low;
        this.volume = volume;
    }

    public PriceBar(Date time, double open, double close, double high, double low, long volume)
    {
        this.time = time;
        this.open = open;
        this.close = close;
        this.high = high;
        this.low = low;
        this.volume = volume;
    }

    /**
     * Only this constructor sets turnover; the others leave it at zero.
     */
    public PriceBar(Date time, double open, double close, double high, double low, long volume, double turnover)
    {
        this.time = time;
        this.open = open;
        this.close = close;
        this.high = high;
        this.low = low;
        this.volume = volume;
        this.turnover = turnover;
    }

    /**
     * Returns the lowest price in a chart data
     * 
     * @return low price
     */
    public double getLow()
    {
        return low;
    }

    public Date getDate()
    {
        return time;
    }

    /**
     * Returns the close price of a chart data.
     * 
     * @return close price
     */
    public double getClose()
    {
        return close;
    }

    /**
     * Sets the open price of a chart data.
     * 
     * @param open open price
     */
    public void setOpen(double open)
    {
        this.open = open;
    }

    public double getOpen()
    {
        return open;
    }

    public double getTurnover()
    {
        return turnover;
    }

    public long getVolume()
    {
        return volume;
    }

    public void setLow(double low)
    {
        this.low = low;
    }

    public void setClose(double close)
    {
        this.close = close;
    }

    public void setHigh(double high)
    {
        this.high = high;
    }

    /**
     * @return the high
     */
    public double getHigh()
    {
        return this.high;
    }

    public void setTurnover(double turnover)
    {
        this.turnover = turnover;
    }

    public void setVolume(long volume)
    {
        this.volume = volume;
    }

}
