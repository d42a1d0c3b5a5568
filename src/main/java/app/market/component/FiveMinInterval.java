/*
 * Sets up calendar bars of 5 minutes with period 6 and label M5.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of five minutes. */
public class FiveMinInterval extends CalendarInterval {
    public FiveMinInterval() {
        super(Calendar.MINUTE, 5, 6, "M5");
    }
}
