/*
 * Sets up calendar bars of 2 hours with period 9 and label H2.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of two hours. */
public class TwoHourInterval extends CalendarInterval {
    public TwoHourInterval() {
        super(Calendar.HOUR_OF_DAY, 2, 9, "H2");
    }
}
