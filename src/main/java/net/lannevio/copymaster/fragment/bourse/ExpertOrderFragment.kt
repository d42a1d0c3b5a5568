/*
 * Drives a pending-order entry screen: entry price, volume, order kind, and optional stop-loss and
 * take-profit fields, each with step buttons, a clear button and a text watcher that recolors the
 * field and its labels from a presenter check. The EditTexts themselves hold the order being
 * edited, while calculations and checks are delegated to OrderPresenter, whose TradeOrderView
 * callbacks below write back into those same fields. Because EditText.setText fires the registered
 * TextWatchers, a callback that fills a field also triggers that field's recoloring. The commit
 * button validates in a fixed order, builds the order through the presenter and sends it either
 * through the presenter or through ProductService, depending on featureFlagA7. An OrderReply
 * arriving in onUpdateDataNews with code 96 hides the loading state and then opens the success
 * screen or shows the error.
 */
package net.lannevio.copymaster.fragment.bourse

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lannevio.fxtrader.AddOrderRequestReply
import net.lannevio.copymaster.Ids
import net.lannevio.copymaster.MFConnection.service.internal.OrderReply
import net.lannevio.copymaster.activity.trade.CreateSuccessActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseTradeFragment
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.TradeOrderView
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.NewMarketOrderResult
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.RequestType
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.convert.LocalizedStrings
import net.lannevio.copymaster.presenter.trade.OrderPresenter
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.utils.Share
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.copymaster.util2.VolumeValidator
import net.lannevio.copymaster.widget.dialog.TypesWheelSelector
import net.lannevio.marketmaster.appdemo.mt4.R
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Locale

/**
 * Each view is looked up with requireView().findViewById at the moment of use instead of being
 * cached, so every handler and callback here must run while the fragment's view exists;
 * requireView throws IllegalStateException otherwise.
 */
class ExpertOrderFragment : BaseTradeFragment<OrderPresenter>(), TradeOrderView {

    /**
     * Order kind labels from R.array.order_type. Position i in this list corresponds to
     * EnOrderType ordinal i + 2, as used by the selector listener and changeTradeType, so the
     * array must stay in enum order starting at ordinal 2. Example: the first label maps to
     * ordinal 2, and ordinal 4 shows the third label.
     */
    private val kinds: List<String> by lazy {
        resources.getStringArray(R.array.order_type).toList()
    }
    /**
     * Created on the first tap of the kind label. Choosing a kind maps the label back to an enum,
     * hands it to the presenter, and clears both protective price fields and their amount tips, so
     * no stop-loss or take-profit value from the previous kind carries over.
     */
    private val kindsDialog: TypesWheelSelector by lazy {
        TypesWheelSelector(hostContext, kinds).apply {
            setOnSelectedListener(object : TypesWheelSelector.OnSelectedListener {
                override fun selected(selected: String) {
                    // Adding 2 to the list index is the inverse of the ordinal - 2 lookup in
                    // changeTradeType.
                    presenter!!.updateOrderType(EnOrderType.values()[kinds.indexOf(selected) + 2])
                    requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).setText("")
                    requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).setText("")
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4).text = "0.00"
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4).text = "0.00"
                }

            })
        }
    }

    /**
     * Delegate source for tempOrderPrice, created with key ORDER_TEMP_PRICE and default "0.0".
     */
    private val tempOrderPriceStore = Share("ORDER_TEMP_PRICE", "0.0")
    /**
     * Written in this file only after ProductService.sendRequest returns 0, and then it stores the
     * entry price text that was sent.
     */
    private var tempOrderPrice by tempOrderPriceStore

    override fun getLayoutId(): Int = R.layout.include_bourse_hang

    /**
     * Runs the two-argument setMetal with the current order from DataCache.SessionHolder and the
     * order type passed to newInstance. arguments!! throws if the fragment was created without a
     * Bundle.
     */
    override fun initData() {
        presenter!!.setMetal(DataCache.SessionHolder.getOrder(), arguments!!.getSerializable(ARGS_TYPE) as EnOrderType)
    }

    override fun createPresenter(): OrderPresenter = OrderPresenter(this)
    
    /**
     * Presenter callback carrying the amount text for the stop-loss tips4 label.
     */
    override fun onUpdateStopRealized(tipsPrice: String) {
        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4).text = tipsPrice
    }

    /**
     * Presenter callback after the stop-loss is stepped. Writing the field fires its watcher,
     * which recolors it. An empty value resets the amount tip to "0.00". Otherwise the amount is
     * recomputed from the entry price, this value and the volume field, and this is skipped while
     * the entry price is empty.
     */
    override fun onUpdateStopPrice(stopPriceStr: String) {
        requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).setText(stopPriceStr)
        if (stopPriceStr.isEmpty()) {
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4).text = "0.00"
        } else {
            val price = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                .toString()
            val amount = requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).text
                .toString()
            if (stopPriceStr.isNotEmpty() && price.isNotEmpty()) {
                presenter!!.calcProfitAmount(price, stopPriceStr, ToastUtils.parseFloat(amount))
            }
        }
    }

    /**
     * Counterpart of onUpdateStopRealized for the take-profit tips4 label.
     */
    override fun onUpdateLimitRealized(tipsPrice: String) {
        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4).text = tipsPrice
    }

    /**
     * Reloads the session order with the one-argument setMetal before the base class resumes, so
     * the presenter is refreshed from DataCache.SessionHolder on every resume.
     */
    override fun onResume() {
        presenter!!.setMetal(DataCache.SessionHolder.getOrder())
        super.onResume()
    }

    /**
     * Presenter callback after a volume step. Clearing the volume zeroes both amount tips. When
     * there is both a volume and an entry price, each nonempty protective field is recalculated
     * with the new volume: the stop-loss value through calcProfitAmount and the take-profit value
     * through calcMarginAmount.
     */
    override fun updateSize(sizeStr: String) {
        requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).setText(sizeStr)
        if (sizeStr.isEmpty()) {
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4).text = "0.00"
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4).text = "0.00"
        } else {
            val price = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                .toString()
            if (price.isNotEmpty()) {
                var input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).text.toString()
                if (input.isNotEmpty() && price.isNotEmpty()) {
                    presenter!!.calcProfitAmount(price, input, ToastUtils.parseFloat(sizeStr))
                }

                input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).text.toString()
                if (input.isNotEmpty() && price.isNotEmpty()) {
                    presenter!!.calcMarginAmount(price, input, ToastUtils.parseFloat(sizeStr))
                }
            }
        }
    }

    /**
     * Presenter callback after an entry price step. It does the same recalculation as updateSize,
     * but keyed on the new price and the current volume, and it recomputes nothing while the
     * volume field is empty. Setting the price field also fires its watcher, which recolors it and
     * sends the price to updateStopLimitHint.
     */
    override fun onUpdatePrice(newPrice: String) {
        requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).setText(newPrice)
        if (newPrice.isEmpty()) {
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4).text = "0.00"
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4).text = "0.00"
        } else {
            val amount = requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).text
                .toString()
            if (amount.isNotEmpty()) {
                var input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).text.toString()
                if (input.isNotEmpty()) {
                    presenter!!.calcProfitAmount(newPrice, input, ToastUtils.parseFloat(amount))
                }

                input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).text.toString()
                if (input.isNotEmpty()) {
                    presenter!!.calcMarginAmount(newPrice, input, ToastUtils.parseFloat(amount))
                }
            }
        }
    }

    /**
     * Wires the listeners for every control. The lambdas look views up on each call instead of
     * capturing references.
     */
    override fun initView() {
        // setCurrentIndex receives kinds.indexOf of the displayed label, so the wheel opens on the
        // current kind as long as that label text comes from the kinds list.
        requireView().findViewById<TextView>(Ids.ViewIds.beh_kinds).setOnClickListener {
            kindsDialog.apply {
                show()
                setTitle(getString(R.string.selete_type))
                setCurrentIndex(kinds.indexOf(requireView().findViewById<TextView>(Ids.ViewIds.beh_kinds).text.toString()))
            }
        }


        // The cut and add buttons pass the raw price text to stepPrice, with false from cut and
        // true from add.
        requireView().findViewById<ImageButton>(Ids.ViewIds.tmo_price_cut).setOnClickListener {
            val input = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text.toString()
            presenter!!.stepPrice(input, false)
        }
        requireView().findViewById<ImageButton>(Ids.ViewIds.tmo_price_add).setOnClickListener {
            val input = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text.toString()
            presenter!!.stepPrice(input, true)
        }
        // Clearing the entry price also zeroes both amount tips, which are computed from it. The
        // text change fires the price watcher, which paints the labels BLACK because the text is
        // now empty, while afterTextChanged skips the hint update.
        requireView().findViewById<TextView>(Ids.ViewIds.tmo_price_clear).setOnClickListener {
            requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).setText("")

            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4).text = "0.00"
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4).text = "0.00"
        }
        requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size)
            .addTextChangedListener(object : TextWatcher {

                // Paints the price labels RISE when isStopLevelOk is true for the typed price.
                // This is the same condition the commit handler rejects with trade_base_01. Empty
                // text or a false result falls through to BLACK.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().isNotEmpty()) {
                        if (presenter!!.isStopLevelOk(ToastUtils.parseFloat(s.toString()))) {
                            TextColorUtil.setTextColors(
                                hostContext, TextColor.RISE,  requireView().findViewById<TextView>(Ids.ViewIds.tmo_price_tips1),
                                requireView().findViewById<TextView>(Ids.ViewIds.trade_stop_price_limit),
                                requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size)
                            )
                            return
                        }
                    }
                    TextColorUtil.setTextColors(
                        hostContext, TextColor.BLACK,  requireView().findViewById<TextView>(Ids.ViewIds.tmo_price_tips1),
                        requireView().findViewById<TextView>(Ids.ViewIds.trade_stop_price_limit),
                         requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size)
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Runs after every edit, including presenter-driven setText calls. It skips empty
                // text, so updateStopLimitHint never receives a parsed blank.
                override fun afterTextChanged(s: Editable?) {
                    val input = s.toString()
                    if (input.isNotEmpty()) {
                        val price = ToastUtils.parseFloat(input)
                        presenter!!.updateStopLimitHint(price)
                    }
                }
            })

        // The volume steppers mirror the price steppers and pass the raw size text to stepVolume.
        requireView().findViewById<ImageButton>(Ids.ViewIds.beh_limit_cut).setOnClickListener {
            val input = requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).text.toString()
            presenter!!.stepVolume(input, false)
        }
        requireView().findViewById<ImageButton>(Ids.ViewIds.beh_limit_add).setOnClickListener {
            val input = requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).text.toString()
            presenter!!.stepVolume(input, true)
        }
        // Clearing the volume zeroes both amount tips because each tip is computed from the
        // volume.
        requireView().findViewById<TextView>(Ids.ViewIds.beh_limit_clear).setOnClickListener {
            requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).setText("")

            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4).text = "0.00"
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4).text = "0.00"
        }
        requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size)
            .addTextChangedListener(object : TextWatcher {

                // Paints the volume labels RISE when isVolumeValid is true, the same result that
                // makes commit refuse the amount with trade_base_022. Unlike the price watcher
                // there is no empty check, so empty text is also passed to isVolumeValid.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (presenter!!.isVolumeValid(s.toString())) {
                        TextColorUtil.setTextColors(
                            hostContext,
                            TextColor.RISE,
                             requireView().findViewById<TextView>(Ids.ViewIds.trade_stop_size_limit),
                             requireView().findViewById<TextView>(Ids.ViewIds.bourse_hang_tips2),
                              requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size)

                        )
                    } else {
                        TextColorUtil.setTextColors(
                            hostContext,
                            TextColor.BLACK,
                              requireView().findViewById<TextView>(Ids.ViewIds.trade_stop_size_limit),
                              requireView().findViewById<TextView>(Ids.ViewIds.bourse_hang_tips2),
                              requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size)
                        )
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable?) {
                }
            })

        // The expand toggle keeps its state in the view tag, and a null tag counts as true, so the
        // first tap expands. Example: tag null expands and the tag becomes false; the next tap
        // collapses and the tag becomes true. Collapsing hides the mode group with INVISIBLE,
        // which keeps its space, and hides the field layout with GONE.
        requireView().findViewById<LinearLayout>(Ids.ViewIds.bourse_ebe_top).setOnClickListener {
            val show = it.tag ?: true
            if (show as Boolean) {
                requireView().findViewById<ImageView>(Ids.ViewIds.bourse_ebe_more)
                    .setImageResource(R.drawable.bourse_expand_s)
                requireView().findViewById<RadioGroup>(Ids.ViewIds.bourse_ebe_group).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(Ids.ViewIds.bourse_ebe_layout).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(Ids.ViewIds.bourse_ebe_more)
                    .setImageResource(R.drawable.bourse_expand)
                requireView().findViewById<RadioGroup>(Ids.ViewIds.bourse_ebe_group).visibility =
                    View.INVISIBLE
                requireView().findViewById<LinearLayout>(Ids.ViewIds.bourse_ebe_layout).visibility =
                    View.GONE
            }
            it.tag = !show
        }
        // Switching between point and price modes hands the current entry price text and both
        // protective fields to initOrder, with 1 for point and 0 for price. These are the same
        // codes the steppers below store in stopLimitMode.
        requireView().findViewById<RadioGroup>(Ids.ViewIds.bourse_ebe_group)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.bourse_ebe_point -> {
                        val input = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text.toString()
                        presenter!!.initOrder(1, input,  requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size), requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size))
                    }
                    R.id.bourse_ebe_price -> {
                        val input = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text.toString()
                        presenter!!.initOrder(0, input,  requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size), requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size))
                    }
                }
            }

        // Each protective stepper first syncs stopLimitMode from the radio group: 0 when the price
        // button is checked, and 1 in any other state, including when nothing is checked. The
        // commit handler later reads this mode to choose how it validates the typed values.
        requireView().findViewById<ImageButton>(Ids.ViewIds.bourse_ebe_loss_cut).setOnClickListener {
            if (requireView().findViewById<RadioGroup>(Ids.ViewIds.bourse_ebe_group).checkedRadioButtonId == R.id.bourse_ebe_price) {
                presenter!!.stopLimitMode = 0
            } else {
                presenter!!.stopLimitMode = 1
            }
            val input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).text.toString()
            val price = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                .toString()
            // The entry price text is passed along with the stop-loss text and may be empty.
            presenter!!.stepStopLossPrice(input, false, price)
        }
        requireView().findViewById<ImageButton>(Ids.ViewIds.bourse_ebe_loss_add).setOnClickListener {
            if (requireView().findViewById<RadioGroup>(Ids.ViewIds.bourse_ebe_group).checkedRadioButtonId == R.id.bourse_ebe_price) {
                presenter!!.stopLimitMode = 0
            } else {
                presenter!!.stopLimitMode = 1
            }
            val input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).text.toString()
            val price = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                .toString()
            presenter!!.stepStopLossPrice(input, true, price)
        }
        // Clearing the stop-loss resets only its own amount tip; the take-profit tip is left as it
        // is.
        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_clear).setOnClickListener {
            requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).setText("")
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4).text = "0.00"
        }
        requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size)
            .addTextChangedListener(object : TextWatcher {

                // Validates the stop-loss against the entered price, or against
                // presenter.getReferencePrice when the entry field is empty. A true checkStopLimit
                // paints all five stop-loss views RISE, matching the commit check that rejects
                // with trade_base_04.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().isNotEmpty()) {
                        val input2 = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                            .toString()
                        val price = if (input2.isEmpty())
                            presenter!!.getReferencePrice()
                        else
                            ToastUtils.parseFloat(input2)
                        if (presenter!!.checkStopLimit(ToastUtils.parseFloat(s.toString()), price)) {
                            TextColorUtil.setTextColors(
                                hostContext,
                                TextColor.RISE,
                                 requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size),
                                 requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips1),
                                  requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips2),
                                 requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips3),
                                  requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4)
                            )

                            return
                        }
                    }
                    TextColorUtil.setTextColors(
                        hostContext,
                        TextColor.BLACK,
                         requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size),
                          requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips1),
                         requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips2),
                          requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips3),
                          requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4)
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        // The take-profit steppers call stepEntryPrice after the same stopLimitMode sync as the
        // stop-loss steppers.
        requireView().findViewById<ImageButton>(Ids.ViewIds.bourse_ebe_profit_cut).setOnClickListener {
            if (requireView().findViewById<RadioGroup>(Ids.ViewIds.bourse_ebe_group).checkedRadioButtonId == R.id.bourse_ebe_price) {
                presenter!!.stopLimitMode = 0
            } else {
                presenter!!.stopLimitMode = 1
            }
            val input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).text.toString()
            val price = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                .toString()
            presenter!!.stepEntryPrice(input, false, price)
        }
        requireView().findViewById<ImageButton>(Ids.ViewIds.bourse_ebe_profit_add).setOnClickListener {
            if (requireView().findViewById<RadioGroup>(Ids.ViewIds.bourse_ebe_group).checkedRadioButtonId == R.id.bourse_ebe_price) {
                presenter!!.stopLimitMode = 0
            } else {
                presenter!!.stopLimitMode = 1
            }
            val input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).text.toString()
            val price = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                .toString()
            presenter!!.stepEntryPrice(input, true, price)
        }
        // Resets only the take-profit amount tip.
        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_clear).setOnClickListener {
            requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).setText("")

            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4).text = "0.00"
        }
        requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size)
            .addTextChangedListener(object : TextWatcher {

                // Take-profit counterpart of the stop-loss watcher, using checkPendingPrice. A
                // true result paints RISE and matches the commit rejection with trade_base_05.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().isNotEmpty()) {
                        val input2 = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                            .toString()
                        val price = if (input2.isEmpty())
                            presenter!!.getReferencePrice()
                        else
                            ToastUtils.parseFloat(input2)
                        if (presenter!!.checkPendingPrice(ToastUtils.parseFloat(s.toString()), price)) {
                            TextColorUtil.setTextColors(
                                hostContext,
                                TextColor.RISE,
                                requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size),
                                requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips1),
                                requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips2),
                                requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips3),
                                requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4)
                            )

                            return
                        }
                    }
                    TextColorUtil.setTextColors(
                        hostContext,
                        TextColor.BLACK,
                        requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size),
                        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips1),
                        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips2),
                        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips3),
                        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4)
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        // The view tag stores the last accepted click time in milliseconds, and a click less than
        // 500 ms later is ignored. Example: after a click accepted at 10000, a tap at 10300 is
        // dropped because 10300 < 10500, the tag stays 10000, and a tap at 10500 passes. The tag
        // is set before any validation, so a rejected submit still starts the window.
        requireView().findViewById<TextView>(Ids.ViewIds.beh_commit).setOnClickListener {
            val lastClickTime = it.tag?.toString()?.toLong() ?: 0L
            val current = System.currentTimeMillis()
            if (current < lastClickTime + 500) {
                return@setOnClickListener
            }
            it.tag = current
            val price = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                .toString()
            val amount = requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).text
                .toString()
            // Parsed before the empty check; an empty price is rejected below before priceF is
            // used in any check.
            val priceF = ToastUtils.parseFloat(price)
            val isTodayPos = requireView().findViewById<RadioButton>(Ids.ViewIds.bourse_expert_hang_today).isChecked
            // Today-position flag passed as the last argument of buildPendingOrder: 1 when the
            // today radio button is checked, otherwise 0.
            val pos = if (isTodayPos) 1 else 0
            val stopLoss = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).text.toString()
            val stopProfit = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).text.toString()

            // Checks run in this order, and each one stops at its failure with its own toast:
            // isTradable true, empty price, isStopLevelOk true, empty volume or isVolumeValid
            // true, step alignment, stop-loss, take-profit.
            if (presenter!!.isTradable()) {
                ToastUtils.showToast(this, R.string.trade_close)
                return@setOnClickListener
            }
            if (price.isEmpty()) {
                ToastUtils.showToast(this, R.string.trade_base_0)
                return@setOnClickListener
            }
            if (presenter!!.isStopLevelOk(priceF)) {
                ToastUtils.showToast(this, R.string.trade_base_01)
                return@setOnClickListener
            }
            // An empty volume is refused here before it can reach parseDouble or the step check.
            if (amount.isEmpty() || presenter!!.isVolumeValid(amount)) {
                ToastUtils.showToast(this, R.string.trade_base_022)
                return@setOnClickListener
            }
            // The volume is parsed as a Double here, while the amount-tip calculations parse the
            // same text as a Float.
            val amountDouble = ToastUtils.parseDouble(amount)
            /** 交易量是否符合步进规则  */
            val stepIl =
                VolumeValidator.isVolumeStepAligned(presenter!!.symbolConfig.getSymbol(), amountDouble)
            if (!stepIl) {
                ToastUtils.showToast(this, R.string.exceeding_step_size_limit)
                return@setOnClickListener
            }

            // Computed even when the stop-loss text is empty, and passed to buildPendingOrder
            // either way.
            val stopLossPrice = presenter!!.calcStopLossPrice(stopLoss, priceF)
            // In mode 0 the check uses the price from calcStopLossPrice. In any other mode it uses
            // the typed text directly, and String.toFloat throws NumberFormatException on text
            // that is not a number.
            if (stopLoss.isNotEmpty()) {
                /** 止损价是否正确  */
                val isStopLossOk =
                    presenter!!.checkStopLimit(if (presenter!!.stopLimitMode == 0) stopLossPrice else stopLoss.toFloat(), priceF)
                if (isStopLossOk) {
                    ToastUtils.showToast(this, R.string.trade_base_04)
                    return@setOnClickListener
                }
            }
            // Same handling for take-profit, using calcTakeProfitPrice and checkPendingPrice.
            val stopProfitPrice = presenter!!.calcTakeProfitPrice(stopProfit, priceF)
            if (stopProfit.isNotEmpty()) {
                /** 止盈价是否正确  */
                val isStopProfitOk =
                    presenter!!.checkPendingPrice(if (presenter!!.stopLimitMode == 0) stopProfitPrice else stopProfit.toFloat(), priceF)
                if (isStopProfitOk) {
                    ToastUtils.showToast(this, R.string.trade_base_05)
                    return@setOnClickListener
                }
            }

            // Built from the Double volume, the entry price, the computed stop-loss and
            // take-profit prices, and the today flag.
            val pendingOrder = presenter!!.buildPendingOrder(amountDouble, priceF, stopLossPrice, stopProfitPrice, pos)

            // With featureFlagA7 set, the presenter submits the order and loading always shows.
            // Otherwise the return value of sendRequest decides: nonzero shows not_found_service
            // without loading, and zero shows loading and stores the sent price text in
            // tempOrderPrice. Loading is hidden by closeDialog or by the code 96 branch of
            // onUpdateDataNews.
            if (App.getInstance().featureFlagA7) {
                presenter!!.submitPendingOrder(pendingOrder)
                showLoading()
            } else {
                if (ProductService.sendRequest(
                        hostContext,
                        RequestType.CREATE_ORDER,
                        pendingOrder
                    ) != 0
                ) {
                    ToastUtils.showToast(this, R.string.not_found_service)
                } else {
                    showLoading()
                    tempOrderPrice = price
                }
            }
        }
    }

    /**
     * Shows the kind label at enum ordinal minus 2 in both the selector field and the price title,
     * and fills the price field with nowPrice formatted to the symbol's digits. Example: digits 3
     * and nowPrice 1.5 build the pattern %.3f and the text 1.500. Writing the field fires the
     * price watcher.
     */
    override fun changeTradeType(tradeType: EnOrderType, nowPrice: Float) {
        requireView().findViewById<TextView>(Ids.ViewIds.beh_kinds).setText(kinds[tradeType.ordinal - 2])
        requireView().findViewById<TextView>(Ids.ViewIds.tmo_price_tips1).setText(kinds[tradeType.ordinal - 2])
        requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).setText(
            String.format(
                "%." + presenter!!.symbolConfig.getDigits().toString() + "f",
                nowPrice
            )
        )
    }

    /**
     * Receives the two tips3 texts, then re-runs for both protective fields the same coloring
     * their watchers do, plus the amount recalculation, and zeroes a field's amount tip when that
     * field is empty. Coloring falls back to getReferencePrice when the entry price is empty, but
     * the raw entry text is what goes to calcProfitAmount and calcMarginAmount.
     */
    override fun onUpdateStopLimitTips(sl: String, cs: String) {
        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips3).text = sl
        requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips3).text = cs
        var realTradePrice: Float
        var input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).text.toString()

        if (input.isNotEmpty()) {
            realTradePrice = ToastUtils.parseFloat(input)
            val tmoPrice = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text.toString()

            val price = if (tmoPrice.isEmpty())
                presenter!!.getReferencePrice()
            else
                ToastUtils.parseFloat(tmoPrice)
            if (presenter!!.checkStopLimit(realTradePrice, price)) {
                TextColorUtil.setTextColors(
                    hostContext,
                    TextColor.RISE,
                    requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size),
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips1),
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips2),
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips3),
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4)
                )
            } else {
                TextColorUtil.setTextColors(
                    hostContext,
                    TextColor.BLACK,
                     requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size),
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips1),
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips2),
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips3),
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4)
                )
            }

            val tempPrice = requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).text.toString()
            presenter!!.calcProfitAmount(tmoPrice, input, ToastUtils.parseFloat(tempPrice))
        } else {
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_loss_tips4).text = "0.00"
        }

        input = requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).text.toString()
        if (input.isNotEmpty()) {
            realTradePrice = ToastUtils.parseFloat(input)
            val tmoPrice = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text.toString()

            val price = if (tmoPrice.isEmpty())
                presenter!!.getReferencePrice()
            else
                ToastUtils.parseFloat(tmoPrice)
            if (presenter!!.checkPendingPrice(realTradePrice, price)) {
                TextColorUtil.setTextColors(
                    hostContext,
                    TextColor.RISE,
                     requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size),
                     requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips1),
                     requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips2),
                    requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips3),
                     requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4)
                )

            } else {
                TextColorUtil.setTextColors(
                    hostContext,
                    TextColor.BLACK,
                      requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size),
                     requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips1),
                     requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips2),
                     requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips3),
                     requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4)
                )
            }

            val tempPrice = requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).text.toString()
            presenter!!.calcMarginAmount(tmoPrice, input, ToastUtils.parseFloat(tempPrice))
        } else {
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4).text = "0.00"
        }
    }

    override fun onInitConfig (
        toString: String, metalName: String, type: Int, volume: String,
        price: String, timestamp: String
    ) {
    }

    /**
     * Shows the allowed volume range in parentheses; for example, min 0.01 and max 100 give
     * (0.01-100). It clears both protective fields and their tags, and the cleared fields'
     * watchers then repaint them BLACK.
     */
    override fun onReinstallView(minVolume: String, maxVolume: String) {
        requireView().findViewById<TextView>(Ids.ViewIds.trade_stop_size_limit).text =
            String.format("(%s-%s)", minVolume, maxVolume)
        requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).setText("")
        requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_loss_size).tag = ""
        requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).setText("")
        requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).tag = ""
    }

    /**
     * Code 10 carries a RecievePriceTick, which is forwarded to onPriceTick only when isSameSymbol
     * accepts it. Code 96 carries an OrderReply. Any other code is ignored.
     */
    override fun onUpdateDataNews(data: MessageEvent<*>) {
        when (data.code) {
            10 -> {
                val tick = data.msg as RecievePriceTick
                if (presenter!!.isSameSymbol(tick)) {
                    presenter!!.onPriceTick(tick)
                }
            }
            96 -> {
                // Loading is hidden before the result is inspected, so it ends on both success and
                // failure.
                hideLoading()
                val orderReply = data.msg as OrderReply
                val resultCode = orderReply.resultCode
                // Only the string "0" counts as success. Any other code is passed with the default
                // locale to LocalizedStrings.getMessageByKey, and the returned text is shown as a
                // toast.
                if (resultCode == "0") {
                    val reply = orderReply.result as AddOrderRequestReply
                    // The reply's contract code must be present in DataCache's symbol config map,
                    // because config!! throws otherwise.
                    val config = DataCache.getSymbolConfigMap()[reply.contractCode] as SymbolConfig?
                    val price = reply.price.toFloat()
                    val takeProfit = reply.takeProfit.toFloat()
                    val stopLoss = reply.stopLoss.toFloat()
                    // the reply carries the raw amount; convert it to lots
                    val lots = reply.amount / config!!.contractSize
                    val timestamp = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC)
                    // The price, lots, stop-loss, take-profit, contract code and order number come
                    // from the reply, and the remaining fields are filled with zeros or fixed
                    // text. The orderNo string must parse as a Long, or toLong throws.
                    val result = NewMarketOrderResult(
                        0L, 0, reply.contractCode, reply.orderNo.toLong(), "requestID", 0,
                        price, lots, stopLoss, takeProfit, 0.0f, "", 0, timestamp
                    )
                    CreateSuccessActivity.start(hostContext, 1, result)
                } else {
                    ToastUtils.showToast(this, LocalizedStrings.getMessageByKey(resources, resultCode, Locale.getDefault()))
                }
            }
        }
    }

    /**
     * Presenter callback after a take-profit step. It works like onUpdateStopPrice but recomputes
     * through calcMarginAmount into the take-profit tip.
     */
    override fun onUpdateLimitPrice(limitPriceStr: String) {
        requireView().findViewById<EditText>(Ids.ViewIds.bourse_ebe_profit_size).setText(limitPriceStr)
        if (limitPriceStr.isEmpty()) {
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_ebe_profit_tips4).text = "0.00"
        } else {
            val price = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text
                .toString()
            val amount = requireView().findViewById<EditText>(Ids.ViewIds.beh_limit_size).text
                .toString()
            if (limitPriceStr.isNotEmpty() && price.isNotEmpty()) {
                presenter!!.calcMarginAmount(price, limitPriceStr, ToastUtils.parseFloat(amount))
            }
        }
    }

    /**
     * Paints both quote labels with the tick color and enlarges the last digits characters of each
     * quote 1.5 times. Example: "1.23456" with digits 5 spans indices 2 to 7, so "23456" is
     * enlarged. digits must not exceed the string length, or setSpan throws.
     */
    override fun onUpdateRealTimeTickPrice(
        tipsPriceStr: String,
        tipsPrice: Float,
        color: TextColor,
        buyPrice: String,
        sellPrice: String,
        digits: Int
    ) {
        TextColorUtil.setTextColors(
            hostContext,
            color,
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_expert_sale),
            requireView().findViewById<TextView>(Ids.ViewIds.bourse_expert_buy)
        )
        requireView().findViewById<TextView>(Ids.ViewIds.bourse_expert_buy).text =
            SpannableString(buyPrice).apply {
                setSpan(
                    RelativeSizeSpan(1.5f),
                    buyPrice.length - digits,
                    buyPrice.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        requireView().findViewById<TextView>(Ids.ViewIds.bourse_expert_sale).text =
            SpannableString(sellPrice).apply {
                setSpan(
                    RelativeSizeSpan(1.5f),
                    sellPrice.length - digits,
                    sellPrice.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        // The entry field colors are then recomputed with checkTriggerPrice against tipsPrice. The
        // price watcher paints the same three views using isStopLevelOk, so whichever of the two
        // ran last decides their color.
        requireView().findViewById<TextView>(Ids.ViewIds.trade_stop_price_limit).text = tipsPriceStr
        val input = requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size).text.toString()
        if (input.isNotEmpty()) {
            val allow = presenter!!.checkTriggerPrice(
                ToastUtils.parseFloat(input),
                tipsPrice
            )
            TextColorUtil.setTextColors(
                hostContext, if (allow) TextColor.RISE else TextColor.BLACK,
                requireView().findViewById<EditText>(Ids.ViewIds.tmo_price_size),
                requireView().findViewById<TextView>(Ids.ViewIds.trade_stop_price_limit),
                requireView().findViewById<TextView>(Ids.ViewIds.tmo_price_tips1)
            )
        }
    }


    /**
     * Reloads the session order only while userVisibleHint is true. A hidden instance reloads it
     * in its next onResume.
     */
    override fun onChangeProduct(product: Product) {
        if (userVisibleHint) {
            presenter!!.setMetal(DataCache.SessionHolder.getOrder())
        }
    }

    /**
     * Ends loading for the presenter, alongside the code 96 branch that also calls hideLoading.
     */
    override fun closeDialog() {
        hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val ARGS_TYPE = "ARGS_TYPE"

        /**
         * Stores the order type as a Serializable under ARGS_TYPE, the argument that initData
         * reads back and casts to EnOrderType.
         */
        fun newInstance(type: EnOrderType): BaseTradeFragment<*> {
            val fragment = ExpertOrderFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARGS_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
