/*
 * Presents the close-position screen for one held position: initConfig stores the position and its
 * symbol config, fills the view with the order record and the first quote, and must run before any
 * other method because both lateinit fields are set only there. Later ticks go through
 * updateRealTimeTickPrice, which recomputes floating profit. The stepper and check methods clamp
 * or validate size and offset text against config limits and the 0–100 offset range.
 * createMarketOrder builds the opposite-side order and addMFLiqOrder sends it, remembering its
 * request ID for getLastRequestID.
 */
package net.lannevio.copymaster.presenter.trade

import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.UnwindView
import net.lannevio.copymaster.bean.MarketOrder
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.sqlite.Position
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.util2.BuyTypeChecker
import net.lannevio.copymaster.util2.Convert

class UnwindPresenter(view: UnwindView) : BasePresenter<UnwindView>() {
    private lateinit var position: Position
    private lateinit var config: SymbolConfig
    //最小偏移
    private var minOffset = 0
    private var maxOffset= 100
    //旧的价格，作为比较
    private var oldPrice: Float = 0.0f
    /**
     * Holds the userRequestID of the last order sent by addMFLiqOrder, empty until then.
     */
    private var lastRequestID: String = ""
    private val productsLazy by lazy { ProductRepository.products }
    private val products: List<Product>
        get() = productsLazy

    init { //平仓介绍界面View
        attachView(view)
    }

    fun initConfig(position: Position){
    this.position = position
    // 获取配置
    config = DataCache.symbolConfigs[position.symbol]!!
        //获取交易名称（仅当唯一匹配时）
        val tradeName = products.singleOrNull { it.code == position.symbol }?.showName() ?: ""
        //    订单量（最多支持小数后两位）
        val tradeSize =
            String.format("%.2f",Convert.asDouble(position.volume))
        // The allowed close range runs from the symbol's minimum volume up to the whole position
        // volume.
        val maxDeviation = String.format("(%.2f-%.2f)",Convert.asDouble(config.volumeMin),Convert.asDouble(position.volume))
        view?.showTradeRecord(position.ticket.toString(), tradeName,position.type, tradeSize, maxDeviation,"$minOffset-$maxOffset")
        // 获取报价
        val quote: RecievePriceTick? = DataCache.priceTicks[position.symbol]
        // Throws if no tick is cached yet for the symbol.
        this.updateRealTimeTickPrice(quote!!)
    }

    fun updateSize(sizeStr: String, isAdd: Boolean){
        // 产品交易量
        val min = config.volumeMin
        if (sizeStr.isEmpty()) {
            view?.showToast(String.format("%.2f",min))
            return
        }
        // 解析订单大小, 并计算
        val parseResult = ToastUtils.parseSize(sizeStr)
        if (isAdd) { //1.增加
            //    最大交易量
            val max = config.volumeMax
            // config.offset is the step: with step 0.01 and max 10, "1.00" shows 1.01, and
            // anything reaching 10 shows 10. The new value is pushed through showToast.
            if (config.offset + parseResult < max) {
                view?.showToast(String.format("%.2f",config.offset + parseResult))
            } else {
                view?.showToast(String.format("%.2f",max))
            }
        } else {  //2.减少
            // Decreasing from 0.02 with step and min 0.01 gives 0.01, which is not above min, so
            // min is shown.
            if (parseResult - config.offset > min) {
                view?.showToast(String.format("%.2f",parseResult - config.offset))
            } else {
                view?.showToast(String.format("%.2f",min))
            }
        }

    }


    fun checkIsTrading(): Boolean {
       // True only when the cached config reports isTrading 0; a missing config gives false.
       return DataCache.symbolConfigs[config.symbol]?.isTrading == 0
    }

    fun getLastRequestID(): String {
        return lastRequestID
    }

    fun getPositionOpenPrice():String{
        return position.openPrice.toString()
    }

    //持仓订单票号
    fun getPositionTicket(): Long = position.ticket


    fun addMFLiqOrder(data: Any) {
        val marketOrder = data as MarketOrder
        marketOrder.contractSize = config.contractSize
        this.lastRequestID = marketOrder.userRequestID
        TradeMessageSender(BaseActivity.connection(), BaseActivity.connectionListener()).closePosition(marketOrder)//发送
    }

    //判断是否超出最大最小交易量
    fun checkSize(sizeStr: String): Boolean {
        if (sizeStr.isNotEmpty()) {
            val parseSize = ToastUtils.parseSize(sizeStr)
            val min = config.volumeMin
            val max = config.volumeMax
            // Returns true when the size is out of range; empty text counts as in range.
            if (!(parseSize >= min && parseSize <= max)) {
                return true
            }
        }
        return false
    }

    //更新实时价格
    fun updateRealTimeTickPrice(tickPrice: RecievePriceTick) {
        // Ticks for other symbols are dropped, so one shared feed can be passed in.
        if (tickPrice.symbol != position.symbol) return // 只处理当前产品的行情

        val ask = String.format("%.${config.digits}f", tickPrice.ask)
        val bid = String.format("%.${config.digits}f", tickPrice.bid)
        // oldPrice starts at 0, so the first positive ask shows RISE; an unchanged ask shows FALL.
        val askColor = if (tickPrice.ask > oldPrice) {
            TextColor.RISE
        } else {
            TextColor.FALL
        }
        oldPrice = tickPrice.ask
        // Position size in units: a volume of 0.1 with contractSize 100000 gives 10000.
        val data = Convert.asDouble(position.volume).toBigDecimal() * config.contractSize.toBigDecimal()

        // 计算盈亏
        val profit: Float = if (BuyTypeChecker.isBuyOrderType(position.type)) {
            // Buy positions are valued at bid: open 1.1000, bid 1.1050, 10000 units gives 0.0050 ×
            // 10000 = 50. BigDecimal keeps the subtraction exact before the Float conversion.
            val value = ((tickPrice.bid.toBigDecimal() - position.openPrice.toBigDecimal()) * data).toFloat()
            value
        } else {
            // Other positions are valued at ask, so a rising ask lowers profit.
            val value = ((position.openPrice.toBigDecimal() - tickPrice.ask.toBigDecimal()) * data).toFloat()
            value
        }
        val profitColor = when {
            profit > 0 -> TextColor.RISE
            profit < 0 -> TextColor.FALL
            else -> TextColor.BLACK
        }


        view?.showQuote(ask,bid,String.format("%.2f",profit),profitColor,askColor,config.digits)
    }


    fun updateOffset(sizeStr: String, isAdd: Boolean) {
        if (sizeStr.isEmpty()) {
            view?.showError(minOffset.toString())
            return
        }
        // Non-numeric text makes toInt throw.
        val offset = sizeStr.toInt()
        if (isAdd) {
            // Steps by 1 and clamps to maxOffset; the clamped value goes to the view through
            // showError.
            if (offset + 1 < maxOffset) {
                view?.showError((offset + 1).toString())
            } else {
                view?.showError(maxOffset.toString())
            }
        } else {
            if (offset - 1 > minOffset) {
                view?.showError((offset - 1).toString())
            } else {
                view?.showError(minOffset.toString())
            }
        }
    }
    fun checkOffset(offset: String):Boolean {
        // 检查偏移是否超出范围
        if (offset.isNotEmpty()) {
            val min = minOffset
            val max = maxOffset
            val parseResult = Integer.parseInt(offset)
            // Returns true when the offset is outside minOffset–maxOffset inclusive.
            if (min > parseResult || max < parseResult) {
                return true
            }
        }
        return false
    }

    fun changeOffset(offset: Int): Boolean {
        val min = this.minOffset
        val max = this.maxOffset
        // Same range test as checkOffset, for an already parsed value.
        return min > offset || max < offset
    }

    //创建市价订单
    fun createMarketOrder(volume: Double, offset: Long): MarketOrder {
        val accountId = App.getInstance().loginParam.accountId
        // Throws if no tick is cached for the symbol.
        val quote = DataCache.priceTicks[position.symbol]!!
        return MarketOrder(
            accountId = accountId.toLong(),
            session = DataCache.sessionKey,
            symbol = position.symbol,
            // 平仓方向与持仓方向相反
            type = if (position.type == 0) 1 else 0,
            volume = volume,
            price = if (position.type == 0) quote.bid else quote.ask,
            offset = offset,
            positionId = position.ticket,
            comment = ""
        )
    }

}
