package app.chart.model;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class UpdateScheduler {

  /**
   * Picks the first weekday of next month, at the current hour and minute with seconds cleared.
   */
  public static void scheduleNextUpdate(String symbol[]) {
    Calendar cal=Calendar.getInstance();
    Date date=new Date();
    // getTimezoneOffset is in minutes, so this shifts the calendar by the zone offset before the
    // month is moved.
    cal.add(Calendar.MINUTE, cal.getTime().getTimezoneOffset());
    // next month
    cal.add(Calendar.MONTH, 1);
    // first day of the month
    cal.set(Calendar.DAY_OF_MONTH, 1);
    // find the next business day
    while( cal.getTime().getDay() < 1 || cal.getTime().getDay() > 5) {
      cal.add(Calendar.DAY_OF_MONTH, 1);
    }

    // keep the current hour and minute
    cal.set(Calendar.HOUR_OF_DAY, date.getHours()+0);
    cal.set(Calendar.MINUTE, date.getMinutes()); 
    cal.set(Calendar.SECOND, 0);
    new Timer().schedule(null, cal.getTime());
  }

}
