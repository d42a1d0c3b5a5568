/*
 * Shows a logged-in user's open positions in a list, with a prompt to open a buy trade when there
 * are none. The presenter loads positions and passes them to onLoadData. That method drops any
 * position whose symbol does not match exactly one product and gives the rest to the adapter.
 * Event bus messages either trigger a reload or push a price tick into the adapter's rows, and
 * trader nickname maps are forwarded to the same adapter. Loading starts only from initData or
 * when the fragment is unhidden, and only while the user is logged in.
 */
package net.lannevio.copymaster.fragment.home.trade

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.R
import net.lannevio.copymaster.activity.trade.BourseActivity
import net.lannevio.copymaster.adapter.closedposition.PositionAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.PositionView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.presenter.trade.PositionPresenter
import net.lannevio.copymaster.sqlite.Position
import net.lannevio.copymaster.sqlite.Product

class PositionFragment : EventBusFragment<PositionPresenter>(), PositionView {

    /**
     * Fetched from the repository once, on first use, and then reused for every filter pass.
     */
    private val products: List<Product> by lazy { ProductRepository.getProducts() }
    /**
     * Created on first access with hostContext. initView attaches this instance, and all later
     * data, ticks and nicknames go to it.
     */
    private val adapterHolder by lazy { PositionAdapter(hostContext) }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.century_recycler).layoutManager = LinearLayoutManager(hostContext)
        requireView().findViewById<RecyclerView>(R.id.century_recycler).adapter = adapterHolder
        requireView().findViewById<RecyclerView>(R.id.century_recycler).itemAnimator = DefaultItemAnimator()
        // Tapping the empty-state prompt opens the trading screen preset to a buy order.
        requireView().findViewById<TextView>(R.id.trade_no_data_start).setOnClickListener { BourseActivity.start(hostContext, EnOrderType.OP_BUY) }
    }

    override fun getLayoutId(): Int = net.lannevio.marketmaster.appdemo.mt4.R.layout.fragment_trade_position

    override fun createPresenter(): PositionPresenter? = PositionPresenter(this@PositionFragment)

    override fun onLoadData(data: List<Position>) {
        val temp = ArrayList<Position>()
        // keep only positions whose symbol matches exactly one known product
        (0..data.size).forEach {
            try {
                // single throws when no product or more than one product has this code, so the add
                // is skipped and the position is dropped. With product codes A, B, B and position
                // symbols A, B, C, only A is kept.
                products.single { a -> a.code == data[it].symbol }
                temp.add(data[it])
            } catch (ex: java.lang.Exception) {

            }
        }

        // An empty filtered result clears the adapter's previous rows and shows the prompt to
        // open a trade.
        if (temp.isEmpty()) {
            adapterHolder.setData(temp)
            requireView().findViewById<View>(R.id.trade_no_data_start_layout).visibility = View.VISIBLE
        } else {
            adapterHolder.setData(temp)
            requireView().findViewById<View>(R.id.trade_no_data_start_layout).visibility = View.GONE
        }
    }

    override fun onUpdateDataNews(data: MessageEvent<*>) {
        // Codes 5 and 8 reload with the flag set. Code 10 must carry a RecievePriceTick, which the
        // adapter applies to rows in the recycler. Any other code is ignored.
        when (data.code) {
            5, 8 -> mvpPresenter?.loadData(true)
            10 -> {
                adapterHolder.updateItem((data.msg as RecievePriceTick), requireView().findViewById<RecyclerView>(R.id.century_recycler))
            }
        }
    }

    override fun onUpdateTrader(hashMap: HashMap<String, TraderNicknames>) {
        adapterHolder.updateTraderInfo(hashMap)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        // Only code 1 shows a toast, and it needs a non-null message. Other codes are dropped
        // silently.
        when (code) {
            1 -> {
                ToastUtils.show(this@PositionFragment, msg!!)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The list reloads each time the fragment is shown again while the user is logged in.
        if (!isHidden) {
            if (App.getInstance().isLoggedIn()) {
                mvpPresenter?.loadData()
            }
        }
    }

    override fun initData() {
        // The first load happens only for a logged-in user; otherwise nothing is requested here.
        if (App.getInstance().isLoggedIn()) {
            mvpPresenter?.loadData()
        }
    }

}
