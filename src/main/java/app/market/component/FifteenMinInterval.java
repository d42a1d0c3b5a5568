/*
 * Sets up calendar bars of 15 minutes with period 7 and label M15.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of fifteen minutes. */
public class FifteenMinInterval extends CalendarInterval {
    public FifteenMinInterval() {
        super(Calendar.MINUTE, 15, 7, "M15");
    }
}
