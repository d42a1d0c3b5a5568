/*
 * Formats the calendar header as the year, a dash and a two-digit month.
 */
package net.lannevio.copymaster.activity

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.format.TitleFormatter

object MonthTitleFormatter : TitleFormatter {

    override fun format(day: CalendarDay): CharSequence {
        val sb = StringBuffer()
        sb.append(day.year)
        sb.append("-")
        // The month is treated as zero-based: index 2 prints "03", index 10 prints "11".
        if (day.month < 9) {
            sb.append("0")
        }
        sb.append(day.month + 1)
        return sb
    }
}
