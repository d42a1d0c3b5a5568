/*
 * Sets up calendar bars of one hour with period 2 and label H1.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of one hour. */
public class OneHourInterval extends CalendarInterval {
    public OneHourInterval() {
        super(Calendar.HOUR_OF_DAY, 1, 2, "H1");
    }
}
