/*
 * Calendar callbacks: an event list, filters of flags keyed by Int country and String importance,
 * and an account detail built from six preformatted strings.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.NewsCalendar

interface NewsCalendarView : LoadFailed {

    fun showCalendar(data: List<NewsCalendar>)

    fun applyFilters(countries: HashMap<Int, Boolean>, importance: HashMap<String, Boolean>)

    fun showAccountDetail(status: String, floatProfit: String, dayProfit: String, totalProfit: String, level: String, volume: String)
}
