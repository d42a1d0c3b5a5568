/*
 * Builds open-high-low-close candles from price ticks and keeps them in five parallel lists
 * indexed by candle. As the root of a series graph, it exposes the close prices as its values, so
 * derived nodes compute over closes. addTick either updates the last candle or opens flat candles
 * until the tick's time is covered, and it calls append() after every change so children can
 * update. Subclasses define the time buckets through floorTime and ceilTime; addCandle must run at
 * least once before addTick, which reads nextTime and the last candle.
 */
package app.chart.series;

import java.util.ArrayList;
import java.util.Date;

public abstract class CandleSeries extends SeriesNode {
    private String name;
    private int interval;
    /**
     * End time of the current candle, set by addCandle from ceilTime; it stays null until the
     * first candle exists.
     */
    private Date nextTime;
    private ArrayList<Date> times = new ArrayList<Date>();
    private ArrayList<Double> opens = new ArrayList<Double>();
    private ArrayList<Double> highs = new ArrayList<Double>();
    private ArrayList<Double> lows = new ArrayList<Double>();
    private ArrayList<Double> closes = new ArrayList<Double>();

    /**
     * Count of candles added through addCandle; count - 1 indexes the current candle. Replacing
     * lists through the setters leaves count unchanged, so the new lists need at least count
     * entries.
     */
    private int count = 0;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ArrayList<Double> getValues() {
        // Closes serve as the series values that children read.
        return closes;
    }

    /**
     * The root has nothing of its own to recompute and only forwards the event to its children;
     * append and retract do the same.
     */
    protected void refresh() {
        for (SeriesNode child : getChildren()) {
            child.refresh();
        }
    }

    protected void append() {
        for (SeriesNode child : getChildren()) {
            child.append();
        }
    }

    protected void retract() {
        for (SeriesNode child : getChildren()) {
            child.retract();
        }
    }

    public ArrayList<Double> getCloses() {
        return closes;
    }

    public int getInterval() {
        return interval;
    }

    public ArrayList<Double> getHighs() {
        return highs;
    }

    public ArrayList<Double> getLows() {
        return lows;
    }

    public ArrayList<Double> getOpens() {
        return opens;
    }

    public ArrayList<Date> getTimes() {
        return times;
    }

    public void addTick(Date time, double lastPrice) {
        // Uses a strict after, so a tick at exactly nextTime still updates the current candle.
        if (time.after(nextTime)) {
            // open flat candles until the tick falls into the current one
            while (true) {
                // Each new candle starts at nextTime and moves nextTime one bucket forward. For
                // minutes: last candle 10:00 with nextTime 10:01 and a tick at 10:02:30 gives flat
                // candles at 10:01 and 10:02, with nextTime ending at 10:03.
                addCandle(nextTime, lastPrice, lastPrice, lastPrice, lastPrice);
                // Runs once per new candle, so children receive one value per candle, including
                // the flat ones.
                append();
                if (!time.after(nextTime)) {
                    break;
                }
            }
        } else {
            // Updates the current candle in place, leaving the open unchanged; append() then fires
            // again for the same candle.
            if (lastPrice > this.highs.get(count - 1).doubleValue()) {
                this.highs.set(count - 1, lastPrice);
            }
            if (lastPrice < this.lows.get(count - 1).doubleValue()) {
                this.lows.set(count - 1, lastPrice);
            }
            this.closes.set(count - 1, lastPrice);
            append();
        }
    }

    public void setHighs(ArrayList<Double> highs) {
        this.highs = highs;
    }

    public void setLows(ArrayList<Double> lows) {
        this.lows = lows;
    }

    public void setOpens(ArrayList<Double> opens) {
        this.opens = opens;
    }

    public void setTimes(ArrayList<Date> times) {
        this.times = times;
    }

    /**
     * Appends to all five lists in step and advances nextTime, but does not notify children; the
     * caller decides when to do that.
     */
    public void addCandle(Date time, double open, double high, double low, double close) {
        this.count++;
        this.times.add(time);
        this.opens.add(Double.valueOf(open));
        this.highs.add(Double.valueOf(high));
        this.lows.add(Double.valueOf(low));
        this.closes.add(Double.valueOf(close));
        this.nextTime = ceilTime(time);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCloses(ArrayList<Double> closes) {
        this.closes = closes;
    }

    /**
     * floorTime gives the bucket start and ceilTime the next bucket boundary for a time; getPeriod
     * gives the bucket length.
     */
    public abstract Date floorTime(Date called);

    public abstract Date ceilTime(Date called);

    public abstract int getPeriod();
}
