/*
 * Sets up calendar bars of one minute with period 1 and label M1.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of one minute. */
public class OneMinInterval extends CalendarInterval {
    public OneMinInterval() {
        super(Calendar.MINUTE, 1, 1, "M1");
    }
}
