/*
 * Shows a read-only details list for one closed position passed in its start intent. start stores
 * the position as a Serializable extra. initData reads it back and fills a PactAdapter with label
 * and value rows: prices to the symbol's digits, money values to two places. A missing extra, or
 * one of another type, leaves the list empty.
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
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * One closed position of the history: its product, direction, volume, prices, costs and profit.
 */
class ProfitDetailsActivity : BaseActivity() {
    companion object {
        private const val POSITION_EXTRA_KEY = "PROFIT_DETAILS_POSITION"

        fun start(context: Context, position: ClosedPosition) {
            context.startActivity(Intent(context, ProfitDetailsActivity::class.java).putExtra(POSITION_EXTRA_KEY, position))
        }
    }

    /**
     * Attached to the list in initView and filled once in initData.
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
        // The as? cast gives null for an absent extra or one of another type, and the method then
        // returns before touching the adapter.
        val item = intent.getSerializableExtra(POSITION_EXTRA_KEY) as? ClosedPosition ?: return
        // Prices to the symbol's digits, 2 without its config; the time as the history list shows it
        val digits = DataCache.getSymbolConfigs()[item.symbol]?.digits ?: 2
        // With digits 3, an open price of 1234.5 shows as 1234.500. Swap, commission, taxes and
        // profit ignore digits and always use two places.
        val price = "%.${digits}f"
        // Each null field becomes 0 or empty text, and a null time is passed on as 0L, so the
        // thirteen rows never change in number or order.
        adapter.setList(listOf(
            Pact(getString(R.string.history_details_product), ProductRepository.getProduct(item.symbol)?.showName() ?: item.symbol ?: ""),
            Pact(getString(R.string.history_details_type), item.type?.let { Convert.getTypeName(this, it) } ?: ""),
            Pact(getString(R.string.history_details_volume), String.format("%.2f", item.volume ?: 0.0)),
            Pact(getString(R.string.history_details_open_price), String.format(price, item.openPrice ?: 0f)),
            Pact(getString(R.string.history_details_close_price), String.format(price, item.closedPrice ?: 0f)),
            Pact(getString(R.string.history_details_sl), String.format(price, item.sl ?: 0f)),
            Pact(getString(R.string.history_details_tp), String.format(price, item.tp ?: 0f)),
            Pact(getString(R.string.history_details_swap), String.format("%.2f", item.swap ?: 0f)),
            Pact(getString(R.string.history_details_commission), String.format("%.2f", item.commission ?: 0f)),
            Pact(getString(R.string.history_details_taxes), String.format("%.2f", item.taxes ?: 0.0)),
            Pact(getString(R.string.history_details_profit), String.format("%.2f", item.profit ?: 0f)),
            Pact(getString(R.string.history_details_ticket), item.ticket?.toString() ?: ""),
            Pact(getString(R.string.history_details_time), Convert.formatStampLocal(item.time ?: 0L, "yyyy-MM-dd HH:mm:ss")),
        ))
    }
}
