/*
 * Lists open trading positions in a RecyclerView, one row per Position, each with a detail area
 * that expands when tapped. setData replaces the list and rebinds every row. onBindViewHolder
 * looks up the row's product and symbol precision, then fills in every field, colour and click
 * action. updateItem applies a price tick in place to positions of that symbol and rewrites only
 * the price and profit texts of rows on screen, while updateTraderInfo refreshes the nickname
 * cache and rebinds. expandPosition is shared across rows, so at most one row is expanded at a
 * time.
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
import net.lannevio.copymaster.activity.trade.ModifyStoppedActivity
import net.lannevio.copymaster.activity.trade.ModifyUnwindActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.cache.DataSyncManager
import net.lannevio.copymaster.sqlite.Position
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.util2.BuyTypeChecker
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.copymaster.util2.VolumeValidator
import net.lannevio.marketmaster.appdemo.mt4.R

class PositionAdapter(val context: Context) :
        RecyclerView.Adapter<PositionAdapter.PositionViewHolder>() {
    /**
     * Fetched once, on first access during the first bind, and the same list is reused by every
     * later bind.
     */
    private val products: List<Product> by lazy { ProductRepository.getProducts() }
    /**
     * Maps a trader key to its nicknames; updateTraderInfo replaces it wholesale, and rows whose
     * trader is missing show "--".
     */
    private val traderCache = HashMap<String, TraderNicknames>()
    private val inflater = LayoutInflater.from(context)
    /**
     * Mutated in place by setData and updateItem; an index in this list is the row's adapter
     * position.
     */
    val positions = ArrayList<Position>()
    /**
     * Adapter index of the single expanded row, or -1 when every row is collapsed.
     */
    private var expandPosition = -1

    /**
     * Holds each row's views so a rebind reuses them; expandLayout with the val and tips views
     * form the collapsible detail section.
     */
    inner class PositionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.item_cpm_layout)// 获取根布局
        val kindView: TextView = itemView.findViewById(R.id.item_ph_kind)
        val typeView: TextView = itemView.findViewById(R.id.item_ph_type)
        val sizeView: TextView = itemView.findViewById(R.id.item_ph_size)
        val basicView: TextView = itemView.findViewById(R.id.item_ph_basic)
        val newView: TextView = itemView.findViewById(R.id.item_ph_new)
        val profitView: TextView = itemView.findViewById(R.id.item_ph_profit)

        val expandLayout: LinearLayout = itemView.findViewById(R.id.item_cpm_expand)
        val datetimeView: TextView = itemView.findViewById(R.id.item_cpm_datetime)

        val val1View: TextView = itemView.findViewById(R.id.item_cpm_val1) // 止损
        val val2View: TextView = itemView.findViewById(R.id.item_cpm_val2) // 库存费
        val val3View: TextView = itemView.findViewById(R.id.item_cpm_val3) // 止盈
        val val4View: TextView = itemView.findViewById(R.id.item_cpm_val4) // 税
        val val5View: TextView = itemView.findViewById(R.id.item_cpm_val5) // 订单号
        val val6View: TextView = itemView.findViewById(R.id.item_cpm_val6) // 手续费
        val val7View: TextView = itemView.findViewById(R.id.item_cpm_val7) // 跟单模式
        val val8View: TextView = itemView.findViewById(R.id.item_cpm_val8) // 跟单账号

        val unwindView: TextView = itemView.findViewById(R.id.item_cpm_unwind)
        val stopView: TextView = itemView.findViewById(R.id.item_cpm_stop)
        val chartView: TextView = itemView.findViewById(R.id.item_cpm_chart)

        val tips4View: TextView = itemView.findViewById(R.id.item_cpm_tips4)
        val tips6View: TextView = itemView.findViewById(R.id.item_cpm_tips6)
        val tips7View: TextView = itemView.findViewById(R.id.item_cpm_tips7)
        val tips8View: TextView = itemView.findViewById(R.id.item_cpm_tips8)

    }

    override fun getItemCount(): Int {
       return positions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PositionViewHolder {
       return PositionViewHolder(inflater.inflate(R.layout.item_trade_position, parent, false))
    }

    override fun onBindViewHolder(holder: PositionViewHolder, position: Int) {
        // Requires exactly one product whose code equals the position's symbol; single throws if
        // none or more than one match.
        val product = products.single { it.code == positions[position].symbol }
        val symbolMap = DataCache.getSymbolConfigs()
        val symbolConfig = symbolMap[positions[position].symbol]
        // Prices use the symbol's precision, e.g. digits 5 turns 1.234567 into "%.5f" giving
        // "1.23457"; without a config the same price prints as "1.23".
        val digits = symbolConfig?.digits?: 2 // 没有配置时默认两位小数

        holder.kindView.text = product.showName()
        holder.basicView.text = String.format("%." + digits + "f", positions[position].openPrice)
        // Volume is converted to a double, shown with two decimals and followed by the dot string
        // resource.
        holder.sizeView.text =
                String.format(
                        "%.2f" + context.getString(R.string.dot),
                        Convert.asDouble(positions[position].volume)
                )
        holder.newView.text =
                String.format("%." + digits + "f", positions[position].currentPrice)
        holder.profitView.text = String.format("%.2f", positions[position].profit)
        holder.datetimeView.text =
                Convert.formatStamp(positions[position].openTime * 1000L, "yyyy-MM-dd HH:mm:ss")

        // Buy rows colour type and size with FALL, every other type with RISE, which is the
        // reverse of the profit colours below.
        if (BuyTypeChecker.isBuyOrderType(positions[position].type)) {
            holder.typeView.text = context.getString(R.string.buy)
            TextColorUtil.setTextColors(context, TextColor.FALL, holder.typeView, holder.sizeView)
        } else {
            holder.typeView.text = context.getString(R.string.sell)
            TextColorUtil.setTextColors(context, TextColor.RISE, holder.typeView, holder.sizeView)
        }

        val value = positions[position].profit
        TextColorUtil.setTextColors(
                context,
                when {
                    // A position whose profit is null, like exactly zero profit, falls through to
                    // the neutral colour.
                    value != null && value > 0 -> TextColor.RISE
                    (positions[position].profit?.toFloat() ?: 0f) < 0 -> TextColor.FALL
                    else -> TextColor.BLACK
                },
                holder.profitView
        )

        // Stop loss and take profit are prices and follow the symbol's digits; swap, taxes and
        // commission are money and always use two decimals.
        holder.val1View.text = String.format("%." + digits + "f", positions[position].sl)
        holder.val2View.text = String.format("%.2f", positions[position].swap)
        holder.val3View.text = String.format("%." + digits + "f", positions[position].tp)
        holder.val4View.text = String.format("%.2f", positions[position].taxes)
        // toLong drops any fractional part so the order number prints as a whole number.
        holder.val5View.text = positions[position].ticket.toLong().toString()
        holder.val6View.text = String.format("%.2f", positions[position].commission)

        val mode = positions[position].isFollow
        // Modes 1 and 2 both show the follow-trade label; any value other than 0, 1 or 2 shows
        // "--".
        holder.val7View.text = when (mode) {
            0 -> context.getString(R.string.follow_model_self_trade) // 自己
            1 -> context.getString(R.string.follow_mode_follow_trade) // 单跟
            2 -> context.getString(R.string.follow_mode_follow_trade)
            else -> "--"
        }
        holder.val8View.text = traderCache[positions[position].trader]?.nickName ?: "--"

        // Tapping the expanded row collapses it; tapping another row moves the expansion there.
        // The full rebind is needed so the previously expanded row hides its detail area.
        holder.rootLayout.setOnClickListener {
            expandPosition = if (expandPosition == position) -1 else position
            notifyDataSetChanged()
        }
        // Set on every bind, both ways, because a recycled holder keeps the visibility from the
        // row it showed before.
        holder.expandLayout.visibility =
                if (position == expandPosition) View.VISIBLE else View.GONE

        // These listeners capture the index passed to this bind and read positions at click time.
        holder.unwindView.setOnClickListener {
            // 跳转到平仓页面
           ModifyUnwindActivity.launch(context,positions[position])
        }
        holder.stopView.setOnClickListener {
            // 跳转到止损页面
            ModifyStoppedActivity.start(context, positions[position])
        }
        holder.chartView.setOnClickListener {
            // 跳转到图表页面
                    ChartActivity.start(context, positions[position].symbol)
        }

        // Each flag shows or hides a value together with its label, and both branches are written
        // because holders are reused across rows.
        if (App.instance.showTaxes) {
            holder.val4View.visibility = View.VISIBLE
            holder.tips4View.visibility = View.VISIBLE
        } else {
            holder.val4View.visibility = View.GONE
            holder.tips4View.visibility = View.GONE
        }

        if (App.instance.showCommission) {
            holder.val6View.visibility = View.VISIBLE
            holder.tips6View.visibility = View.VISIBLE
        } else {
            holder.val6View.visibility = View.GONE
            holder.tips6View.visibility = View.GONE
        }

        // 跟单
        if (App.instance.showFollowInfo) {
            holder.val7View.visibility = View.VISIBLE
            holder.tips7View.visibility = View.VISIBLE

            holder.val8View.visibility = View.VISIBLE
            holder.tips8View.visibility = View.VISIBLE
        } else {
            holder.val7View.visibility = View.GONE
            holder.tips7View.visibility = View.GONE

            holder.val8View.visibility = View.GONE
            holder.tips8View.visibility = View.GONE
        }

    }

    /**
     * Copies the given list rather than keeping it, so later changes to the caller's list do not
     * reach the adapter until setData is called again.
     */
    fun setData(list: List<Position>) {
        positions.clear();
        positions.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Changes only positions whose symbol matches the tick. Rows off screen have their Position
     * updated in the list, so they show the new price and profit when next bound. Digits come from
     * the tick's symbol, which equals the matching position's symbol.
     */
    fun updateItem(priceTick: RecievePriceTick, recycler: RecyclerView) {
        for ((index, position) in positions.withIndex()) {
            val symbolMap = DataCache.getSymbolConfigs()
            val symbolConfig = symbolMap[priceTick.symbol]
            val digits = symbolConfig?.digits?: 2 // 没有配置时默认两位小数
            if (position.symbol == priceTick.symbol) {
                // Buy positions take the bid as their current price and all others take the ask.
                if (VolumeValidator.isBuyOrder(position.type)) {
                    position.currentPrice = priceTick.bid
                } else {
                    position.currentPrice = priceTick.ask
                }
                // Profit comes either from DataCache or from DataSyncManager's store, keyed by
                // ticket, depending on the app flag.
                position.profit = if (App.instance.profitFromCache) {
                    DataCache.getPositionProfits()[position.ticket]
                } else {
                    DataSyncManager.store.getPositionProfit(position.ticket)
                }

                //局部更新
                val holder = recycler.findViewHolderForAdapterPosition(index)
                // findViewHolderForAdapterPosition returns null for rows not currently laid out;
                // those are skipped and no notify call is made.
                if (holder != null && holder is PositionViewHolder) {
                    holder.newView.text =
                            String.format("%." + digits + "f", position.currentPrice)
                    holder.profitView.text = String.format("%.2f", position.profit)
                }
            }
        }
    }

    /**
     * Copies the map into traderCache and rebinds all rows so every follow-account label picks up
     * the new nicknames.
     */
    fun updateTraderInfo(hashMap: HashMap<String, TraderNicknames>) {
        traderCache.clear()
        traderCache.putAll(hashMap)
        notifyDataSetChanged()
    }
}
