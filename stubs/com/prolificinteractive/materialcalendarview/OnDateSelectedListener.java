// Stand-in for material-calendarview 1.4's OnDateSelectedListener (see MaterialCalendarView for
// why a stand-in): hears the user pick a day.
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
