/*
 * Runs the basic order-entry panel for one instrument: trade side, volume, offset, and stop-loss
 * and take-profit fields, each with step buttons, a clear button and a live validity colour. The
 * fragment is the view half of an OrderPanelPresenter. It passes user input and price ticks to the
 * presenter, and its TextActionView overrides take strings to write into prices, ranges and amount
 * labels. The trade side must arrive as an EnOrderType in the arguments bundle, which newInstance
 * supplies, and initViews copies it into the presenter as its first step. Submit checks every
 * field in turn and sends a MarketOrder, and a MessageEvent with code 96 later opens the success
 * screen or shows a localized error.
 */
package net.lannevio.copymaster.fragment.bourse

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.quote.model.Quote
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Locale
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.copymaster.MFConnection.service.command.CommandResult
import net.lannevio.copymaster.activity.trade.CreateSuccessActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpFragment
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.basic.TextActionView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MarketOrder
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.NewMarketOrderResult
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.RequestType
import net.lannevio.copymaster.convert.LocalizedStrings
import net.lannevio.copymaster.presenter.trade.OrderPanelPresenter
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.copymaster.util2.VolumeValidator
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 行情——交易面板——交易面板部分、基础交易
 */
class ExpertBasicFragment: BasicMvpFragment<OrderPanelPresenter>(), TextActionView {
    /**
     * Holds the stop-loss text set aside for the SL/TP mode that is not shown. Switching between
     * price and point mode swaps it with the field's current text, so each mode keeps its own
     * entry.
     */
    private var tempSL = ""
    /**
     * Holds the take-profit text set aside for the hidden mode, and is always swapped together
     * with tempSL.
     */
    private var tempTP = ""

    override fun initViews() {
        // The arguments must carry an EnOrderType under argsTypeKey, as newInstance provides. A
        // fragment built any other way fails here, either on the null check or on the cast.
        presenter!!.tradeType = arguments!!.getSerializable(argsTypeKey) as EnOrderType

        //update base info
        presenter!!.onMetalChanged(DataCache.SessionHolder.currentMetal())
        // Prices are shown only after onMetalChanged has given the presenter the current symbol
        // from DataCache.
        presenter!!.showPrices()
        //update sl & tp
        presenter!!.updateStopLimitLabels()
        // OP_BUY checks the buy button. Every other type, including pending types if EnOrderType
        // has them, falls through to sell.
        if (presenter!!.tradeType == EnOrderType.OP_BUY) {
            findViewCached<RadioGroup>(Ids.beb_type_group).check(R.id.beb_type_buy)
        } else {
            findViewCached<RadioGroup>(Ids.beb_type_group).check(R.id.beb_type_sale)
        }
    }

    override fun initEvent() {
        hideLoading()
    }

    override fun getLayoutId2() = R.layout.include_bourse_expert

    override fun createPresenter() = OrderPanelPresenter(this)

    /**
     * Each button gets two lines, the localized side word and the price below it, e.g.
     * "Buy\n1.2345".
     */
    @SuppressLint("SetTextI18n")
    override fun showDialogButtons(buy: String, sell: String) {
        findViewCached<RadioButton>(Ids.beb_type_buy).text = "${getString(R.string.buy)}\n${buy}"
        findViewCached<RadioButton>(Ids.beb_type_sale).text = "${getString(R.string.sell)}\n$sell"
    }

    override fun showTitle(volume: String) {
        // setText also fires the volume TextWatcher added in loadData, so the range colour updates
        // at once.
        findViewCached<EditText>(Ids.beb_size).setText(volume)
    }

    override fun showButtonText(limitVolume: String) {
        // Fires the offset TextWatcher, which recolours the offset field against its range.
        findViewCached<EditText>(Ids.beb_limit_size).setText(limitVolume)
    }

    /**
     * 监听字段变化来更新获取行情事件
     */
    override fun onProductUpdate(product: Product) {
        // Refreshes only while the fragment is marked visible to the user, so hidden tabs don't
        // redraw prices on every product change.
        if (userVisibleHint) {
            presenter!!.onMetalChanged(DataCache.SessionHolder.currentMetal())
            presenter!!.showPrices()
        }
    }

    override fun onResume() {
        // The symbol and prices are refreshed on every resume, so a symbol changed elsewhere in
        // the app appears before the user sees the panel again.
        presenter!!.onMetalChanged(DataCache.SessionHolder.currentMetal())
        presenter!!.showPrices()
        super.onResume()
    }

    /**
     * Wires every listener in the panel. Listeners read field text at the moment of the click
     * rather than caching it, so typed and stepped values always agree.
     */
    override fun loadData() {

        findViewCached<RadioButton>(Ids.beb_type_buy).setOnClickListener {
            presenter?.changeTradeType(EnOrderType.OP_BUY)
        }

        findViewCached<RadioButton>(Ids.beb_type_sale).setOnClickListener {
            presenter?.changeTradeType(EnOrderType.OP_SELL)
        }
        findViewCached<ImageButton>(Ids.beb_size_cut).setOnClickListener {
            //取出当前的值，减一步
            val currentValue = findViewCached<EditText>(Ids.beb_size).text.toString()
            // The presenter receives the raw text, which may be empty, and false for a decrease.
            // Any new value comes back through showTitle.
            presenter!!.updateVolumeStep(currentValue,false)
        }
        findViewCached<ImageButton>(Ids.beb_size_add).setOnClickListener {
            //取出当前的值，加一步
            val currentValue = findViewCached<EditText>(Ids.beb_size).text.toString()
            presenter!!.updateVolumeStep(currentValue,true)

        }
        findViewCached<TextView>(Ids.beb_size_clear).setOnClickListener {
            findViewCached<EditText>(Ids.beb_size).setText("")
        }

        findViewCached<EditText>(Ids.beb_size).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke. An out-of-range volume colours the field, the tip label
                // and the range label with RISE, and an in-range one resets them to BLACK.
                val type = presenter!!.isVolumeOutOfRange(s.toString())
                if (type) {
                    TextColorUtil.setTextColors(hostContext, net.lannevio.copymaster.bean.TextColor.RISE,
                        findViewCached(Ids.beb_size),
                        findViewCached(Ids.beb_tips1),
                        findViewCached(Ids.beb_size_tips))
                } else {
                    TextColorUtil.setTextColors(hostContext, net.lannevio.copymaster.bean.TextColor.BLACK,
                        findViewCached(Ids.beb_size),
                        findViewCached(Ids.beb_tips1),
                        findViewCached(Ids.beb_size_tips))
                }
            }

        })



        // The offset field uses stepVolume, not updateVolumeStep. Any result comes back through
        // showButtonText.
        findViewCached<ImageButton>(Ids.beb_limit_cut).setOnClickListener {
            //取出当前的值
            val offset = findViewCached<EditText>(Ids.beb_limit_size).text.toString()
            presenter!!.stepVolume(offset,false)
        }
        findViewCached<ImageButton>(Ids.beb_limit_add).setOnClickListener {
            //取出当前的值
            val currentValue = findViewCached<EditText>(Ids.beb_limit_size).text.toString()
            presenter!!.stepVolume(currentValue,true)

        }
        findViewCached<TextView>(Ids.beb_limit_clear).setOnClickListener {
            findViewCached<EditText>(Ids.beb_limit_size).setText("")
        }

        // Mirrors the volume watcher, but checks isOffsetOutOfRange and colours the offset views.
        findViewCached<EditText>(Ids.beb_limit_size).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val type = presenter!!.isOffsetOutOfRange(s.toString())
                if (type) {
                    TextColorUtil.setTextColors(hostContext, net.lannevio.copymaster.bean.TextColor.RISE,
                        findViewCached(Ids.beb_limit_size),
                        findViewCached(Ids.beb_tips2),
                        findViewCached(Ids.beb_limit_tips))
                } else {
                    TextColorUtil.setTextColors(hostContext, net.lannevio.copymaster.bean.TextColor.BLACK,
                        findViewCached(Ids.beb_limit_size),
                        findViewCached(Ids.beb_tips2),
                        findViewCached(Ids.beb_limit_tips))
                }
            }

        })

        findViewCached<LinearLayout>(Ids.bourse_ebe_top).setOnClickListener {
            // A missing tag counts as true, so the first tap expands the section. The tag then
            // flips after each tap: true expands, false collapses.
            val b = (it.tag ?: true) as Boolean
            if (b) {
                findViewCached<ImageView>(Ids.bourse_ebe_more).setImageResource(R.drawable.bourse_expand_s)
                findViewCached<RadioGroup>(Ids.bourse_ebe_group).visibility = View.VISIBLE
                findViewCached<LinearLayout>(Ids.bourse_ebe_layout).visibility = View.VISIBLE
            } else {
                findViewCached<ImageView>(Ids.bourse_ebe_more).setImageResource(R.drawable.bourse_expand)
                // The group is made INVISIBLE but the layout GONE, so the group keeps its space in
                // the row while the detail block collapses.
                findViewCached<RadioGroup>(Ids.bourse_ebe_group).visibility = View.INVISIBLE
                findViewCached<LinearLayout>(Ids.bourse_ebe_layout).visibility = View.GONE
            }
            it.tag = !b
        }

        findViewCached<RadioGroup>(Ids.bourse_ebe_group).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.bourse_ebe_point -> {
                    // Mode 1 is the point-based mode tied to the bourse_ebe_point button. The swap
                    // below runs only when the stash is empty or has no dot.
                    presenter!!.mode = 1
                    // Worked case: in price mode the SL field holds "1.2345" and tempSL is "".
                    // Choosing points shows "" and stashes "1.2345". Choosing price again then
                    // finds a dot at index 1 and swaps them back.
                    if (TextUtils.isEmpty(tempSL) || tempSL.indexOf(".") < 0) {
                        val newTempSL = findViewCached<EditText>(Ids.bourse_ebe_loss_size).text.toString()
                        val newTempTP = findViewCached<EditText>(Ids.bourse_ebe_profit_size).text.toString()
                        findViewCached<EditText>(Ids.bourse_ebe_loss_size).setText(tempSL)
                        findViewCached<EditText>(Ids.bourse_ebe_profit_size).setText(tempTP)
                        tempSL = newTempSL
                        tempTP = newTempTP
                    }
                    // Labels are redrawn after the mode and field text change, so they describe
                    // the newly shown values.
                    presenter!!.updateStopLimitLabels()
                }
                R.id.bourse_ebe_price -> {
                    // Mode 0 goes with the price button. The swap runs when the stash is empty or
                    // holds a dot after its first character.
                    presenter!!.mode = 0
                    if (TextUtils.isEmpty(tempSL) || tempSL.indexOf(".") > 0) {
                        val newTempSL = findViewCached<EditText>(Ids.bourse_ebe_loss_size).text.toString()
                        val newTempTP = findViewCached<EditText>(Ids.bourse_ebe_profit_size).text.toString()
                        findViewCached<EditText>(Ids.bourse_ebe_loss_size).setText(tempSL)
                        findViewCached<EditText>(Ids.bourse_ebe_profit_size).setText(tempTP)
                        tempSL = newTempSL
                        tempTP = newTempTP
                    }
                    presenter!!.updateStopLimitLabels()
                }
                else -> {
                }
            }
        }

        findViewCached<ImageButton>(Ids.bourse_ebe_loss_cut).setOnClickListener {
            //check mode
            val selectedRadioButtonId = findViewCached<RadioGroup>(Ids.bourse_ebe_group).checkedRadioButtonId
            if (selectedRadioButtonId == R.id.bourse_ebe_price) {
                presenter!!.mode = 0
            } else {
                presenter!!.mode = 1
            }
            val newText = findViewCached<EditText>(Ids.bourse_ebe_loss_size).text.toString()
            // The one-argument call is the decrease step, and the add button below passes true for
            // an increase.
            presenter!!.stepStopLossPrice(newText)
        }
        findViewCached<ImageButton>(Ids.bourse_ebe_loss_add).setOnClickListener {
            //check mode
            val selectedRadioButtonId = findViewCached<RadioGroup>(Ids.bourse_ebe_group).checkedRadioButtonId
            if (selectedRadioButtonId == R.id.bourse_ebe_price) {
                presenter!!.mode = 0
            } else {
                presenter!!.mode = 1
            }
            val newText = findViewCached<EditText>(Ids.bourse_ebe_loss_size).text.toString()
            presenter!!.stepStopLossPrice(newText, true)
        }
        findViewCached<TextView>(Ids.bourse_ebe_loss_clear).setOnClickListener {
            findViewCached<EditText>(Ids.bourse_ebe_loss_size).setText("")
            // Clearing also resets the stop-loss price label to "0.00", because no presenter
            // callback runs for an empty field.
            findViewCached<TextView>(Ids.bourse_ebe_loss_tips4).text = "0.00"
        }
        findViewCached<EditText>(Ids.bourse_ebe_loss_size).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit to the stop-loss field, including programmatic setText, re-checks it
                // and recolours its five views.
                checkStopPrice(s.toString())
            }

        })

        findViewCached<ImageButton>(Ids.bourse_ebe_profit_cut).setOnClickListener {
            //check mode
            val selectedRadioButtonId = findViewCached<RadioGroup>(Ids.bourse_ebe_group).checkedRadioButtonId
            if (selectedRadioButtonId == R.id.bourse_ebe_price) {
                presenter!!.mode = 0
            } else {
                presenter!!.mode = 1
            }
            val newText = findViewCached<EditText>(Ids.bourse_ebe_profit_size).text.toString()
            // The one-argument call is the decrease step, matching the stop-loss pair.
            presenter!!.stepTakeProfitPrice(newText)
        }
        findViewCached<ImageButton>(Ids.bourse_ebe_profit_add).setOnClickListener {
            //check mode
            val selectedRadioButtonId = findViewCached<RadioGroup>(Ids.bourse_ebe_group).checkedRadioButtonId
            if (selectedRadioButtonId == R.id.bourse_ebe_price) {
                presenter!!.mode = 0
            } else {
                presenter!!.mode = 1
            }
            val newText = findViewCached<EditText>(Ids.bourse_ebe_profit_size).text.toString()
            presenter!!.stepTakeProfitPrice(newText, true)
        }
        findViewCached<TextView>(Ids.bourse_ebe_profit_clear).setOnClickListener {
            findViewCached<EditText>(Ids.bourse_ebe_profit_size).setText("")
            // Resets the take-profit price label to "0.00" for the same reason as the stop-loss
            // clear.
            findViewCached<TextView>(Ids.bourse_ebe_profit_tips4).text = "0.00"
        }
        findViewCached<EditText>(Ids.bourse_ebe_profit_size).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every take-profit edit re-checks validity through checkLimitPrice.
                checkLimitPrice(s.toString())
            }

        })

        //submit
        findViewCached<TextView>(Ids.bourse_expert_submit).setOnClickListener {
            // The tag keeps the time of the last accepted tap in milliseconds. A missing tag reads
            // as "0", so the first tap always passes.
            val tag = it.tag?.toString() ?: "0"
            val lastTime = tag.toLong()
            val now = System.currentTimeMillis()
            // Debounces double taps. After an accepted tap at 1000 ms, a tap at 1300 ms is dropped
            // because 1300 < 1500, and a tap at 1600 ms goes through.
            if (now < lastTime + 500L) {
                return@setOnClickListener
            }
            // The timestamp is stored before validation, so a tap rejected below still starts a
            // new 500 ms window.
            it.tag = now
            val volumeStr = findViewCached<EditText>(Ids.beb_size).text.toString()
            val offSetStr = findViewCached<EditText>(Ids.beb_limit_size).text.toString()
            val slStr = findViewCached<EditText>(Ids.bourse_ebe_loss_size).text.toString()
            val tpStr = findViewCached<EditText>(Ids.bourse_ebe_profit_size).text.toString()
            /*check trading closed*/
            if (presenter!!.isTradingClosed()) {
                ToastUtils.showToast(this, R.string.trade_close)
                return@setOnClickListener
            }

            /*check volume*/
            if (volumeStr.isEmpty() || presenter!!.isVolumeOutOfRange(volumeStr)) {
                ToastUtils.showToast(this, getString(R.string.trade_base_022))
                return@setOnClickListener
            }
            val volumeL = ToastUtils.parseVolume(volumeStr)

            /*check offset*/
            if (offSetStr.isEmpty() || presenter!!.isOffsetOutOfRange(offSetStr)) {
                ToastUtils.showToast(this, getString(R.string.trade_base_03))
                return@setOnClickListener
            }
            // The offset is converted as a whole number with toLong, after the range check has
            // passed.
            val offsetL = offSetStr.toLong()

            /*check stop loss*/
            if (presenter!!.isStopLossInvalid(slStr)) {
                ToastUtils.showToast(this, getString(R.string.trade_base_04))
                return@setOnClickListener
            }

            /*check take profit*/
            if (presenter!!.isTakeProfitInvalid(tpStr)) {
                ToastUtils.showToast(this, getString(R.string.trade_base_05))
                return@setOnClickListener
            }

            /*form the order*/
            var group = DataCache.SessionHolder.defaultGroup()
            if (DataCache.SessionHolder.loginRes() != null) {
                group = DataCache.SessionHolder.loginRes()!!.group
            }
            val groupId = DataCache.SessionHolder.groupId()
            val order = MarketOrder(
                    GROUP_ID = groupId,
                    GROUP = group,
                    symbol = presenter!!.metal,
                    B_S = presenter!!.tradeType.ordinal,
                    VOLUME = volumeL,
                    OPEN_PRICE = presenter!!.getOpenPrice(),
                    SL = presenter!!.toStopLossPrice(slStr),
                    TP = presenter!!.toTakeProfitPrice(tpStr),
                    OFFSET = offsetL,
                priceTag = presenter!!.getPriceTag2())
            // Step alignment is checked only after the order is built, using the symbol the
            // presenter holds.
            if (!VolumeValidator.isVolumeStepAligned(order.symbol, volumeL)) {
                ToastUtils.showToast(this, R.string.exceeding_step_size_limit)
                return@setOnClickListener
            }
            // The feature flag chooses the route: the presenter sends the order directly, or
            // ProductService takes a CREATE_TRADE request.
            if (App.instance.featureFlagA7)
            {
                presenter!!.sendOrder(order)
                showLoading()

            }
            else {
                // A non-zero return from ProductService means the request was not accepted. The
                // user then gets a toast and no loading indicator.
                if (ProductService.sendRequest(hostContext, RequestType.CREATE_TRADE, order) != 0) {
                    ToastUtils.showToast(this, R.string.not_found_service)
                } else {
                    showLoading()
                }
            }
        }

    }

    /**
     * Events with code 10 carry a RecievePriceTick, and events with code 96 carry the
     * CommandResult of a sent order. All other codes are ignored.
     */
    override fun onMessageEvent(data: MessageEvent<*>) {
        val code = data.code
        when (code) {
            10 -> {
                val tick = data.msg as RecievePriceTick
                // Ticks for other symbols are skipped. For the current one, prices and labels
                // refresh and both SL/TP fields are re-checked, because a field can become invalid
                // as the price moves.
                if (tick.symbol == presenter!!.metal) {
                    presenter!!.showPrices(tick)
                    presenter!!.updateStopLimitLabels(tick)
                    checkStopPrice(findViewCached<EditText>(Ids.bourse_ebe_loss_size).text.toString())
                    checkLimitPrice(findViewCached<EditText>(Ids.bourse_ebe_profit_size).text.toString())
                }

            }

            96 -> {
                // Loading is hidden before the status is checked, so it ends on success and on
                // failure alike.
                hideLoading()
                val commandResult = data.msg as CommandResult
                // Status "0" is the only success case. Its data must be a Quote, or the cast
                // fails.
                if (commandResult.statusCode == "0"){
                    val quote521 = commandResult.data as Quote
                    val successBean = DataCache.symbolConfigs.get(quote521.contractCode)
                    var price = quote521.executedPrice.toFloat()
                    var takeProfit = quote521.takeProfitPrice.toFloat()
                    var stopLoss = quote521.stopLossPrice.toFloat()
                    var bigDecimal = quote521.amount
                    // The quote amount is converted to lots by dividing by the symbol's contract
                    // size, e.g. 200 / 100 = 2. The symbol must be present in
                    // DataCache.symbolConfigs, or the !! throws.
                    var volume2 = bigDecimal / successBean!!.contractSize
                    val time = LocalDateTime.now()

                    // The success screen gets the current local time converted as if it were UTC,
                    // and bs is the ordinal of the current trade type.
                    var newMarketOrderResult = NewMarketOrderResult(
                        logId= 0,
                        quoteType = 0,
                        metal = quote521.contractCode,
                        orderNo = quote521.orderNo.toLong(),
                        requestID = "requestID",
                        lpID = 0,
                        openPrice = price,
                        rawVolume = volume2.toDouble(),
                        sl = stopLoss,
                        tp = takeProfit,
                        offset = 0F,
                        priceTag = "",
                        bs = presenter!!.tradeType.ordinal,
                        openTime2 = time.toEpochSecond(ZoneOffset.UTC)
                    );
                    // The result object is handed to CreateSuccessActivity, along with 0 as the
                    // second argument.
                    CreateSuccessActivity.start(hostContext,0, newMarketOrderResult)
                }else
                {
                    val resources1 = resources
                    val key = commandResult.statusCode
                    // Any non-zero status code is used as a key to look up a message in the
                    // device's default locale.
                    val msg = LocalizedStrings.getMessageByKey(resources1, key, Locale.getDefault())
                    ToastUtils.showToast(this, msg)
                }

            }
            else -> {
            }
        }
    }


    /**
     * 更新止损止盈显示，包括 值、点数。颜色需要拿去判断
     * @param stopLossStr String
     * @param takeProfitStr String
     */
    override fun showTitleAndMessage(stopLossStr: String, takeProfitStr: String) {
        //更新显示，并校验已记录的值是否超出
        findViewCached<TextView>(Ids.bourse_ebe_loss_tips3).text = stopLossStr
        findViewCached<TextView>(Ids.bourse_ebe_profit_tips3).text = takeProfitStr

        //校验
        val volume = findViewCached<EditText>(Ids.beb_size).text.toString()
        val sl = findViewCached<EditText>(Ids.bourse_ebe_loss_size).text.toString()
        if (sl.isNotEmpty() && volume.isNotEmpty()) {
            // The volume text goes through parseFloat before the presenter works out the stop-loss
            // amount.
            presenter!!.showStopLossProfit(sl, ToastUtils.parseFloat(volume))
        }
        //tp
        val tp = findViewCached<EditText>(Ids.bourse_ebe_profit_size).text.toString()
        if (tp.isNotEmpty() && volume.isNotEmpty()) {
            presenter!!.showTakeProfitAmount(tp, ToastUtils.parseFloat(volume))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showFullDialog(volumeMin: String, volumeMax: String, offsetMin: String, offsetMax: String) {
        // Range labels appear as "(min-max)", e.g. "(0.01-100)".
        findViewCached<TextView>(Ids.beb_size_tips).text = "($volumeMin-$volumeMax)"
        findViewCached<TextView>(Ids.beb_limit_tips).text = "($offsetMin-$offsetMax)"
        // New ranges wipe both SL/TP fields and set their tags to "". The wipes fire the field
        // watchers, so the colours are recomputed for empty input.
        findViewCached<EditText>(Ids.bourse_ebe_loss_size).setText("")
        findViewCached<EditText>(Ids.bourse_ebe_loss_size).tag = ""
        findViewCached<EditText>(Ids.bourse_ebe_profit_size).setText("")
        findViewCached<EditText>(Ids.bourse_ebe_profit_size).tag = ""
    }

    /** set price label for SL */
    override fun setSubtitle(limitPriceStr: String) {
        // Only the label is written here. The stop-loss field text itself is left as it is.
        findViewCached<TextView>(Ids.bourse_ebe_loss_tips4).text = limitPriceStr
    }

    override fun showNotice(tpPriceStr: String) {
        // Writes the take-profit price label, the counterpart of setSubtitle.
        findViewCached<TextView>(Ids.bourse_ebe_profit_tips4).text = tpPriceStr
    }

    override fun setHint(limitPricesStr: String) {
        // setText fires the take-profit watcher, so validity colouring runs before the amount
        // below is recomputed.
        findViewCached<EditText>(Ids.bourse_ebe_profit_size).setText(limitPricesStr)
        val volume = findViewCached<EditText>(Ids.beb_size).text.toString()
        // With an empty volume no amount can be worked out, so the field is filled and nothing
        // else happens.
        if (TextUtils.isEmpty(volume)) {

        } else {
            presenter!!.showTakeProfitAmount(limitPricesStr, ToastUtils.parseFloat(volume))
        }
    }

    override fun showWarning(lossPriceStr: String) {
        // Fills the stop-loss field, which triggers checkStopPrice through its watcher, then
        // recomputes the amount when a volume exists.
        findViewCached<EditText>(Ids.bourse_ebe_loss_size).setText(lossPriceStr)
        val volume = findViewCached<EditText>(Ids.beb_size).text.toString()
        if (TextUtils.isEmpty(volume)) {
        } else {
            presenter!!.showStopLossProfit(lossPriceStr, ToastUtils.parseFloat(volume))
        }
    }

    /**
     * 输入框时候渲染红色
     * @param sl String
     */
    fun checkStopPrice(sl: String) {
        // The field and all four tip labels share one colour: RISE when the presenter reports the
        // value invalid, otherwise BLACK.
        if (presenter!!.isStopLossInvalid(sl)) {
            TextColorUtil.setTextColors(hostContext, net.lannevio.copymaster.bean.TextColor.RISE,
                findViewCached(Ids.bourse_ebe_loss_size),
                findViewCached(Ids.bourse_ebe_loss_tips1),
                findViewCached(Ids.bourse_ebe_loss_tips2),
                findViewCached(Ids.bourse_ebe_loss_tips3),
                findViewCached(Ids.bourse_ebe_loss_tips4))
        } else {
            TextColorUtil.setTextColors(hostContext, net.lannevio.copymaster.bean.TextColor.BLACK,
                findViewCached(Ids.bourse_ebe_loss_size),
                findViewCached(Ids.bourse_ebe_loss_tips1),
                findViewCached(Ids.bourse_ebe_loss_tips2),
                findViewCached(Ids.bourse_ebe_loss_tips3),
                findViewCached(Ids.bourse_ebe_loss_tips4))
        }
    }

    fun checkLimitPrice(tp: String) {
        // Same colouring rule as checkStopPrice, but for the take-profit field and its four
        // labels.
        if (presenter!!.isTakeProfitInvalid(tp)) {
            TextColorUtil.setTextColors(hostContext, net.lannevio.copymaster.bean.TextColor.RISE,
                findViewCached(Ids.bourse_ebe_profit_size),
                findViewCached(Ids.bourse_ebe_profit_tips1),
                findViewCached(Ids.bourse_ebe_profit_tips2),
                findViewCached(Ids.bourse_ebe_profit_tips3),
                findViewCached(Ids.bourse_ebe_profit_tips4))
        } else {
            TextColorUtil.setTextColors(hostContext, net.lannevio.copymaster.bean.TextColor.BLACK,
                findViewCached(Ids.bourse_ebe_profit_size),
                findViewCached(Ids.bourse_ebe_profit_tips1),
                findViewCached(Ids.bourse_ebe_profit_tips2),
                findViewCached(Ids.bourse_ebe_profit_tips3),
                findViewCached(Ids.bourse_ebe_profit_tips4))
        }
    }

    companion object {
        /**
         * The key under which newInstance stores the trade type and initViews reads it back.
         */
        private const val argsTypeKey = "ARGS_TYPE"

        /**
         * The only construction path shown that sets the arguments initViews needs.
         */
        fun newInstance(type: EnOrderType): BasicMvpFragment<*> {
            val fragment = ExpertBasicFragment()
            val bundle = Bundle()
            bundle.putSerializable(argsTypeKey, type)

            fragment.arguments = bundle
            return fragment
        }
    }
}
