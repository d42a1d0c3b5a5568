/*
 * Runs the follow-management screen: two FollowManageFragment tabs, built with arguments 1 and 2,
 * share one container and are switched by a radio group. Tabs are switched by hiding and showing
 * fragments instead of replacing them, so each tab keeps its state. initData asks the presenter
 * for totals, which come back through showFollowTotal or onLoadFailed. A checkbox, also toggled by
 * tapping a tip label, shows or hides the daily total row.
 */
package net.lannevio.copymaster.activity.me

import android.view.View
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_follow_manager.*
import net.lannevio.copymaster.basic.BasePresenterFragment
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.FollowTotalView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.TraderIFollowTotal
import net.lannevio.copymaster.fragment.follow.FollowManageFragment
import net.lannevio.copymaster.presenter.follower.TraderIFollowManagePresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class FollowManagerActivity : BasicMvpActivity<TraderIFollowManagePresenter>(), FollowTotalView {


    /**
     * Created on first access; positions 0 and 1 match the left and right radio buttons passed to
     * showFragment.
     */
    private val fragments: ArrayList<BasePresenterFragment<*>> by lazy {
        arrayListOf<BasePresenterFragment<*>>(FollowManageFragment.newInstance(1),FollowManageFragment.newInstance(2))
    }

    /**
     * Starts at 0 because initView adds fragments[0] directly as the first visible tab.
     */
    private var currentIndex = 0

    private fun showFragment( index: Int) {
        // Reselecting the visible tab does nothing; without this return the current fragment would
        // be hidden and then shown again.
        if (this.currentIndex== index)
        {
            return
        }
        val trans = supportFragmentManager.beginTransaction()

        trans.hide(fragments[this.currentIndex])
        // A fragment is added only the first time it is shown; after that it is only shown again,
        // so its views stay alive.
        if (!fragments[index].isAdded) {
            trans.add(R.id.fm_fragment, fragments[index]).show(fragments[index])
        } else {
            trans.show(fragments[index])
        }
        trans.commit()
        this.currentIndex = index
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        // Code 1 shows the message from the server and requires msg to be non-null; code -1 shows
        // a fixed not-found text; any other code is ignored.
        when (code) {
            1 -> {
                ToastUtils.showToast(this, msg!!)
            }
            -1 -> {
                ToastUtils.showToast(this, R.string.not_found_service)
            }
        }
    }

    override fun initData() {

        presenter?.loadTotalOrder()
    }

    override fun isFinishing(): Boolean {
        return super.isFinishing()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_follow_manager
    }

    override fun initView() {
        top_bar_title.text = getString(R.string.follow_manage)
        top_bar_back.setOnClickListener {
            this.finish()
        }

        // The first tab is added here and not through showFragment, because currentIndex is
        // already 0 and showFragment(0) would return early.
        var trans = this.supportFragmentManager.beginTransaction()
        trans.add(R.id.fm_fragment, fragments[0]).commit()

       fm_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.fm_group_left -> {
                    showFragment(0)
                }
                R.id.fm_group_right ->{
                    showFragment(1)
                }
            }
        }
        mf_tips1.setOnClickListener {
            // Flipping the checkbox here also triggers its change listener below, so the tip label
            // and the checkbox give the same result.
            fm_income_cb.isChecked  =   ! fm_income_cb.isChecked
        }
        fm_income_cb.setOnCheckedChangeListener { buttonView, isChecked ->

            if(isChecked){
                fm_toll_total_by_day.visibility = View.VISIBLE
                fm_toll_total_by_day_tips.visibility = View.VISIBLE
            }else{
                fm_toll_total_by_day.visibility = View.GONE
                fm_toll_total_by_day_tips.visibility = View.GONE
            }
        }
    }

    override fun createPresenter(): TraderIFollowManagePresenter? {
        return TraderIFollowManagePresenter(this)
    }

    override fun showFollowTotal(data: TraderIFollowTotal) {
       // Null profit values are shown as 0; all three figures use two decimals, so lots of 1.5
       // appear as "1.50".
       val df =  DecimalFormat("0.00")


       ToastUtils.setText(fm_income_total, "%.2f", data.profit?:0F)

       fm_toll_total.text =df.format(data.lots)?:"0.00"
       ToastUtils.setText(fm_toll_total_by_day, "%.2f", data.todayProfit?:0F)
    }

}
