/*
 * Sets up calendar bars of one day with period 3 and label D1.
 */
package app.market.component;

import java.util.Calendar;

/** Bars of one day. */
public class OneDayInterval extends CalendarInterval {
    public OneDayInterval() {
        super(Calendar.DAY_OF_MONTH, 1, 3, "D1");
    }
}
