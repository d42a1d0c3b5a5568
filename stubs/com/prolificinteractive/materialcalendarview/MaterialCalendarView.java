// Stand-in for material-calendarview 1.4.3's MaterialCalendarView. That library is served, but its
// classes extend the old support library's ViewPager (android.support.v4.view), which does not
// exist beside androidx, so it cannot run here. This one shows a month (title from the
// TitleFormatter, arrows to the months before and after, a row of week-day heads from the
// WeekDayFormatter, the days in a grid); a tapped day becomes the selected one and the
// OnDateSelectedListener hears it. setDateSelected selects a day (by its time in milliseconds, as
// the app calls it) and shows its month, without telling the listener.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.util.Calendar;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    private final TextView title;
    private final TextView[] weekDays = new TextView[7];
    private final TextView[] days = new TextView[42];
    private final Calendar shown = Calendar.getInstance();
    /**
     * Holds one day or null, and a tap always replaces it; the library's other selection modes,
     * such as multiple or none, do not exist in this stub.
     */
    private CalendarDay selected;
    /**
     * The default title here is the year and the zero-padded month number in digits, while the
     * library's default writes the month's name and the year.
     */
    private TitleFormatter titleFormatter = day -> String.format(Locale.getDefault(), "%d-%02d", day.getYear(), day.getMonth() + 1);
    private WeekDayFormatter weekDayFormatter = dayOfWeek -> {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    };
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout bar = row();
        TextView previous = cell("<");
        title = cell("");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = cell(">");
        previous.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));
        bar.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        bar.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar);

        LinearLayout heads = row();
        for (int i = 0; i < 7; i++) {
            weekDays[i] = cell("");
            heads.addView(weekDays[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(heads);

        for (int r = 0; r < 6; r++) {
            LinearLayout week = row();
            for (int i = 0; i < 7; i++) {
                TextView day = cell("");
                day.setOnClickListener(v -> {
                    Object tag = v.getTag();
                    if (tag instanceof CalendarDay) {
                        selected = (CalendarDay) tag;
                        update();
                        if (listener != null) {
                            listener.onDateSelected(this, selected, true);
                        }
                    }
                });
                days[r * 7 + i] = day;
                week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(week);
        }
        update();
    }

    public void setDateSelected(long timeMillis, boolean select) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        CalendarDay day = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        if (select) {
            selected = day;
            shown.set(day.getYear(), day.getMonth(), 1);
        } else if (day.equals(selected)) {
            selected = null;
        }
        update();
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        update();
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        weekDayFormatter = formatter;
        update();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void moveMonth(int by) {
        shown.add(Calendar.MONTH, by);
        update();
    }

    private void update() {
        int year = shown.get(Calendar.YEAR);
        int month = shown.get(Calendar.MONTH);
        title.setText(titleFormatter.format(new CalendarDay(year, month, 1)));
        int firstDay = shown.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            weekDays[i].setText(weekDayFormatter.format((firstDay - 1 + i) % 7 + 1));
        }
        int lead = (shown.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        int length = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days.length; i++) {
            int dayOfMonth = i - lead + 1;
            TextView cell = days[i];
            if (dayOfMonth < 1 || dayOfMonth > length) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            CalendarDay day = new CalendarDay(year, month, dayOfMonth);
            cell.setText(String.valueOf(dayOfMonth));
            cell.setTag(day);
            boolean isSelected = day.equals(selected);
            // The selection color is fixed here, while the library takes its default from the
            // theme's accent color and lets setSelectionColor change it.
            cell.setBackgroundColor(isSelected ? Color.rgb(0x3f, 0x51, 0xb5) : Color.TRANSPARENT);
            cell.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        return cell;
    }
}
