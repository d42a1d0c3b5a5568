/*
 * Drives a fast market-order screen for one symbol. initConfig loads the symbol's config from
 * DataCache, shows its volume range and preset choices, and pushes the current tick to the view.
 * Later ticks go through updateRealTimePriceTick, which colors the prices by bid direction and
 * keeps the latest tick. changeType sets the order type that getOrderPrice and createMarketOrder
 * read, so initConfig and changeType must run before pricing or ordering because symbol and type
 * are lateinit. addMFMarketOrder fills in the contract size and sends the order over the shared
 * trade connection.
 */
package net.lannevio.copymaster.presenter.trade

import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.FastTradeView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MarketOrder
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.presenter.BasePresenter

class FastTradePresenter(view: FastTradeView) : BasePresenter<FastTradeView>() {
    /**
     * Previous bid, compared with each new tick to pick the rise or fall color; since it starts at
     * zero, the first positive bid shows as rising.
     */
    private var oldBid = 0.0f
    private var oldAsk = 0.0f

    private lateinit var priceTick: RecievePriceTick
    private lateinit var symbol: SymbolConfig
    private lateinit var type: EnOrderType

    /**
     * Labels shown as choices; fastSetString holds the matching numeric value at the same index,
     * which inputDefaultValue reads.
     */
    private val fastSet by lazy { arrayOf("0.5手", "1手", "5手", "10手", "30手") }

    private val fastSetString by lazy { arrayOf("0.5", "1.0", "5.0", "10.0", "30.0") }


    init {
        onResult(view)
    }


    /**
     * Buying prices at the cached tick's ask and selling at its bid; any other type, or no cached
     * tick for the symbol, gives 0.
     */
    private fun getOrderPrice(): Float {
        var price = 0.0f
        val map = DataCache.priceTicks
        val tick = map[symbol.symbol]
        when (type) {
            EnOrderType.OP_BUY -> {
                if (tick != null) {
                    price = tick.ask
                }
            }
            EnOrderType.OP_SELL -> {
                if (tick != null) {
                   price = tick.bid
                }
            }
            else -> Unit
        }
        return price
    }

    fun matching(tickPrice: RecievePriceTick): Boolean {
        return tickPrice.symbol == symbol.symbol
    }

    /**
     * Does nothing when the symbol has no config. The range text uses two decimals, e.g. min 0.01
     * and max 50 give "(0.01-50.00)".
     */
    fun initConfig(metal: String) {
        val o = DataCache.symbolConfigs[metal]
        if (o != null) {
            symbol = o as SymbolConfig
            val s = String.format(
                "(%.2f-%.2f)",
                symbol.volumeMin,
                symbol.volumeMax
            )
            this.value?.showChoices(s, fastSet)
            val o1 = DataCache.priceTicks[metal]
            updateRealTimePriceTick(o1!!)
        }
    }

    fun checkIsTrading(): Boolean {
        return symbol.isTrading == 0
    }

    fun inputDefaultValue(index: Int) {
        this.value?.showHint(fastSetString[index])

    }

    fun addMFMarketOrder(data: Any) {
        val order = data as MarketOrder
        order.contractSize =
            symbol.contractSize
        val messageSender =
            TradeMessageSender(
                BaseActivity.tradeConnection,
                BaseActivity.tradeSession
            )
        messageSender.sendMarketOrder(order)
    }

    fun changeType(orderType: EnOrderType) {
        type = orderType
        this.value?.showOrderType(type)
    }

    /**
     * Steps the volume by symbol.offset, up when z is true and down otherwise, clamped to the
     * range. E.g. with min 0.01, max 10 and offset 0.1, "9.95" up gives 10.00 and "0.05" down
     * gives 0.01. Empty input shows the minimum.
     */
    fun updateSize(sizeStr: String, z: Boolean) {
        val min = symbol.volumeMin
        if (sizeStr.isEmpty()) {
            this.value?.showMessage(String.format("%.2f", min))
        } else {
            val f =ToastUtils.parseFloat(sizeStr)
            if (z) {
                val max = symbol.volumeMax
                if (f + symbol.offset < max) {
                    this.value?.showMessage(String.format("%.2f", f + symbol.offset))
                } else {
                    this.value?.showMessage(String.format("%.2f", max))
                }
            } else {
                if (f - symbol.offset > min) {
                    this.value?.showMessage(String.format("%.2f", f - symbol.offset))
                } else {
                    this.value?.showMessage(String.format("%.2f", min))
                }
            }
        }
    }

    fun updateRealTimePriceTick(priceTick: RecievePriceTick) {
        // Equal bids count as falling. Ask and bid are formatted to the symbol's digits, e.g.
        // digits 2 turns 1923.456 into "1923.46".
        val color = if (priceTick.bid > oldBid) TextColor.RISE else TextColor.FALL
        val s = String.format("%." + symbol.digits + "f", priceTick.ask)
        val s1 = String.format("%." + symbol.digits + "f", priceTick.bid)
        this.value?.showColoredMessage(color, s, s1, symbol.digits)
        oldBid = priceTick.bid
        oldAsk = priceTick.ask
        this.priceTick = priceTick
    }


    /**
     * Returns true only for a non-empty value outside [volumeMin, volumeMax]; empty input or a
     * parse exception returns false.
     */
    fun checkSize(sizeStr: String): Boolean {
        try {
            if (sizeStr.isNotEmpty()) {
                val f = ToastUtils.parseFloat(sizeStr)

                if (f < symbol.volumeMin || f > symbol.volumeMax)
                    return true
            }
        } catch (e: Exception) {

        }
        return false
    }


    /**
     * The price comes from the cached tick at call time, while priceTag comes from the last tick
     * passed to updateRealTimePriceTick. The type is sent as its enum ordinal, with a fixed
     * slippage of 10.
     */
    fun createMarketOrder(volume: Double): MarketOrder {
        val userNo = DataCache.userNo
        val sessionId = DataCache.sessionId
        return MarketOrder(
            userNo = userNo,
            sessionID = sessionId,
            symbol = symbol.symbol, type = type.ordinal, volume = volume,
            orderPrice = getOrderPrice(),
            slippage = 10L,
            priceTag = priceTick.priceTag
        )
    }


}
