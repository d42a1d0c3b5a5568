// Stand-in for material-calendarview 1.4's CalendarDay (see MaterialCalendarView for why a
// stand-in): a day; month counts from 0 (January) as in java.util.Calendar.
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    /**
     * Package-private here, and this stub has no public factory, so only this package makes days;
     * the library offers public CalendarDay.from and CalendarDay.today.
     */
    CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The start of the day in the default time zone. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).year == year
                && ((CalendarDay) o).month == month && ((CalendarDay) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 32 + day;
    }
}
