/*
 * Turns a Calendar day-of-week number into its short name in the LanguageUtil locale, for the
 * calendar's weekday header.
 */
package net.lannevio.copymaster.activity

import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter

import java.util.Calendar

import net.lannevio.copymaster.util2.LanguageUtil

object WeekDayNameFormatter : WeekDayFormatter {

    override fun format(dayOfWeek: Int): CharSequence {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, LanguageUtil.getLocale())
    }
}
