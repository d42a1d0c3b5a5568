/*
 * Turns one Calendar field and step into the bar arithmetic of a chart series: truncate finds the
 * start of a bar, advance moves to the next start, and formatKey and formatEndKey print a start
 * and its end as keys. Subclasses only pick the field, the step, the period number and the
 * timeframe label.
 */
package app.market.component;

import app.chart.model.BarSeries;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A bar series whose bars span a fixed number of calendar units (minutes, hours, days, weeks or
 * months): a bar starts at a multiple of its span and the next one starts a span later.
 */
abstract class CalendarInterval extends BarSeries {
    private final int field;
    private final int amount;
    private final int period;
    private final String timeframe;
    private final String keyPattern;

    CalendarInterval(int field, int amount, int period, String timeframe) {
        this.field = field;
        this.amount = amount;
        this.period = period;
        this.timeframe = timeframe;
        // Minute and hour bars need the clock time in the key; day, week and month bars key on the
        // date alone.
        this.keyPattern = field == Calendar.MINUTE || field == Calendar.HOUR_OF_DAY ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
    }

    @Override
    public String formatKey(Date d) {
        // A new formatter on each call, in the default time zone, so calls never share
        // SimpleDateFormat state.
        return new SimpleDateFormat(keyPattern, Locale.US).format(d);
    }

    /** The time the bar starting at d ends. */
    @Override
    public String formatEndKey(Date d) {
        // Default-zone calendar; for a 15-minute bar starting at 10:45 the end key is 11:00, and a
        // daily bar's end key is the next date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        advance(cal);
        return formatKey(cal.getTime());
    }

    @Override
    public void advance(Calendar cal) {
        cal.add(field, amount);
    }

    /** Back to the start of the bar: 10:47 in 15-minute bars is 10:45, a Thursday in weeks is Monday. */
    @Override
    public void truncate(Calendar cal) {
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.MINUTE) {
            // Integer division keeps the hour and snaps the minutes down: in 5-minute bars 10:58
            // becomes 10:55.
            cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) / amount * amount);
            return;
        }
        cal.set(Calendar.MINUTE, 0);
        if (field == Calendar.HOUR_OF_DAY) {
            // In 4-hour bars 14:30 gives 14 / 4 * 4 = 12, so the bar starts at 12:00.
            cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) / amount * amount);
            return;
        }
        cal.set(Calendar.HOUR_OF_DAY, 0);
        if (field == Calendar.WEEK_OF_YEAR) {
            // Steps back one day at a time, at most six times, so a Sunday goes back six days to
            // the Monday before it.
            while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else if (field == Calendar.MONTH) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public int getPeriod() {
        return period;
    }

    @Override
    public String getTimeframe() {
        return timeframe;
    }

    @Override
    public String getSymbol() {
        // Null when getProvider() gives null; otherwise the provider's symbol.
        return getProvider() == null ? null : getProvider().getSymbol();
    }
}
