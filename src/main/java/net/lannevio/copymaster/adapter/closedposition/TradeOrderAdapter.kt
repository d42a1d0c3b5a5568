/*
 * Binds each Mt5Order in a list to a row that shows the symbol name, volume with order price, a
 * live price read from the cached price ticks, type, setup time, stop loss, take profit, expiry
 * and ticket. Prices are formatted with the symbol's configured digit count. A tap on a row
 * expands its detail area, and only one row is expanded at a time. The expanded row's actions
 * either pass the order to the cancel callback or open the modify or chart screens. setData
 * replaces the contents and collapses any expanded row.
 */
package net.lannevio.copymaster.adapter.closedposition

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.lannevio.copymaster.activity.chart.ChartActivity
import net.lannevio.copymaster.activity.trade.ModifyOrderActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.util2.BuyTypeChecker
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.marketmaster.appdemo.mt4.R

class TradeOrderAdapter(val context: Context) : RecyclerView.Adapter<TradeOrderAdapter.ViewHolder>() {

    /**
     * Loaded once on first bind and then reused, so products added later are not looked up by this
     * adapter.
     */
    private val products: List<Product> by lazy { ProductRepository.allProducts() }

    private val inflate: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Public and mutable; callers that change it directly must send their own notify call, and
     * unlike setData they leave mExpandPosition as it was.
     */
    val list = ArrayList<Mt5Order>()

    /**
     * Holds an adapter position, not a ticket, with -1 meaning no row is expanded; if the list
     * changes underneath, it points at whatever order now sits at that index.
     */
    private var mExpandPosition: Int = -1

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflate.inflate(R.layout.item_trade_cancelled, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses the first product with this symbol's code; when none matches, the symbol itself is
        // shown as the name.
        val product = products.firstOrNull { it.code == list[position].symbol }

        val config = DataCache.symbolConfigs()[list[position].symbol]
        // Symbols without a config fall back to 2 decimals; with digits 5 the pattern becomes
        // "%.5f".
        val digits = config?.digits ?: 2

        val priceTick = DataCache.priceTicks()[list[position].symbol]
        // With no cached tick the price stays 0.0, so a 5-digit symbol shows "0.00000".
        var currentPrice = 0.0
        // Buy orders track the ask price, sell orders the bid price
        if (priceTick != null) currentPrice = if (BuyTypeChecker.isBuyOrderType(list[position].type)) priceTick.ask.toDouble() else priceTick.bid.toDouble()

        holder.name.text = product?.showName() ?: list[position].symbol
        // Example: volume 0.1, order price 1.2345, digits 5 gives "0.10  @  1.23450".
        holder.basic.text = String.format("%.2f  @  %." + digits + "f", Convert.asDouble(list[position].initialVolume), list[position].priceOrder)
        holder.size.text = String.format("%.2f" + context.getString(R.string.dot), Convert.asDouble(list[position].initialVolume))
        holder.total.text = String.format("%." + digits + "f", currentPrice)
        // val2 shows the same current price as total.
        holder.val2.text = String.format("%." + digits + "f", currentPrice)

        holder.type.text = Convert.getTypeName(context, list[position].type)
        // Colours are set on every bind so a recycled row never keeps the previous order's colour.
        if (BuyTypeChecker.isBuyOrderType(list[position].type)) {
            TextColorUtil.setTextColors(context, TextColor.FALL, holder.type, holder.size)
        } else {
            TextColorUtil.setTextColors(context, TextColor.RISE, holder.type, holder.size)
        }
        // timeSetup is in seconds and is scaled to milliseconds for formatting.
        holder.datetime.text = Convert.formatStamp(list[position].timeSetup * 1000, "yyyy-MM-dd HH:mm:ss")

        holder.val1.text = String.format("%." + digits + "f", list[position].sl)
        holder.val3.text = String.format("%." + digits + "f", list[position].tp)
        if (App.instance.goodTillTypeEnabled) {
            // Good-till types 1 and 2 set val4; any other value clears it.
            when {
                list[position].goodTillType == 1 -> {
                    holder.val4.text = "GTC"
                }
                list[position].goodTillType == 2 -> {
                    holder.val4.text = context.getText(R.string.today)
                }
                else -> {
                    holder.val4.text = ""
                }
            }
        } else {
            // An expiration of 0 is shown as GTC; any other value shows only the date of the
            // expiry.
            holder.val4.text = if (list[position].timeExpiration == 0L) "GTC" else Convert.formatStamp(list[position].timeExpiration * 1000, "yyyy-MM-dd")
        }

        holder.val5.text = list[position].ticket.toString()
        // Tapping a row toggles its expanded area; only one row is expanded at a time
        holder.layout.setOnClickListener {
            // Tapping the expanded row again collapses it. The full refresh rebinds every row, so
            // the row that was open before collapses too.
            mExpandPosition = if (mExpandPosition == position) -1 else position
            notifyDataSetChanged()
        }

        holder.expand.visibility = if (position == mExpandPosition) View.VISIBLE else View.GONE

        // The lambda reads list at the position captured during bind; when callback is null the
        // tap does nothing.
        holder.unwind.setOnClickListener {
            callback?.cancelOrder(list[position])
        }

        holder.stop.setOnClickListener {
            ModifyOrderActivity.start(context, list[position])
        }

        holder.chart.setOnClickListener {
            ChartActivity.start(context, list[position].symbol)
        }

        holder.chart.visibility = if (App.instance.chartEnabled) View.VISIBLE else View.GONE
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not seen.
     */
    fun setData(list: List<Mt5Order>) {
        this.mExpandPosition = -1
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    @Deprecated("")
    fun updateItem(data: RecievePriceTick) {
        list.forEachIndexed { index, mt5Trade ->
            if (data.symbol == mt5Trade.symbol) {
                if (BuyTypeChecker.isBuyOrderType(mt5Trade.type)) {
                    mt5Trade.currentPrice = data.ask
                } else {
                    mt5Trade.currentPrice = data.bid
                }
                notifyItemChanged(index)
            }
        }
    }

    var callback: CancelOrderCallback? = null

    interface CancelOrderCallback {
        fun cancelOrder(order: Mt5Order)
    }

    @Deprecated("")
    fun delItem(ticket: Long) {
        // filter builds a separate list first, so removing from list does not happen while that
        // same list is being iterated. Every order with the ticket is removed, but mExpandPosition
        // is kept.
        list.filter { it.ticket == ticket }.forEach {
            list.remove(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Resolves each child view once per inflated row so that binds can reuse the references.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: RelativeLayout = view.findViewById(R.id.item_tcm_layout)
        val name: TextView = view.findViewById(R.id.item_tcm_name)
        val type: TextView = view.findViewById(R.id.item_tcm_type)
        val size: TextView = view.findViewById(R.id.item_tcm_size)
        val basic: TextView = view.findViewById(R.id.item_tcm_basic)
        val total: TextView = view.findViewById(R.id.item_tcm_total)
        val expand: LinearLayout = view.findViewById(R.id.item_tcm_expand)
        val datetime: TextView = view.findViewById(R.id.item_tcm_datetime)
        val val1: TextView = view.findViewById(R.id.item_tcm_val1)
        val val2: TextView = view.findViewById(R.id.item_tcm_val2)
        val val3: TextView = view.findViewById(R.id.item_tcm_val3)
        val val4: TextView = view.findViewById(R.id.item_tcm_val4)
        val val5: TextView = view.findViewById(R.id.item_tcm_val5)
        val unwind: TextView = view.findViewById(R.id.item_tcm_unwind)
        val stop: TextView = view.findViewById(R.id.item_tcm_stop)
        val chart: TextView = view.findViewById(R.id.item_tcm_chart)
    }
}
