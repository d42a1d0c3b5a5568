/*
 * Shows closed trading positions in a RecyclerView, one row per position, with symbol, direction,
 * volume, open and close prices and profit, plus a detail section that opens when the row is
 * tapped. setData replaces the position list and updateTraderInfo replaces the trader nickname
 * map, and both redraw every row. Each bind takes the product name from a symbol-keyed memo backed
 * by a database query, the price precision from DataCache symbol configs, and the visibility of
 * the tax, commission and follow fields from three App flags. At most one row is expanded at a
 * time, tracked by a single shared position index.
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

import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.util2.BuyTypeChecker
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.copymaster.sqlite.Product

import net.lannevio.marketmaster.appdemo.mt4.R

class ClosedPositionAdapter(
    val context: Context
) : RecyclerView.Adapter<ClosedPositionAdapter.ViewHolder>() {

    /**
     * Memo of products keyed by symbol; entries are only added, one for each distinct symbol the
     * database query finds.
     */
    private val products by lazy { hashMapOf<String, Product>() }
    /**
     * Nickname lookup keyed by the position's trader value; it stays empty until updateTraderInfo
     * fills it, and rows show "--" until then.
     */
    private val traderCache = hashMapOf<String, TraderNicknames>() // 缓存交易员数据
    private val inflate by lazy { LayoutInflater.from(context) }
    /**
     * The adapter's own copy of the rows, so changes to the list given to setData do not reach it.
     */
    private val items = arrayListOf<ClosedPosition>()
    /**
     * Adapter position of the one expanded row, or -1 when every row is collapsed.
     */
    private var expandPosition = -1

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflate.inflate(R.layout.item_trade_profit, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val symbol = items[position].symbol
        // Products are looked up in the in-memory map first and only fall back to the database
        // query on a miss; a hit from the query is stored so later binds of the same symbol skip
        // the query. When neither finds the symbol, the row is still bound and shows the raw
        // symbol as its name.
        val product = products[symbol] ?: ProductRepository.ProductDao.queryBySymbol(symbol)
        if (product != null) products[symbol] = product
        run {
            val symbolConfig = DataCache.symbolConfigs[symbol]
            // Precision falls back to 2 decimals when the symbol has no config; with digits 5, an
            // open price of 1.1 is formatted by "%.5f" as "1.10000".
            val digits = symbolConfig?.digits ?: 2
            holder.phKind.text = product?.showName() ?: symbol
            // The volume goes through Convert.convertVolume first, then is shown with two decimals
            // and the dot string appended.
            holder.phSize.text = String.format("%.2f${context.getString(R.string.dot)}", Convert.convertVolume(items[position].volume))
            holder.phBasic.text = String.format("%.${digits}f", items[position].openPrice)
            holder.phNew.text = String.format("%.${digits}f", items[position].closedPrice)
            holder.phProfit.text = String.format("%.2f", items[position].profit)
            // Buy rows get the FALL color and all other types get RISE; the color is set on both
            // the type and size texts.
            if (BuyTypeChecker.isBuyOrderType(items[position].type)) {
                holder.phType.text = context.getString(R.string.buy)
                TextColorUtil.setTextColors(context, TextColor.FALL, holder.phType, holder.phSize)
            } else {
                holder.phType.text = context.getString(R.string.sell)
                TextColorUtil.setTextColors(context, TextColor.RISE, holder.phType, holder.phSize)
            }
            when {
                // Every branch sets a color, including BLACK for zero profit, so a recycled view
                // never keeps the previous row's color.
                items[position].profit > 0 ->
                    TextColorUtil.setTextColors(context, TextColor.RISE, holder.phProfit)
                items[position].profit < 0 ->
                    TextColorUtil.setTextColors(context, TextColor.FALL, holder.phProfit)
                else ->
                    TextColorUtil.setTextColors(context, TextColor.BLACK, holder.phProfit)
            }
            // The stored time is multiplied by 1000 before formatting, so it is read as seconds;
            // 1,700,000,000 becomes 1,700,000,000,000 ms.
            holder.cpmDatetime.text = Convert.formatStamp(items[position].time * 1000, "yyyy-MM-dd HH:mm:ss")
            holder.cpmVal1.text = String.format("%.${digits}f", items[position].sl)
            holder.cpmVal2.text = String.format("%.2f", items[position].swap)
            holder.cpmVal3.text = String.format("%.${digits}f", items[position].tp)
            holder.cpmVal4.text = String.format("%.2f", items[position].taxes)
            holder.cpmVal5.text = items[position].ticket.toString()
            holder.cpmVal6.text = String.format("%.2f", items[position].commission)
            // isFollow 0 reads as self trade, 1 or 2 as follow trade, and any other value as "--".
            holder.cpmVal7.text = when (items[position].isFollow) {
                0 -> context.getString(R.string.follow_model_self_trade)
                1, 2 -> context.getString(R.string.follow_mode_follow_trade)
                else -> "--"
            }
            holder.cpmVal8.text = traderCache[items[position].trader]?.nickName ?: "--"
            // Unlike cpmVal7, here isFollow 2 maps to self trade and only 1 maps to follow trade.
            holder.cpmVal9.text = when (items[position].isFollow) {
                0, 2 -> context.getString(R.string.follow_model_self_trade)
                1 -> context.getString(R.string.follow_mode_follow_trade)
                else -> "--"
            }
            // The listener captures the position at bind time; tapping the expanded row sets -1
            // and collapses it, tapping another row moves the expansion there, and the full redraw
            // collapses the row that was open before.
            holder.cpmLayout.setOnClickListener {
                expandPosition = if (expandPosition == position) -1 else position
                notifyDataSetChanged()
            }
            // Both branches set visibility because holders are recycled and would otherwise keep
            // the previous row's expanded state.
            if (position == expandPosition) {
                holder.cpmExpand.visibility = View.VISIBLE
            } else {
                holder.cpmExpand.visibility = View.GONE
            }
            // 根据功能增加开关，隐藏不用到的字段
            if (App.instance.showTaxes) { // 显示税费
                // Each value view is switched together with its matching tips view, and the flag
                // is read on every bind, so a changed flag shows after the next redraw.
                holder.cpmVal4.visibility = View.VISIBLE
                holder.cpmTips4.visibility = View.VISIBLE
            } else {
                holder.cpmVal4.visibility = View.GONE
                holder.cpmTips4.visibility = View.GONE
            }
            if (App.instance.showCommission) { // 显示佣金
                holder.cpmVal6.visibility = View.VISIBLE
                holder.cpmTips6.visibility = View.VISIBLE
            } else {
                holder.cpmVal6.visibility = View.GONE
                holder.cpmTips6.visibility = View.GONE
            }
            if (App.instance.showFollowInfo) { // 区别自主和跟单
                holder.cpmVal7.visibility = View.VISIBLE
                holder.cpmTips7.visibility = View.VISIBLE
                holder.cpmVal8.visibility = View.VISIBLE
                holder.cpmTips8.visibility = View.VISIBLE
                holder.cpmVal9.visibility = View.VISIBLE
                holder.cpmTips9.visibility = View.VISIBLE
            } else {
                holder.cpmVal7.visibility = View.GONE
                holder.cpmTips7.visibility = View.GONE
                holder.cpmVal8.visibility = View.GONE
                holder.cpmTips8.visibility = View.GONE
                holder.cpmVal9.visibility = View.GONE
                holder.cpmTips9.visibility = View.GONE
            }
        }
    }

    /**
     * Clearing before adding makes repeated calls replace the rows instead of appending; the whole
     * list is then rebound.
     */
    fun setData(list: List<ClosedPosition>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 更新交易员信息
     */
    fun updateTraderInfo(hashMap: HashMap<String, TraderNicknames>) {
        // The new map replaces the old one rather than merging with it, so traders missing from it
        // show "--" after the redraw.
        traderCache.clear()
        traderCache.putAll(hashMap)
        notifyDataSetChanged()
    }

    /**
     * Looks up every view of item_trade_profit once per holder, so binding only sets text, colors
     * and visibility on stored references.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 基本布局
        val cpmLayout = itemView.findViewById<RelativeLayout>(R.id.item_cpm_layout)
        val phKind = itemView.findViewById<TextView>(R.id.item_ph_kind)
        val phType = itemView.findViewById<TextView>(R.id.item_ph_type)
        val phSize = itemView.findViewById<TextView>(R.id.item_ph_size)
        val phBasic = itemView.findViewById<TextView>(R.id.item_ph_basic)
        val phNew = itemView.findViewById<TextView>(R.id.item_ph_new)
        val phProfit = itemView.findViewById<TextView>(R.id.item_ph_profit)
        // 点击展开的详情区域
        val cpmExpand = itemView.findViewById<LinearLayout>(R.id.item_cpm_expand)
        // 其他项目
        val cpmDatetime = itemView.findViewById<TextView>(R.id.item_cpm_datetime)
        val cpmVal1 = itemView.findViewById<TextView>(R.id.item_cpm_val1)
        val cpmVal2 = itemView.findViewById<TextView>(R.id.item_cpm_val2)
        val cpmVal3 = itemView.findViewById<TextView>(R.id.item_cpm_val3)
        val cpmVal4 = itemView.findViewById<TextView>(R.id.item_cpm_val4)
        val cpmVal5 = itemView.findViewById<TextView>(R.id.item_cpm_val5) // 凭证号 ticket
        val cpmVal6 = itemView.findViewById<TextView>(R.id.item_cpm_val6)
        val cpmVal7 = itemView.findViewById<TextView>(R.id.item_cpm_val7) // 自主和跟单
        val cpmVal8 = itemView.findViewById<TextView>(R.id.item_cpm_val8) // 交易员昵称
        val cpmVal9 = itemView.findViewById<TextView>(R.id.item_cpm_val9)
        // 选项主题
        val cpmTips4 = itemView.findViewById<TextView>(R.id.item_cpm_tips4)
        val cpmTips6 = itemView.findViewById<TextView>(R.id.item_cpm_tips6)
        val cpmTips7 = itemView.findViewById<TextView>(R.id.item_cpm_tips7)
        val cpmTips8 = itemView.findViewById<TextView>(R.id.item_cpm_tips8)
        val cpmTips9 = itemView.findViewById<TextView>(R.id.item_cpm_tips9)
    }
}
