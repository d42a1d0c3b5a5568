/*
 * Drives the economic-calendar screen: fetches one day's events filtered by country codes and
 * importance flags, and builds the labels for a three-day date picker. Two kinds of filter state
 * are kept: cacheCountries and cacheFlags hold each checkbox state for the filter menu, while
 * countries and flags hold the codes actually sent. The change methods only add codes, so
 * clearWhere has to run before the checked boxes are re-applied, or codes repeat in the request.
 * Results go to showCalendar, a non-zero code to showErrorMessage and a request failure to
 * onLoadFailed.
 */
package net.lannevio.copymaster.presenter.msg

import android.content.Context
import net.lannevio.marketmaster.appdemo.mt4.R
import net.lannevio.copymaster.api.NewsService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.NewsCalendarView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.NewsCalendar
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.util2.Logger2
import t.b
import t.m_2
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * 财经日历P
 */
class NewsCalendarPresenter(view: NewsCalendarView) : BasePresenter<NewsCalendarView>() {

    private val serviceLazy = lazy {
        App.getInstance().retrofit.a(NewsService::class.java)
    }
    private val service by serviceLazy
    /**
     * Day sent to the calendar request as yyyy-MM-dd; it starts as today and is also loadData's
     * default argument, so a call with no argument reloads the last day chosen.
     */
    private var selectedDay = Convert.formatStamp(System.currentTimeMillis(), "yyyy-MM-dd")
    private val countriesAllLazy = lazy {
        arrayOf("US", "EZ", "GB", "JP", "DE", "FR", "CA", "NZ", "AU", "CH", "IT", "CN")
    }
    private val countriesAll by countriesAllLazy

    /**
     * Keys 0..11 are indices into countriesAll; the values are checkbox states passed to
     * applyFilters.
     */
    private val cacheCountries = HashMap<Int, Boolean>()
    private val cacheFlags = HashMap<String, Boolean>()

    private val countries = ArrayList<String>()
    private val flags = ArrayList<String>()

    init {
        onResult(view)
        // All twelve countries and the H, M and L flags start checked while countries and flags
        // start empty, so the first loadData sends empty strings for both filters.
        for (i in 0..11) {
            cacheCountries[i] = true
        }
        arrayOf("H", "M", "L").forEach { cacheFlags.put(it, true) }
    }

    /**
     * 加载数据
     */
    fun loadData(datetime: String = selectedDay) {
        if (datetime != selectedDay) selectedDay = datetime
        var strCountries = ""
        if (!countries.isEmpty()) {
            val sb = StringBuffer()
            // Joins codes with commas and drops the trailing one: [US, JP] becomes "US,JP"; the
            // isEmpty check keeps deleteCharAt from running on an empty buffer.
            countries.forEach { sb.append(it).append(",") }
            sb.deleteCharAt(sb.length - 1)
            strCountries = sb.toString()
        }

        var strFlags = ""
        if (!flags.isEmpty()) {
            val sb = StringBuffer()
            flags.forEach { sb.append(it).append(",") }
            sb.deleteCharAt(sb.length - 1)
            strFlags = sb.toString()
        }

        service.getEconomicCalendar(selectedDay, strCountries, strFlags).a(object : ApiCallback<IResult<List<NewsCalendar>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: b<IResult<List<NewsCalendar>>>, response: m_2<IResult<List<NewsCalendar>>>) {
                if (response.e()) {
                    response.a()?.let {
                        // Integer.parseInt throws on a code that is not numeric; a missing body
                        // produces no view call.
                        if (Integer.parseInt(it.code) == 0)
                            value?.showCalendar(it.data)
                        else
                            value?.showErrorMessage(2, it.message)
                    }
                }
            }
        })
    }

    fun changeCountryParam(checked: Boolean, index: Int) {
        cacheCountries[index] = checked
        // Unchecking only records the state and leaves any code already in countries, so the list
        // is rebuilt after clearWhere.
        if (checked) {
            countries.add(countriesAll[index])
        }
    }

    fun changeFlagParam(checked: Boolean, flag: String) {
        cacheFlags[flag] = checked
        if (checked) {
            flags.add(flag)
        }
    }

    /** 重置参数 */
    fun clearWhere() {
        // The caches are left as they are, so the menu keeps showing the last checkbox states.
        countries.clear()
        flags.clear()
    }

    /** 初始化右侧菜单 */
    fun initRightMenu() {
        value?.applyFilters(cacheCountries, cacheFlags)
    }

    /*
    更新日期item
     */
    fun selectedDate(context: Context, calendar: Calendar) {
        //当前日期及前两天
        val time1 = context.getWeek(calendar) + "\n" + Convert.formatDate(calendar.time, "MM.dd")
        val d1 = Convert.formatStamp(calendar.timeInMillis, "yyyy-MM-dd")
        // The caller's calendar is moved back one day at each step and ends two days earlier; d1,
        // d2 and d3 are the yyyy-MM-dd keys for day D, D-1 and D-2, matching time1 to time3.
        calendar.add(Calendar.DATE, -1)
        val time2 = context.getWeek(calendar) + "\n" + Convert.formatDate(calendar.time, "MM.dd")
        val d2 = Convert.formatStamp(calendar.timeInMillis, "yyyy-MM-dd")
        calendar.add(Calendar.DATE, -1)
        val time3 = context.getWeek(calendar) + "\n" + Convert.formatDate(calendar.time, "MM.dd")
        val d3 = Convert.formatStamp(calendar.timeInMillis, "yyyy-MM-dd")
        Logger2.log("[log-date]$time1\n$time2\n$time3")

        value?.showAccountDetail(time1, d1, time2, d2, time3, d3)
    }

    /**
     * 日历代表的星期几
     *
     * @see R.array.calendar_week
     */
    private fun Context.getWeek(calendar: Calendar): String {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives index 0..6, and
        // calendar_week needs at least seven entries starting with Sunday.
        return resources.getStringArray(R.array.calendar_week)[calendar[Calendar.DAY_OF_WEEK] - 1]
    }
}
