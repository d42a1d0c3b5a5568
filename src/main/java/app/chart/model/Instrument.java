/*
 * Holds one tradable symbol's weekly trading schedule and a fixed set of bar series at ten
 * intervals, and feeds incoming bars into all of them when they fall inside that schedule. Open,
 * close and break times are HHMM integers; the constructor shifts any that fall past midnight by
 * 2400 so that checks in isInSchedule are plain comparisons. As an Observable, it pushes the
 * stored event to observers whenever setChanged is called, so callers set the event first.
 */
package app.chart.model;

import app.market.component.FifteenMinInterval;
import app.market.component.FiveMinInterval;
import app.market.component.FourHourInterval;
import app.market.component.OneDayInterval;
import app.market.component.OneHourInterval;
import app.market.component.OneMinInterval;
import app.market.component.OneMonthInterval;
import app.market.component.OneWeekInterval;
import app.market.component.ThirtyMinInterval;
import app.market.component.TwoHourInterval;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class Instrument extends Observable {

    private String symbol;
    private int category;

    private HashMap<String, String> properties;

    /**
     * Keyed lookup into the same series objects that components holds in insertion order.
     */
    private HashMap<Integer, BarSeries> sessions;
    private ArrayList<BarSeries> components;
    private boolean active;

    private int decimals;

    private InstrumentEvent event;


    public boolean isByTradeDate() {
        return byTradeDate;
    }


    private boolean byTradeDate;


    /**
     * HHMM times after normalisation: close, and break start and end, may exceed 2400 for sessions
     * past midnight; break fields are -1 when there is no break.
     */
    protected int breakStart, breakEnd, firstDay, lastDay, openTime, closeTime;
    protected boolean crossesMidnight;

    public Instrument(String symbol, int firstDay, int lastDay, int openTime, int closeTime, int breakStart, int breakEnd, boolean byTradeDate,
                      int decimals) {

        super();

        sessions = new HashMap<Integer, BarSeries>();
        properties = new HashMap<String, String>();
        components = new ArrayList<BarSeries>();

        // Start every schedule field at -1 (unset) and overwrite it below only when the inputs
        // pass the checks.
        this.crossesMidnight = false;

        this.breakStart = -1;
        this.breakEnd = -1;
        this.firstDay = -1;
        this.lastDay = -1;
        this.openTime = -1;
        this.closeTime = -1;

        this.symbol = symbol;
        this.decimals = decimals;
        this.byTradeDate = byTradeDate;


        this.firstDay = firstDay;

        this.lastDay = lastDay;


        // A null conversion of the open time marks it unusable, which selects the 0000 to 2400
        // full-day default in the else branch.
        Date dOpenTime = app.chat.PriceFormatter.toDate(openTime);

        Date dBreakStart = app.chat.PriceFormatter.toDate(breakStart);

        Date dBreakEnd = app.chat.PriceFormatter.toDate(breakEnd);

        if (dOpenTime != null) {
            this.openTime = openTime;
            this.closeTime = closeTime;

            // A close at or before the open means the session ends the next day. Example: open
            // 1800, close 1700 gives closeTime 4100 and crossesMidnight true.
            if (this.closeTime <= this.openTime) {
                this.closeTime = closeTime + 2400;
                this.crossesMidnight = true;
            }

            if (dBreakStart != null && dBreakEnd != null) {
                this.breakStart = breakStart;
                this.breakEnd = breakEnd;

                // With open 1800, a break starting 0200 becomes 2600; a break end of 0300 then
                // becomes 2700 in the next check.
                if (this.breakStart < this.openTime) {

                    this.breakStart = breakStart + 2400;
                    this.crossesMidnight = true;

                }

                if (this.breakEnd < this.breakStart) {

                    this.breakEnd = this.breakEnd + 2400;
                }


                // Keep the break only if it lies strictly inside the session. For 1800 to 4100
                // with break 2600 to 2700 it stays; any break starting at or before the open is
                // dropped.
                if (this.openTime < this.breakStart) {
                    if (!(this.breakEnd < this.closeTime && this.breakStart < this.breakEnd)) {
                        this.breakStart = -1;
                        this.breakEnd = -1;
                    }
                } else {
                    this.breakStart = -1;
                    this.breakEnd = -1;
                }

            } else {
                this.breakStart = -1;
                this.breakEnd = -1;
            }
        } else {
            // default 0000 to 2400
            this.openTime = 0;
            this.closeTime = 2400;
            this.breakStart = -1;
            this.breakEnd = -1;
        }


        // Each series is stored under an interval key for getSession and appended to components,
        // which updateComponents and resetComponents iterate.
        OneMinInterval c = new OneMinInterval();
        sessions.put(BarSeries.INTERVAL_MINUTE, c);

        components.add(c);

        FiveMinInterval f = new FiveMinInterval();
        sessions.put(BarSeries.INTERVAL_QUARTER, f);

        components.add(f);

        FifteenMinInterval q = new FifteenMinInterval();
        sessions.put(BarSeries.INTERVAL_YEAR, q);

        components.add(q);

        ThirtyMinInterval h = new ThirtyMinInterval();
        sessions.put(BarSeries.INTERVAL_HALF_DAY, h);

        components.add(h);

        OneHourInterval hh = new OneHourInterval();
        sessions.put(BarSeries.INTERVAL_HOUR, hh);

        components.add(hh);

        TwoHourInterval t = new TwoHourInterval();
        sessions.put(BarSeries.INTERVAL_TICK, t);

        components.add(t);

        FourHourInterval x = new FourHourInterval();

        sessions.put(BarSeries.INTERVAL_TRADE, x);

        components.add(x);

        OneDayInterval b = new OneDayInterval();

        sessions.put(BarSeries.INTERVAL_DAY, b);

        components.add(b);

        OneWeekInterval w = new OneWeekInterval();
        sessions.put(BarSeries.INTERVAL_WEEK, w);

        components.add(w);

        OneMonthInterval m = new OneMonthInterval();
        sessions.put(BarSeries.INTERVAL_MONTH, m);

        components.add(m);


        // Every series reports back to this instrument and uses end time exactly when the schedule
        // is by trade date.
        for (BarSeries s : components) {
            s.setProvider(this);
            s.setUseEndTime(byTradeDate);
        }

    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
    }


    public int getDecimals() {
        return decimals;
    }


    public int getBreakEnd() {
        return breakEnd;
    }


    @Override
    public void clearChanged() {
        super.clearChanged();
    }

    public int getCloseTime() {
        return closeTime;
    }

    public int getLastDay() {
        return lastDay;
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }

    public ArrayList<BarSeries> getComponents() {
        return components;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getCategory() {
        return category;
    }

    public int getBreakStart() {
        return breakStart;
    }

    public int getOpenHour() {
        // Splits the HHMM open time, for example 930 into hour 9 and minute 30.
        return openTime / 100;
    }

    public int getOpenMinute() {
        return openTime % 100;
    }

    public int getOpenTime() {
        return openTime;
    }

    public int getFirstDay() {
        return firstDay;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Reads the same flag as isActive; setRunning and setActive both write it.
     */
    public boolean isRunning() {
        return active;
    }

    public void resetComponents() {

        for (BarSeries s : components)
            s.reset();

    }



    @Override
    public void setChanged() {
        // Marks the instrument changed and immediately notifies observers with the current event;
        // Observable then clears the changed flag, so each call gives one notification.
        super.setChanged();
        notifyObservers(event);
    }

    /**
     * @param active the active to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public BarSeries getSession(int component) {
        return sessions.get(component);
    }

    /**
     * Only bars inside the schedule reach the series, and each one goes to every series in
     * components.
     */
    public void updateComponents(AbstractBar tick) {

        if (isInSchedule(tick)) {
            for (BarSeries s : components)
                s.addBarFillingGaps(tick);
        }
    }

    public boolean isInSchedule(AbstractBar bar) {

        Date d;

        // Trade-date schedules are checked against the bar's local date, the others against its
        // plain date.
        if (byTradeDate)
            d = bar.getLocalDate();
        else {
            d = bar.getDate();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(d);

        // Day runs from 0 for Sunday to 6 for Saturday and is compared with firstDay and lastDay.
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        int time = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);

        // Before the open on a session past midnight, the bar belongs to the previous day's
        // session, so day can drop to -1 on Sunday.
        if (crossesMidnight && time < this.openTime) {
            day--; // counts towards the session opened the day before
        }

        if (day < firstDay || day > lastDay) {
            return false;
        }

        // An explicit 0000 to 2359 schedule skips the hour and break checks.
        if (this.openTime == 0 && this.closeTime == 2359)
            return true;

        // Times after midnight move into the shifted range. With open 1800 and close 4100, 0230
        // becomes 2630, inside the session but inside a 2600 to 2700 break, so the method returns
        // false.
        if (crossesMidnight && time <= this.closeTime - 2400)
            time += 2400;

        if (time < this.openTime || time >= this.closeTime) {

            return false;

        } else {

            // in trading hours

            if (this.breakStart == -1 && this.breakEnd == -1)
                return true;

            // The break is half-open: its start is excluded from trading and its end is included.
            if (time < this.breakStart)
                return true;
            else if (time >= this.breakEnd)
                return true;
            else
                return false;

        }


    }

    /**
     * @param running the running to set
     */
    public void setRunning(boolean running) {
        this.active = running;
    }

    public InstrumentEvent getEvent() {
        return event;
    }

    public void setEvent(InstrumentEvent event) {
        this.event = event;
    }

}
