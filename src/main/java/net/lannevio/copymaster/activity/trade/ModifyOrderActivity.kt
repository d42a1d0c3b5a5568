/*
 * Shows a screen for changing or deleting a pending order passed in through the intent, and keeps
 * its price, stop-loss and take-profit fields in step with the OrderPresenter. User edits and
 * button taps go to the presenter for stepping and checking. The presenter answers through the
 * TradeOrderView callbacks below, which write text and colors back into the views. Submits go
 * through the presenter or TradeMessageSender when featureFlagA7 is set, and through
 * ProductService.sendRequest otherwise. Results come back as EventBus messages to onEventMessage,
 * which closes the screen on success.
 */
package net.lannevio.copymaster.activity.trade

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_modify_order.*
import net.lannevio.copymaster.MFConnection.service.internal.OrderReply
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.basic.TradeOrderView
import net.lannevio.copymaster.basic.parseFloat
import net.lannevio.copymaster.basic.toast
import net.lannevio.copymaster.bean.DeleteOrder
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.HintText
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.ModifyOrderResponse
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.RequestType
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.bean.UpdateOrder
import net.lannevio.copymaster.convert.LocalizedStrings
import net.lannevio.copymaster.presenter.trade.OrderPresenter
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.util2.Logger2
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.copymaster.widget.dialog.TipsDialog
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class ModifyOrderActivity : BasicMvpActivity<OrderPresenter>(), TradeOrderView {
    /**
     * Read once, on first use, from the extra written by start(). The cast throws if the activity
     * is opened without that extra, so it must be launched through start() or through an intent
     * carrying the same key.
     */
    private val order by lazy { intent.getSerializableExtra(ORDER_EXTRA_KEY) as Mt5Order }
    /**
     * Runs on the main thread, so the view and toast calls below are allowed there. The base
     * handler runs first, then each message is routed by its numeric code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        super.onEventMessage(data)
        Logger2.log("[log-code]${data.code}")
        when (data.code) {
            10 -> {
                val priceTick = data.msg as RecievePriceTick
                // Ticks for other symbols are dropped, so the displayed prices only follow this
                // order's symbol.
                if (presenter!!.isSameSymbol(priceTick)) {
                    presenter!!.onPriceTick(priceTick)
                }
            }
            19 -> {
                // The loading dialog is hidden before the result is checked, so it closes on
                // failure as well as on success.
                hideLoadingDialog()
                val response = data.msg as ModifyOrderResponse
                // Both 0 and 10009 count as success. Any other code is turned into a message
                // through HintText and shown as a toast, and the screen stays open.
                if (response.rtnCode == 0 || response.rtnCode == 10009) {
                    // Passes the same order instance that the confirm handler has already updated,
                    // so the success screen gets the new price, sl and tp.
                    ModifySuccessActivity.LAUNCHER.launch(this, 1, order)
                    finish()
                } else {
                    toast(this, HintText(response.rtnCode).toMsg(mContext))
                }
            }

            // This is the delete result. On success only a toast is shown and the screen closes;
            // no success screen is opened.
            21 -> {
                hideLoadingDialog()
                val response = data.msg as ModifyOrderResponse
                if (response.rtnCode == 0 || response.rtnCode == 10009) {
                    toast(this, R.string.cancel_order_success)
                    finish()
                } else {
                    toast(this, HintText(response.rtnCode).toMsg(mContext))
                }
            }
            96 -> {
                hideLoadingDialog()
                val result = data.msg as OrderReply
                // Replies on the A7 path carry a string status, so "0" is the only success value.
                // Other codes are looked up in the current locale through LocalizedStrings.
                when(result.statusCode) {
                    "0" -> {
                        ModifySuccessActivity.LAUNCHER.launch(this, 1, order)
                        finish()
                    }
                    else -> {
                        val msg = LocalizedStrings.getMessageByKey(resources, result.statusCode, Locale.getDefault())
                        toast(this, msg)
                    }
                }
            }
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_modify_order
    }
    /**
     * This is an alias for the activity itself, used where a Context is needed inside listeners
     * and callbacks.
     */
    private val mContext by lazy { this}
    /**
     * Created on the first delete tap and reused afterwards. Each tap sets its texts and callback
     * listener again.
     */
    private val dialog by lazy { TipsDialog(mContext) }
    override fun createPresenter(): OrderPresenter? {
        return OrderPresenter(this)
    }
    override fun initView() {
        top_bar_title.text = getString(R.string.modfiy_order)
        top_bar_back.setOnClickListener { finish() }
        // Starts the presenter on the passed order. The presenter reports back through
        // onInitConfig and the other view callbacks.
        presenter?.loadOrder(order, mContext)
    }
    /**
     * The presenter calls this for each tick. It draws both prices with their last digits
     * enlarged, then rechecks the typed price against the new tips price.
     */
    override fun onUpdateRealTimeTickPrice(tipsPriceStr:String, tipsPrice:Float, color: TextColor, buyPrice:String, sellPrice:String, digits:Int) {
        val buyStr = SpannableString(buyPrice)
        // Enlarges the last digits characters. For example, buyPrice "1.23456" with digits 5 gives
        // startFlag 7 - 5 = 2, so "23456" is drawn at 1.5x. The digits value must not exceed the
        // string length, because a negative start is rejected by setSpan.
        val startFlag = buyPrice.length - digits
        buyStr.setSpan(RelativeSizeSpan(1.5f), startFlag, buyPrice.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        tmo_buy.text = buyStr

        val sellStr = SpannableString(sellPrice)
        sellStr.setSpan(RelativeSizeSpan(1.5f), sellPrice.length - digits, sellPrice.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tmo_sell.text = sellStr

        tmo_price_tips2.text = tipsPriceStr

        // Only a typed price is rechecked. An empty field keeps whatever color it had last.
        val priceText = tmo_price_size.text.toString()
        if (priceText.isNotEmpty()) {
            val triggerPrice = priceText.parseFloat()
            val isOk = presenter!!.checkTriggerPrice(triggerPrice, tipsPrice)
            TextColorUtil.setTextColors(mContext, if (isOk) TextColor.RISE else TextColor.BLACK, tmo_price_size, tmo_price_tips1, tmo_price_tips2)
        }


    }

    /**
     * Fills the stop fields and wires every listener. Each field is colored RISE while the
     * presenter's check on it returns true, and BLACK otherwise.
     */
    override fun initData() {
        //初始化止损止盈
        bourse_ebe_loss_size.setText(if (order.sl == 0f) "" else order.sl.toString())
        bourse_ebe_profit_size.setText(if (order.tp == 0f) "" else order.tp.toString())
        //价格减少
        tmo_price_cut.setOnClickListener { presenter?.stepPrice(tmo_price_size.text.toString(), false) }
        //价格增加
        tmo_price_add.setOnClickListener { presenter?.stepPrice(tmo_price_size.text.toString(), true) }
        //清空
        tmo_price_clear.setOnClickListener { tmo_price_size.setText("") }
        //价格编辑
        tmo_price_size.addTextChangedListener(object : TextWatcher {
            // Any non-empty price asks the presenter to refresh the stop-loss and take-profit
            // hints for that price.
            override fun afterTextChanged(s: Editable?) {
                val priceStr = s.toString()
                if (priceStr.isNotEmpty()) {
                    val price = priceStr.parseFloat()
                    presenter?.updateStopLimitHint(price)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Empty text and a false isStopLevelOk result both fall through to BLACK.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val priceStr = s.toString()
                if (priceStr.isNotEmpty()) {
                    if (presenter!!.isStopLevelOk(priceStr.parseFloat())) {
                        TextColorUtil.setTextColors(mContext, TextColor.RISE, tmo_price_size, tmo_price_tips1, tmo_price_tips2)
                        return@onTextChanged
                    }
                }
                TextColorUtil.setTextColors(mContext, TextColor.BLACK, tmo_price_size, tmo_price_tips1, tmo_price_tips2)
            }
        })
        //展开收起
        bourse_ebe_top.setOnClickListener { view ->
            val tag = view.tag
            // A missing tag counts as true, so the first tap expands the section. The tag is then
            // flipped, so later taps alternate between collapse and expand.
            val flag = tag == null || tag as Boolean
            if (flag) {
                bourse_ebe_more.setImageResource(R.drawable.bourse_expand_s)
                bourse_ebe_group.visibility = View.VISIBLE
                bourse_ebe_layout.visibility = View.VISIBLE
            } else {
                bourse_ebe_more.setImageResource(R.drawable.bourse_expand)
                // The radio group keeps its space in the layout (INVISIBLE), while the fields
                // below are removed from the layout (GONE).
                bourse_ebe_group.visibility = View.INVISIBLE
                bourse_ebe_layout.visibility = View.GONE
            }
            view.tag = !flag
        }
        //点位，价格切换
        bourse_ebe_group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Modes 0 and 1 are passed to initOrder together with the current price text and
                // both stop fields, so the presenter can rewrite those fields for the chosen mode.
                R.id.bourse_ebe_price -> {
                    val priceStr = tmo_price_size.text.toString()
                    presenter?.apply {
                        initOrder(0, priceStr, bourse_ebe_loss_size, bourse_ebe_profit_size)
                    }
                }

                R.id.bourse_ebe_point -> {
                    val priceStr = tmo_price_size.text.toString()
                    presenter?.apply {
                        initOrder(1, priceStr, bourse_ebe_loss_size, bourse_ebe_profit_size)
                    }
                }
            }
        }
        //止损减少
        bourse_ebe_loss_cut.setOnClickListener {
            val priceStr = tmo_price_size.text.toString()
            // Stepping needs a base price. An empty price field stops here with a toast, and the
            // presenter is not called.
            if (priceStr.isEmpty()) {
                toast(this@ModifyOrderActivity, R.string.price_not_empty)
                return@setOnClickListener
            }
            presenter?.stepStopLossPrice(bourse_ebe_loss_size.text.toString(), false, priceStr)
        }
        //止损增加
        bourse_ebe_loss_add.setOnClickListener {
            val priceStr = tmo_price_size.text.toString()
            if (priceStr.isEmpty()) {
                toast(this@ModifyOrderActivity, R.string.price_not_empty)
                return@setOnClickListener
            }
            presenter?.stepStopLossPrice(bourse_ebe_loss_size.text.toString(), true, priceStr)
        }
        //清空止损
        bourse_ebe_loss_clear.setOnClickListener { bourse_ebe_loss_size.setText("") }
        //止损编辑
        bourse_ebe_loss_size.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Checks the typed stop-loss against the typed price. When the price field is empty,
            // it checks against the presenter's reference price instead.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val priceStr = s.toString()
                if (priceStr.isNotEmpty()) {
                    val inputPriceStr = tmo_price_size.text.toString()
                    val inputPrice = if (inputPriceStr.isEmpty()) {
                        presenter!!.getReferencePrice()
                    } else {
                        inputPriceStr.parseFloat()
                    }

                    val price = priceStr.parseFloat()
                    if (presenter!!.checkStopLimit(price, inputPrice)) {
                        TextColorUtil.setTextColors(mContext, TextColor.RISE, bourse_ebe_loss_size, bourse_ebe_loss_tips1, bourse_ebe_loss_tips3)
                        return@onTextChanged
                    }
                }
                TextColorUtil.setTextColors(mContext, TextColor.BLACK, bourse_ebe_loss_size, bourse_ebe_loss_tips1, bourse_ebe_loss_tips3)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //止盈减少
        bourse_ebe_profit_cut.setOnClickListener {
            // The take-profit buttons have the same empty-price guard. They step through
            // stepEntryPrice with the current take-profit text.
            val priceStr = tmo_price_size.text.toString()
            if (priceStr.isEmpty()) {
                toast(this@ModifyOrderActivity, R.string.price_not_empty)
                return@setOnClickListener
            }
            presenter?.stepEntryPrice(bourse_ebe_profit_size.text.toString(), false, priceStr)
        }
        //止盈增加
        bourse_ebe_profit_add.setOnClickListener {
            val priceStr = tmo_price_size.text.toString()
            if (priceStr.isEmpty()) {
                toast(this@ModifyOrderActivity, R.string.price_not_empty)
                return@setOnClickListener
            }
            presenter?.stepEntryPrice(bourse_ebe_profit_size.text.toString(), true, priceStr)
        }
        //清空止盈
        bourse_ebe_profit_clear.setOnClickListener { bourse_ebe_profit_size.setText("") }
        //止盈编辑
        bourse_ebe_profit_size.addTextChangedListener(object : TextWatcher {
            // Works like the stop-loss watcher, but the check is checkPendingPrice. For example,
            // with the price field empty, getReferencePrice becomes the base.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val priceStr = s.toString()
                if (priceStr.isNotEmpty()) {
                    val inputPriceStr = tmo_price_size.text.toString()
                    val inputPrice = if (inputPriceStr.isEmpty()) {
                        presenter!!.getReferencePrice()
                    } else {
                        inputPriceStr.parseFloat()
                    }

                    val price = priceStr.parseFloat()
                    if (presenter!!.checkPendingPrice(price, inputPrice)) {
                        TextColorUtil.setTextColors(mContext, TextColor.RISE, bourse_ebe_profit_size, bourse_ebe_profit_tips1, bourse_ebe_profit_tips3)
                        return@onTextChanged
                    }
                }
                TextColorUtil.setTextColors(mContext, TextColor.BLACK, bourse_ebe_profit_size, bourse_ebe_profit_tips1, bourse_ebe_profit_tips3)
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })
        //删除
        tmo_del.setOnClickListener {

            // show() runs before the setters, so the title, buttons and tips are filled into a
            // dialog that is already visible.
            dialog.show()
            dialog.setTipsTitle(getString(R.string.tips))
            dialog.setCancelText(getString(R.string.cancel))
            dialog.setSureText(getString(R.string.sure))
            // Falls back to 2 decimals when the symbol has no config. For example, priceOrder 1.5
            // with digits 2 is shown as "1.50".
            val digits = DataCache.getSymbolConfigs()[order.symbol]?.digits ?: 2
            val product = ProductRepository.ProductDao.findBySymbol(order.symbol)
            dialog.setTips(StringBuilder().append(getString(R.string.del)).append(": #").append(order.ticket).append(" ")
                .append(product?.showName()).append(" ").append(Convert.getTypeName(this, order.type)).append(" @ ").append(String.format("%.${digits}f", order.priceOrder)).toString())
            dialog.setOnCallbackListener(object : TipsDialog.OnCallbackListener{
                override fun onConfirm() {
                    // When A7 is on, delete through TradeMessageSender.
                    if (App.instance.featureFlagA7) {
                        val sender = net.lannevio.copymaster.MFConnection.service.TradeMessageSender(
                            BaseActivity.serviceMessenger(),
                            BaseActivity.replyMessenger()
                        )
                        sender.deleteOrder(DeleteOrder(ticket = order.ticket))
                        return
                    }
                    // A non-zero result means the request was not handed over, so a toast is
                    // shown. Only on 0 does the loading dialog appear, and it stays until a reply
                    // event hides it.
                    val result = ProductService.sendRequest(this@ModifyOrderActivity, RequestType.TRADE_CLOSE_ORDER, DeleteOrder(ticket = order.ticket))
                    if (result != 0) {
                        toast(this@ModifyOrderActivity, R.string.not_found_service)
                        return
                    }
                    showLoadingDialog()
                }

                override fun cancel() {

                }

            })
        }
        //确认
        tmo_modify.setOnClickListener {
            // The checks run in this order: tradable state, empty price, stop level, stop-loss,
            // then take-profit. The first check that fires shows its toast, and nothing is sent.
            val priceStr = tmo_price_size.text.toString()
            val slStr = bourse_ebe_loss_size.text.toString()
            val tpStr = bourse_ebe_profit_size.text.toString()

            if (presenter!!.isTradable()) {
                toast(this@ModifyOrderActivity, R.string.trade_close)
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(priceStr)) {
                toast(this@ModifyOrderActivity, R.string.trade_base_0)
                return@setOnClickListener
            }

            // Here a true isStopLevelOk rejects the price. The price watcher paints the same true
            // result RISE.
            if (presenter!!.isStopLevelOk(priceStr.parseFloat())) {
                toast(this@ModifyOrderActivity, R.string.trade_base_01)
                return@setOnClickListener
            }

            if (!TextUtils.isEmpty(slStr)) {
                val triggerPrice = priceStr.parseFloat()
                // The stop-loss text goes through calcStopLossPrice before the check, so the check
                // sees the value the request will carry.
                val stopPrice = presenter!!.calcStopLossPrice(slStr, triggerPrice)
                val isOk = presenter!!.checkStopLimit(stopPrice, triggerPrice)
                if (isOk) {
                    toast(this@ModifyOrderActivity, R.string.trade_base_04)
                    return@setOnClickListener
                }
            }

            if (!TextUtils.isEmpty(tpStr)) {
                val triggerPrice = priceStr.parseFloat()
                val stopPrice = presenter!!.calcTakeProfitPrice(tpStr, triggerPrice)
                val isOk = presenter!!.checkPendingPrice(stopPrice, triggerPrice)
                if (isOk) {
                    toast(this@ModifyOrderActivity, R.string.trade_base_05)
                    return@setOnClickListener
                }
            }

            // toFloat throws NumberFormatException when the price text is not a valid number.
            val sl = presenter!!.calcStopLossPrice(slStr, priceStr.toFloat())
            val tp = presenter!!.calcTakeProfitPrice(tpStr, priceStr.toFloat())
            val updateOrder = UpdateOrder(
                0,
                0,
                order.ticket,
               priceStr.toFloat(),
                sl,
                tp,
                "O",
                order.initialVolume, 0f, 0
            )

            // The shared order is changed before sending, so a later success event hands these
            // values to the success screen. If the request fails, the order still holds them.
            order.priceOrder = priceStr.toFloat()
            order.sl = sl
            order.tp = tp
            // When A7 is on, the presenter submits the update.
            if (App.instance.featureFlagA7) {
                // Only this path copies goodTillType into the request. The presenter then sends
                // it, and no loading dialog is shown here.
                updateOrder.goodTil = order.goodTillType
                presenter!!.submitOrder(updateOrder)
                return@setOnClickListener
            }
            val result = ProductService.sendRequest(this@ModifyOrderActivity, RequestType.TRADE_UPDATE_ORDER, updateOrder)
            if (result != 0) {
                toast(this@ModifyOrderActivity, R.string.not_found_service)
                return@setOnClickListener
            }
            showLoadingDialog()
        }
    }
    /**
     * The presenter calls this after a stop-loss step. Setting the text fires the stop-loss
     * watcher, which recolors the field.
     */
    override fun onUpdateStopPrice(stopPriceStr: String) {
        bourse_ebe_loss_size.setText(stopPriceStr)
    }

    /**
     * Setting the price text fires both price watchers, so the color and the stop hints follow the
     * stepped price.
     */
    override fun onUpdatePrice(priceStr: String) {
        tmo_price_size.setText(priceStr)
    }

    override fun showFinish() = true

    /**
     * These TradeOrderView callbacks are left empty, so calls to them change nothing on this
     * screen.
     */
    override fun changeTradeType(typeName: EnOrderType, nowPrice: Float) {

    }

    override fun onUpdateLimitRealized(tipsPrice: String) {

    }

    override fun onUpdateStopRealized(tipsPrice: String) {

    }

    /**
     * Fills the header from the loaded order. typeStart is taken just before the type name is
     * appended and the span runs to the final length, so the type name and everything after it are
     * red.
     */
    @SuppressLint("SetTextI18n")
    override fun onInitConfig(ticket:String, metalName:String, type:Int, volume:String, price:String, timestamp:String) {
        tmo_title.text = SpannableStringBuilder(getString(R.string.modify_title_number)).apply {
            append(ticket).append(" ").append(metalName).append(" ")
            val typeStart = length
            append(Convert.getTypeName(this@ModifyOrderActivity, type))
            append(" ").append(volume).append(" ").append(getString(R.string.dot))
            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@ModifyOrderActivity, R.color.red)), typeStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        tmo_price_tips1.text = Convert.getTypeName(this, type)
        tmo_price_size.setText(price)
        tmo_end_time.text = timestamp

        // The hints are refreshed for the loaded price right after it is placed in the field.
        presenter!!.updateStopLimitHint(price.parseFloat())
    }
    /**
     * Writes the new hint texts, then recolors any non-empty stop-loss and take-profit text
     * against the current or reference price. The hints can change while the fields themselves
     * stay unchanged.
     */
    override fun onUpdateStopLimitTips(slStr:String, tpStr:String) {
        bourse_ebe_loss_tips3.text = slStr
        bourse_ebe_profit_tips3.text = tpStr

        run {
            val text = bourse_ebe_loss_size.text.toString()
            if (text.isNotEmpty()) {
                val stopPrice = text.parseFloat()
                val inputPriceStr = tmo_price_size.text.toString()
                val inputPrice = if (inputPriceStr.isEmpty()) {
                    presenter!!.getReferencePrice()
                } else {
                    inputPriceStr.parseFloat()
                }
                val isOk = presenter!!.checkStopLimit(stopPrice, inputPrice)
                if (isOk) {
                    TextColorUtil.setTextColors(mContext, TextColor.RISE, bourse_ebe_loss_size, bourse_ebe_loss_tips1, bourse_ebe_loss_tips3)
                } else {
                    TextColorUtil.setTextColors(mContext, TextColor.BLACK, bourse_ebe_loss_size, bourse_ebe_loss_tips1, bourse_ebe_loss_tips3)
                }
            }
        }

        run {
            val text = bourse_ebe_profit_size.text.toString()
            if (text.isNotEmpty()) {
                val stopPrice = text.parseFloat()
                val inputPriceStr = tmo_price_size.text.toString()
                val inputPrice = if (inputPriceStr.isEmpty()) {
                    presenter!!.getReferencePrice()
                } else {
                    inputPriceStr.parseFloat()
                }
                val isOk = presenter!!.checkPendingPrice(stopPrice, inputPrice)
                if (isOk) {
                    TextColorUtil.setTextColors(mContext, TextColor.RISE, bourse_ebe_profit_size, bourse_ebe_profit_tips1, bourse_ebe_profit_tips3)
                } else {
                    TextColorUtil.setTextColors(mContext, TextColor.BLACK, bourse_ebe_profit_size, bourse_ebe_profit_tips1, bourse_ebe_profit_tips3)
                }
            }
        }
    }
    override fun onReinstallView(minVolume: String, maxVolume: String) {

    }
    override fun updateSize(sizeStr: String) {

    }
    /**
     * The presenter calls this after a take-profit step. Setting the text fires the take-profit
     * watcher, which recolors the field.
     */
    override fun onUpdateLimitPrice(limitPriceStr: String) {
        bourse_ebe_profit_size.setText(limitPriceStr)
    }
    /**
     * Unregisters from EventBus before the base teardown, so no event reaches the handler after
     * this point.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val ORDER_EXTRA_KEY = "TRADE_MODIFY_ORDER"

        /**
         * Wraps the order in a Bundle under ORDER_EXTRA_KEY, the same key the order property reads
         * back.
         */
        fun start(mContext: Context, order: Mt5Order) {
            val intent = Intent(mContext, ModifyOrderActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(ORDER_EXTRA_KEY, order)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }
}
