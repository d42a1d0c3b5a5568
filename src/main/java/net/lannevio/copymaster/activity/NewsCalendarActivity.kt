/*
 * Shows economic news for a chosen day in a list, with radio buttons for three recent days, a
 * pop-over month calendar and a right-side filter drawer. Day and filter choices go to
 * NewsCalendarPresenter, and the results come back through the NewsCalendarView methods.
 * showAccountDetail labels the day buttons, showCalendar fills the list, applyFilters sets the
 * checkboxes and onLoadFailed shows a toast. Each day button keeps its query tag in its view tag,
 * and the check listener passes that tag to loadData.
 */
package net.lannevio.copymaster.activity

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.RadioButton

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_news_calendar.*

import net.lannevio.copymaster.adapter.news.EconNewsAdapter
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.NewsCalendarView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.NewsCalendar
import net.lannevio.copymaster.presenter.msg.NewsCalendarPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 新闻日历界面
 */
class NewsCalendarActivity : BasicMvpActivity<NewsCalendarPresenter>(), NewsCalendarView {

    override fun getLayoutId(): Int {
        return R.layout.activity_news_calendar
    }

    override fun createPresenter(): NewsCalendarPresenter? {
        return NewsCalendarPresenter(this)
    }

    private val adapter by lazy { EconNewsAdapter() }

    /**
     * Only codes -1 and 1 show a toast; any other code is ignored silently.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        when (code) {
            -1 -> ToastUtils.show(this, R.string.not_found_service)
            1 -> ToastUtils.show(this, msg!!)
        }
    }

    /**
     * Rebuilds the filter menu state first, then selects today so the day buttons and list are
     * filled.
     */
    override fun initData() {
        presenter?.initRightMenu()
        presenter?.selectedDate(this, Calendar.getInstance())
    }

    override fun initView() {
        top_bar_title.text = getString(R.string.home_news_calendar)
        top_bar_back.setOnClickListener { finish() }

        news_econ_recycler.layoutManager = LinearLayoutManager(this)
        news_econ_recycler.adapter = adapter
        news_econ_recycler.itemAnimator = DefaultItemAnimator()
        adapter.bindToRecyclerView(news_econ_recycler)
        adapter.setEmptyView(R.layout.empty_news_calendar, news_econ_recycler)

        // news_econ_calendar1 is not handled here because its click listener opens the date picker
        // instead of loading data.
        news_econ_calendar_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.news_econ_calendar2, R.id.news_econ_calendar3, R.id.news_econ_calendar4 -> {
                    // The tag was stored by showAccountDetail; toString turns it into the string
                    // loadData expects.
                    val tag = group.findViewById<RadioButton>(checkedId).tag.toString()
                    presenter?.loadData(tag)
                }
            }
        }

        // Marks today in the picker so it matches the date that initData sends to the presenter.
        menu_choose_day_cv.setDateSelected(System.currentTimeMillis(), true)
        menu_choose_day_cv.setWeekDayFormatter(WeekDayNameFormatter)
        menu_choose_day_cv.setTitleFormatter(MonthTitleFormatter)

        // Converts the picked CalendarDay to a Calendar, because selectedDate takes a Calendar.
        menu_choose_day_cv.setOnDateChangedListener { _: MaterialCalendarView, date: CalendarDay, _: Boolean ->
            val calendar = Calendar.getInstance()
            calendar.time = date.date
            presenter?.selectedDate(this@NewsCalendarActivity, calendar)
        }

        news_econ_calendar1.setOnClickListener {
            news_econ_choose_day.visibility = View.VISIBLE
            menu_choose_day_fl.startAnimation(
                    AnimationUtils.loadAnimation(this@NewsCalendarActivity, R.anim.anim_top_in))
        }

        // Tapping the dimmed area outside the picker closes it.
        news_econ_choose_day.setOnClickListener { closeCalendar() }

        // Locked closed, so swiping cannot open the drawer; only the filter button below opens it.
        news_econ_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        news_econ_calendar_filter.setOnClickListener {
            presenter?.initRightMenu()
            news_econ_drawer.openDrawer(GravityCompat.END)
        }

        // Closes without applying, so the checkbox edits stay visible but are not sent to the
        // presenter.
        news_econ_cancel.setOnClickListener {
            news_econ_drawer.closeDrawers()
        }

        news_econ_sure.setOnClickListener {
            news_econ_drawer.closeDrawers()

            // clearWhere runs first so the loop and the flag calls rebuild the query from scratch
            // rather than adding to old values.
            presenter?.let {
                it.clearWhere()
                val grid = news_econ_grid_country
                // The grid child index p is the country key, the same key applyFilters uses, so
                // every child must be a CheckBox and the grid order must match the presenter's
                // countries.
                for (p in 0..(grid.childCount - 1)) {
                    val country = grid.getChildAt(p) as CheckBox
                    presenter?.changeCountryParam(country.isChecked, p)
                }
                it.changeFlagParam(nem_h.isChecked, "H")
                it.changeFlagParam(nem_m.isChecked, "M")
                it.changeFlagParam(nem_l.isChecked, "L")

                // Called with no tag, unlike the day buttons.
                it.loadData()
            }
        }
    }

    /**
     * The exit animation starts before the view is hidden.
     */
    private fun closeCalendar() {
        menu_choose_day_fl.startAnimation(
                AnimationUtils.loadAnimation(this@NewsCalendarActivity, R.anim.anim_top_out))
        news_econ_choose_day.visibility = View.GONE
    }

    /**
     * Restores the checkboxes from the cached maps: country keys are grid child indices, and flag
     * keys other than H, M or L are ignored.
     */
    override fun applyFilters(cacheCountries: HashMap<Int, Boolean>, cacheFlags: HashMap<String, Boolean>) {
        cacheCountries.entries.forEach { (key, tag) ->
            (news_econ_grid_country.getChildAt(key) as CheckBox).isChecked = tag
        }
        cacheFlags.entries.forEach { (important, tag) ->
            when (important) {
                "H" -> nem_h.isChecked = tag
                "M" -> nem_m.isChecked = tag
                "L" -> nem_l.isChecked = tag
            }
        }
    }

    override fun showCalendar(list: List<NewsCalendar>) {
        adapter.setNewData(list)
    }

    /**
     * news_econ_calendar4 is the most recent day, calendar3 the day before it and calendar2 the
     * day before that.
     */
    override fun showAccountDetail(todayStr: String, todayTag: String, yesterdayStr: String, yesterdayTag: String,
                                beforeYesterdayStr: String, beforeYesterdayTag: String) {
        news_econ_calendar4.apply {
            text = todayStr
            tag = todayTag
        }
        news_econ_calendar3.apply {
            text = yesterdayStr
            tag = yesterdayTag
        }
        news_econ_calendar2.apply {
            text = beforeYesterdayStr
            tag = beforeYesterdayTag
        }
        // Checking a button that is already checked does not fire the group listener, so the data
        // is loaded directly in that case; otherwise checking it fires the listener, which loads
        // with todayTag.
        if ((news_econ_calendar4 as RadioButton).isChecked) {
            presenter?.loadData(todayTag)
        } else {
            (news_econ_calendar4 as RadioButton).isChecked = true
        }
        closeCalendar()
    }
}
