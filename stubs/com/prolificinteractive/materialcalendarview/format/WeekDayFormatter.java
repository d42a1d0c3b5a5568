// Stand-in for material-calendarview 1.4's WeekDayFormatter (see MaterialCalendarView for why a
// stand-in): the text of a week day's column head (dayOfWeek: a Calendar.DAY_OF_WEEK value).
package com.prolificinteractive.materialcalendarview.format;

public interface WeekDayFormatter {
    CharSequence format(int dayOfWeek);
}
