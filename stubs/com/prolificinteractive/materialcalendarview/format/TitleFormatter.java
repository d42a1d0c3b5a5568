// Stand-in for material-calendarview 1.4's TitleFormatter (see MaterialCalendarView for why a
// stand-in): the text of the month title.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
