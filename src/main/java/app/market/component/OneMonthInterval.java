/*
 * Sets up calendar bars of one month with period 5 and label MN.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of one month. */
public class OneMonthInterval extends CalendarInterval {
    public OneMonthInterval() {
        super(Calendar.MONTH, 1, 5, "MN");
    }
}
