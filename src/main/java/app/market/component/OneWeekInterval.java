/*
 * Sets up calendar bars of one week with period 4 and label W1.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of one week. */
public class OneWeekInterval extends CalendarInterval {
    public OneWeekInterval() {
        super(Calendar.WEEK_OF_YEAR, 1, 4, "W1");
    }
}
