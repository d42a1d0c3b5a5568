/*
 * Sets up calendar bars of 4 hours with period 10 and label H4.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of four hours. */
public class FourHourInterval extends CalendarInterval {
    public FourHourInterval() {
        super(Calendar.HOUR_OF_DAY, 4, 10, "H4");
    }
}
