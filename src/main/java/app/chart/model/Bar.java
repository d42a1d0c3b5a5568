/*
 * Mutable bar with open, high, low, close, volume and a volume-weighted average. addTick folds a
 * tick in: it takes the tick's close, widens high and low, and adds to weightedSum and volume so
 * that average equals weightedSum / volume. Getters call recalculate whenever the dirty flag is
 * set. finish recalculates once and sets finalized, after which the marking methods no longer set
 * dirty. compareToDate treats the bar as the half-open span from date up to endDate.
 */
package app.chart.model;

import app.chat.PriceFormatter;

import java.sql.Timestamp;
import java.util.Date;

public class Bar extends AbstractBar {

    private double open;
    private double high;
    private double low;
    private double close;
    private double volume;
    private double average;
    private double weightedSum;
    /**
     * Once set by finish, markDirty, markStale and flagStale return without touching dirty.
     */
    private boolean finalized = false;

    public Bar() {
    }

    public Bar(Date date) {
        setDate(date);
    }

    /**
     * Only the millisecond value of the Timestamp is copied into a plain Date.
     */
    public Bar(Timestamp time) {
        Date date = new Date();
        date.setTime(time.getTime());
        setDate(date);
    }

    @Override
    public void updateAverage(double price) {
        average = price;
        // A price below low resets weightedSum to the high/low midpoint times volume; for example,
        // high 10, low 8, volume 100 and price 7 give 900. Otherwise price * volume is added.
        if (average < low) {
            weightedSum = ((high + low) / 2) * volume;
        } else {
            weightedSum += price * volume;
        }
    }

    public void addTick(AbstractBar tick) {
        if (dirty) recalculate();
        close = tick.getClose();
        // Example: weightedSum 1000 with volume 100 (average 10) plus a tick with average 12 and
        // volume 50 gives 1600 / 150, about 10.67; while volume stays zero the average is 0/0,
        // which is NaN.
        weightedSum = weightedSum + tick.getAverage() * tick.getVolume();
        volume = volume + tick.getVolume();
        average = weightedSum / volume;
        // High and low only widen here; both fields start at 0 until setHigh or setLow seeds them.
        if (high < tick.getHigh())
            high = tick.getHigh();
        if (low > tick.getLow())
            low = tick.getLow();
    }

    @Override
    public void setLow(double low) {
        this.low = low;
    }


    @Override
    public double getLow() {
        if (dirty) recalculate();
        return low;
    }

    @Override
    public double getClose() {
        if (dirty) recalculate();
        return close;
    }

    @Override
    public double getHigh() {
        if (dirty) recalculate();
        return high;
    }

    @Override
    public double getOpen() {
        if (dirty) recalculate();
        return open;
    }

    public void markDirty(AbstractBar tick) {
        // The tick argument is not used; the call has the same effect as markStale and flagStale.
        if (finalized) return;
        dirty = true;
    }

    public void markStale() {
        if (finalized) return;
        dirty = true;
    }

    public void flagStale() {
        if (finalized) return;
        dirty = true;
    }

    /**
     * recalculate runs before finalized is set, so the values are brought up to date once before
     * the bar stops accepting dirty marks.
     */
    public void finish() {
        recalculate();
        finalized = true;
    }


    @Override
    public void setOpen(double open) {
        this.open = open;
    }

    @Override
    public void setVolume(double volume) {
        this.volume = volume;
    }

    @Override
    public double getAverage() {
        if (dirty) recalculate();
        return average;
    }

    @Override
    public void setClose(double close) {
        this.close = close;
    }

    @Override
    public void setHigh(double high) {
        this.high = high;
    }

    @Override
    public double getVolume() {
        if (dirty) recalculate();
        return volume;
    }

    @Override
    public int compareToDate(Date date) {
        long dateTime = this.date.getTime();
        long endTime = this.endDate.getTime();
        long otherTime = date.getTime();
        // Example: a bar from 10:00 to 10:05 returns -1 for 10:05, 1 for 09:59 and 0 for 10:02;
        // when endDate equals date, as after setDate, no time returns 0.
        if (endTime <= otherTime) return -1;
        if (dateTime > otherTime) return 1;
        return 0; // inside date so we return 0.
    }

    @Override
    public int compareTo(AbstractBar tick) {
        // Only the other bar's start date is used, so bars order by whether that start falls
        // before, inside or after this bar's span.
        return compareToDate(tick.getDate());
    }

    @Override
    public String toRawString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getDate().toString());
        buf.append("|");
        buf.append(getOpen());
        buf.append("|");
        buf.append(getHigh());
        buf.append("|");
        buf.append(getLow());
        buf.append("|");
        buf.append(getClose());
        buf.append("|");
        buf.append(getVolume());
        buf.append("|");
        buf.append(getAverage());
        return new String(buf.toString());
    }

    @Override
    public String toLocalString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getLocalDate().toString());
        buf.append("|");
        buf.append(getOpen());
        buf.append("|");
        buf.append(getHigh());
        buf.append("|");
        buf.append(getLow());
        buf.append("|");
        buf.append(getClose());
        buf.append("|");
        buf.append(getVolume());
        buf.append("|");
        buf.append(getAverage());
        return new String(buf.toString());
    }

    @Override
    public String format(int decimalPosition) {
        // Prices are scaled by 10 to the power decimalPosition and rounded by adding 0.5 before
        // truncation; 2 gives a multiplier of 100.
        int multiplier = (int) (Math.pow(10, decimalPosition));
        StringBuffer buf = new StringBuffer();
        buf.append(PriceFormatter.encode((long) (open * multiplier + .5)));
        buf.append("+");
        // Fields are read directly, not through the getters, so no recalculate happens. After the
        // open, the high, low and close are written as offsets; for example, open 1.00, high 1.05,
        // low 0.98 and close 1.02 at 2 decimals give 100, 5, 7 and 4.
        buf.append(PriceFormatter.encode((long) ((high - open) * multiplier + .5)));
        buf.append("-");
        buf.append(PriceFormatter.encode((long) ((high - low) * multiplier + .5)));
        buf.append("+");
        buf.append(PriceFormatter.encode((long) ((close - low) * multiplier + .5)));
        buf.append("|");
        buf.append(PriceFormatter.encode((long) volume));
        buf.append("|");
        // When the average exceeds the low, its offset is written; otherwise a 0 is written.
        if (average - low > 0)
            buf.append(PriceFormatter.encode((long) ((average - low) * multiplier + .5)));
        else
            buf.append(PriceFormatter.encode((long) (0)));
        return new String(buf.toString());
    }

    public void recalculate() {
    }
}
