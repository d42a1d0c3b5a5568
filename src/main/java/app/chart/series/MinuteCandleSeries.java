/*
 * Buckets ticks by calendar minute in the default time zone: the floor drops seconds and
 * milliseconds, and the ceiling adds one minute after that.
 */
package app.chart.series;

import java.util.Calendar;
import java.util.Date;

public class MinuteCandleSeries extends CandleSeries {

    private Calendar calendar = Calendar.getInstance();

    @Override
    public Date floorTime(Date time) {
        calendar.setTime(time);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * Exact boundaries still advance: 10:05:00 maps to 10:06:00, and 10:05:42 also maps to
     * 10:06:00.
     */
    @Override
    public Date ceilTime(Date time) {
        calendar.setTime(time);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, 1);
        return calendar.getTime();
    }

    @Override
    public int getPeriod() {
        return 60;
    }
}
