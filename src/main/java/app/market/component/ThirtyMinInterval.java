/*
 * Sets up calendar bars of 30 minutes with period 8 and label M30.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of thirty minutes. */
public class ThirtyMinInterval extends CalendarInterval {
    public ThirtyMinInterval() {
        super(Calendar.MINUTE, 30, 8, "M30");
    }
}
