/*
 * Offers links from the trade screen to three history screens: profit, capital and cancelled
 * orders. The cancelled-order link is visible only when App's cancelledOrderEnabled flag is set.
 * No presenter is created and incoming events are ignored, so the fragment holds no data of its
 * own.
 */
package net.lannevio.copymaster.fragment.home.trade

import android.content.Intent
import android.view.View

import kotlinx.android.synthetic.main.fragment_century_more.*

import net.lannevio.copymaster.activity.history.CancelledOrderHistoryActivity
import net.lannevio.copymaster.activity.history.CapitalHistoryActivity
import net.lannevio.copymaster.activity.history.ProfitHistoryActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter.ListPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class HistoryLinksFragment : EventBusFragment<ListPresenter>() {
    override fun getLayoutId() = R.layout.fragment_century_more

    override fun initData() {
    }

    override fun initView() {
        // The flag is read only when the views are set up. A later change to it shows up only when
        // initView runs again.
        if (App.getInstance().cancelledOrderEnabled) {
            century_more_cancelled_order.visibility = View.VISIBLE
        } else {
            century_more_cancelled_order.visibility = View.GONE
        }
        century_more_history.setOnClickListener {
            val intent = Intent(mContext, ProfitHistoryActivity::class.java)
            startActivity(intent)
        }
        century_more_waste_book.setOnClickListener {
            val intent = Intent(mContext, CapitalHistoryActivity::class.java)
            startActivity(intent)
        }
        century_more_cancelled_order.setOnClickListener {
            val intent = Intent(mContext, CancelledOrderHistoryActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Returning null leaves the fragment without a presenter.
     */
    override fun createPresenter(): ListPresenter? {
        return null
    }

    override fun onUpdateDataNews(data: MessageEvent<*>) {

    }
}
