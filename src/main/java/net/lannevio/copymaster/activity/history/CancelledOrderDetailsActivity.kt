/*
 * Shows a read-only details list for one cancelled order passed in its start intent. start puts
 * the order into the intent as a Serializable extra. initData reads it back, takes the price
 * precision from the symbol's config and fills a PactAdapter with label and value rows; initView
 * has already attached that adapter to the list. If the extra is missing or is not a
 * CancelledOrder, the list stays empty.
 */
package net.lannevio.copymaster.activity.history

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.adapter.PactAdapter
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.Pact
import net.lannevio.copymaster.sqlite.CancelledOrder
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * One cancelled order of the history: its product, order type, volume, prices and times.
 */
class CancelledOrderDetailsActivity : BaseActivity() {
    companion object {
        private const val ORDER_EXTRA_KEY = "CANCELLED_ORDER_DETAILS_ORDER"

        fun start(context: Context, order: CancelledOrder) {
            context.startActivity(Intent(context, CancelledOrderDetailsActivity::class.java).putExtra(ORDER_EXTRA_KEY, order))
        }
    }

    /**
     * Created on first use. initView attaches it to the list before initData fills it, so setList
     * redraws rows that are already on screen.
     */
    private val adapter by lazy { PactAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_history_details

    override fun initView() {
        findViewById<TextView>(R.id.top_bar_title).text = getString(R.string.history_details_title)
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.history_details_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.history_details_recycler).adapter = adapter
    }

    override fun initData() {
        val item = intent.getSerializableExtra(ORDER_EXTRA_KEY) as? CancelledOrder ?: return
        // Prices use the symbol's digits, or 2 when the symbol has no config. With digits 5 the
        // pattern below is "%.5f", so 1.1 shows as 1.10000.
        val digits = DataCache.getSymbolConfigs()[item.symbol]?.digits ?: 2
        val price = "%.${digits}f"
        // The order type's text (buy_or_sell_type: 2 buy limit, 3 sell
        // limit, 4 buy stop, 5 sell stop)
        val types = resources.getStringArray(R.array.buy_or_sell_type)
        // A buy order that is not a limit order is treated as a stop order, and so is a sell order
        // that is not a limit order.
        val type = when {
            item.isBuy() -> if (item.isLimit()) types[2] else types[4]
            item.isLimit() -> types[3]
            else -> types[5]
        }
        // Missing values show as 0 or as empty text rather than being left out, so there are
        // always the same nine rows in the same order.
        adapter.setList(listOf(
            Pact(getString(R.string.history_details_product), ProductRepository.getProduct(item.symbol)?.showName() ?: item.symbol ?: ""),
            Pact(getString(R.string.history_details_type), type),
            Pact(getString(R.string.history_details_volume), String.format("%.2f", item.volume ?: 0.0)),
            Pact(getString(R.string.history_details_order_price), String.format(price, item.openPrice ?: 0f)),
            Pact(getString(R.string.history_details_sl), String.format(price, item.sl ?: 0f)),
            Pact(getString(R.string.history_details_tp), String.format(price, item.tp ?: 0f)),
            Pact(getString(R.string.history_details_ticket), item.ticket.toString()),
            Pact(getString(R.string.history_details_create_time), item.createTime ?: ""),
            Pact(getString(R.string.history_details_cancel_time), item.cancelTime ?: ""),
        ))
    }
}
