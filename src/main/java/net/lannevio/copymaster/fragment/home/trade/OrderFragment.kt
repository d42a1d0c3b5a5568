/*
 * Shows the logged-in user's orders from EntryOrderPresenter in a RecyclerView and lets the user
 * cancel one through a confirmation dialog. The presenter fills the list through onLoadData, which
 * keeps only orders whose symbol matches one known product. Event-bus messages reach
 * onUpdateDataNews: price ticks rewrite the prices on visible rows, some codes reload the list,
 * and a modify-order response shows a toast and closes the dialog. A cancel request goes through
 * the messenger service when the App enables it, and otherwise through ProductService.
 */
package net.lannevio.copymaster.fragment.home.trade

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.Ids
import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.activity.trade.BourseActivity
import net.lannevio.copymaster.adapter.closedposition.TradeOrderAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.EntryOrderView
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.DeleteOrder
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.HintText
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.ModifyOrderResponse
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.RequestType
import net.lannevio.copymaster.presenter.trade.EntryOrderPresenter
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.util2.BuyTypeChecker
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.widget.dialog.TipsDialog
import net.lannevio.marketmaster.appdemo.mt4.R

class OrderFragment : EventBusFragment<EntryOrderPresenter>(), EntryOrderView {

    /**
     * Fetched on first use and kept for the fragment's life; onLoadData matches each order's
     * symbol against this list.
     */
    private val products by lazy {
        ProductRepository.getAllProducts()
    }

    /**
     * Built from hostContext on first touch, which initView does before any data arrives.
     */
    private val adapter by lazy {
        TradeOrderAdapter(hostContext)
    }
    /**
     * One dialog is reused for every cancel; each cancel replaces its text and listener, so
     * confirming acts on the last order tapped.
     */
    private val dialog: TipsDialog by lazy {
        TipsDialog(hostContext)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_position
    }

    override fun initView() {
        val century_recycler = requireView().findViewById<RecyclerView>(Ids.ViewIds.century_recycler)
        century_recycler.layoutManager = LinearLayoutManager(hostContext)
        val century_recycler2 = requireView().findViewById<RecyclerView>(Ids.ViewIds.century_recycler)
        century_recycler2.adapter = adapter
        val century_recycler1 = requireView().findViewById<RecyclerView>(Ids.ViewIds.century_recycler)
        century_recycler1.itemAnimator = DefaultItemAnimator()

        adapter.callback = object : TradeOrderAdapter.CancelOrderCallback {
            override fun cancelOrder(order: Mt5Order) {
                dialog.show()
                dialog.setTipsTitle(getString(R.string.tips))
                dialog.setCancelText(getString(R.string.cancel))
                dialog.setSureText(getString(R.string.sure))
                // Falls back to 2 decimals when the symbol has no config; with digits 5, a price
                // of 1.2 is shown as 1.20000.
                val detail = DataCache.getSymbolConfig()[order.symbol]
                val digits = detail?.digits ?: 2
                val product = ProductRepository.ProductDao.findProduct(order.symbol)
                dialog.setTips(
                    getString(R.string.del) + ": #" + order.ticket + " " + product?.showName() + " " +
                        Convert.getTypeName(hostContext, order.type) + " @ " +
                        String.format("%." + digits + "f", order.priceOrder)
                )

                dialog.setOnCallbackListener(object : TipsDialog.OnCallbackListener {
                    override fun onConfirm() {
                        // With the messenger service on, the delete goes to the service and the
                        // list is not reloaded here.
                        if (App.getInstance().useMessengerService) {
                            TradeMessageSender(
                                BaseActivity.mMessenger,
                                BaseActivity.mServiceMessenger
                            ).deleteOrder(
                                DeleteOrder(ticket = order.ticket)
                            )
                        } else {
                            // A non-zero result from sendRequest is reported as a missing service;
                            // zero reloads the list at once.
                            if (0 != ProductService.sendRequest(
                                    hostContext,
                                    RequestType.TRADE_CLOSE_ORDER,
                                    DeleteOrder(ticket = order.ticket)
                                )
                            ) {
                                ToastUtils.showToast(this@OrderFragment, R.string.not_found_service)
                            } else {
                                loadData()
                            }
                        }
                    }

                    override fun cancel() {}
                })
            }
        }
        // The empty-state button opens BourseActivity with OP_BUY_STOP preselected.
        requireView().findViewById<TextView>(
            Ids.ViewIds.trade_no_data_start
        ).setOnClickListener {
            BourseActivity.start(hostContext, EnOrderType.OP_BUY_STOP)
        }
    }


    /**
     * Reloads whenever the fragment becomes visible again, but only for a logged-in user.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            if (App.getInstance().isLoggedIn) {
                mvpPresenter?.loadList()
            }
        }
    }

    /**
     * First load on creation, under the same login check as onHiddenChanged.
     */
    override fun initData() {
        if (App.getInstance().isLoggedIn) {
            mvpPresenter?.loadList()
        }
    }

    override fun createPresenter(): EntryOrderPresenter? {
        return EntryOrderPresenter(this)
    }

    /**
     * Builds a fresh list, so orders for unknown symbols are dropped rather than shown without a
     * product.
     */
    override fun onLoadData(data: List<Mt5Order>) {
        val list = mutableListOf<Mt5Order>()
        for (i in 0..data.size) {
            try {
                // keep only orders whose symbol matches exactly one known product
                val product = products.single { it.code == data[i].symbol }
                if (product != null) {
                    list.add(data[i])
                }
            } catch (e: Exception) {
            }
        }
        // Both branches pass the list to the adapter, so an empty result still clears old rows;
        // only the empty-state layout's visibility differs.
        if (list.isEmpty()) {
            requireView().findViewById<View>(Ids.ViewIds.trade_no_data_start_layout).visibility = View.VISIBLE
            adapter.setData(list)
        } else {
            requireView().findViewById<View>(Ids.ViewIds.trade_no_data_start_layout).visibility = View.GONE
            adapter.setData(list)
        }
    }

    override fun onUpdateDataNews(data: MessageEvent<*>) {
        when (data.code) {
            10 -> {
                // The tick updates the order objects in place and rewrites the text of rows on
                // screen, without asking the adapter to rebind.
                val tick = data.msg as RecievePriceTick
                // Ticks are ignored when the view is gone, no layout manager is set, or the symbol
                // has no config.
                val rv = view?.findViewById<RecyclerView>(Ids.ViewIds.century_recycler) ?: return
                val manager = rv.layoutManager ?: return
                val conf = DataCache.getSymbolConfig()[tick.symbol] ?: return
                adapter.list.forEachIndexed { index: Int, order: Mt5Order ->
                    if (order.symbol == tick.symbol) {
                        // Buy-type orders take the ask price and all others take the bid; e.g.
                        // with ask 1.10520 and bid 1.10500, a buy order shows 1.10520.
                        if (BuyTypeChecker.isBuyOrderType(order.type)) {
                            order.currentPrice = tick.ask
                        } else {
                            order.currentPrice = tick.bid
                        }
                        // findViewByPosition returns null for rows scrolled off screen, so only
                        // their currentPrice changes.
                        val view = manager.findViewByPosition(index)
                        if (view != null) {
                            val priceStr = String.format("%." + conf.digits + "f", order.currentPrice)
                            // The same formatted price is written to both total and value fields
                            // of the row.
                            view.findViewById<TextView>(R.id.item_tcm_total).text = priceStr
                            view.findViewById<TextView>(R.id.item_tcm_val2).text = priceStr
                        }
                    }
                }
            }
            // These two codes trigger a full reload from the presenter.
            6, 8 -> mvpPresenter?.loadList()
            21 -> {
                val r = data.msg as ModifyOrderResponse
                // Both 0 and 10009 count as a successful cancel; any other code is turned into a
                // message by HintText.
                if (r.rtnCode == 0 || r.rtnCode == 10009) {
                    ToastUtils.showToast(this, R.string.cancel_order_success)
                } else {
                    ToastUtils.showToast(this, HintText(r.rtnCode).toMsg(hostContext))
                }
                // Closes the confirmation dialog if it is still open, whatever the result.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                // Clears the loading state once the response has arrived.
                hideLoading()
            }
        }
    }
}
