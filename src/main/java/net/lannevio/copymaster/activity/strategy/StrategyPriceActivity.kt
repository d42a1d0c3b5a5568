/*
 * Lets the user pick a monthly price for a strategy and sends it through
 * StrategyPricePresenter.submit. The price comes either from six preset check boxes (0, 100, 200,
 * 300, 500, 800) or from a point amount typed into sp_point. initView labels the boxes through the
 * presenter's priceSpan and calls loadPrices. initData wires the boxes, the field and the submit
 * button, then restores the saved price from App's loginParam. The boxes act as a radio group kept
 * by hand, and the tip groups sp_tips10 and sp_tips11 switch between a free message and a price
 * line built by pointSpan.
 */
package net.lannevio.copymaster.activity.strategy

import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import net.lannevio.copymaster.R.id.*
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.StrategyPriceView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.KeyAndValueItem
import net.lannevio.copymaster.presenter.StrategyPricePresenter
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 金额设置界面
 */
class StrategyPriceActivity : BasicMvpActivity<StrategyPricePresenter>(), StrategyPriceView {

    /**
     * Box order is price order: indexes 0 to 5 map to 0, 100, 200, 300, 500 and 800, both in the
     * submit handler's array and in the restore `when` at the end of initData. Reordering this
     * list therefore shifts every submitted or restored price.
     */
    private val checkBoxs by lazy {
        arrayListOf<CheckBox>().apply {
            add(findViewById(sp_price_1))
            add(findViewById(sp_price_2))
            add(findViewById(sp_price_3))
            add(findViewById(sp_price_4))
            add(findViewById(sp_price_5))
            add(findViewById(sp_price_6))
        }
    }

    override fun createPresenter(): StrategyPricePresenter? {
        return StrategyPricePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_strategy_price
    }

    override fun showFinish(): Boolean {
        return true
    }

    override fun initData() {
        // Each box, when checked, takes focus, unchecks every other box and switches the tips.
        // Unchecking the others fires their listeners with b false, which do nothing, so there is
        // no recursion. Box 1 is the free choice: it shows sp_tips10 and hides sp_tips11 as
        // INVISIBLE, which keeps its layout space.
        findViewById<CheckBox>(sp_price_1).setOnCheckedChangeListener { button, b: Boolean ->
            if (b) {
                // Moving focus off sp_point matters because the field's focus listener clears the
                // boxes only when the field gains focus. A later tap on the field must therefore
                // be a fresh focus change.
                button.requestFocusFromTouch()
                checkBoxs.filter { item -> item.id != button.id }.forEach { checkBox ->
                    checkBox.isChecked = false
                }
                findViewById<Group>(sp_tips10).visibility = View.VISIBLE
                findViewById<Group>(sp_tips11).visibility = View.INVISIBLE
            }
        }
        findViewById<CheckBox>(sp_price_2).setOnCheckedChangeListener { button, b: Boolean ->
            if (b) {
                button.requestFocusFromTouch()
                checkBoxs.filter { item -> item.id != button.id }.forEach { checkBox ->
                    checkBox.isChecked = false
                }
                findViewById<Group>(sp_tips10).visibility = View.GONE
                findViewById<Group>(sp_tips11).visibility = View.VISIBLE
                // pointSpan gets the checked box's own label as plain text, so the price line
                // always matches the box; toString drops the label's styling first.
                findViewById<TextView>(sp_now_price).text = presenter?.pointSpan(this, button.text.toString())
            }
        }
        findViewById<CheckBox>(sp_price_3).setOnCheckedChangeListener { button, b: Boolean ->
            if (b) {
                button.requestFocusFromTouch()
                checkBoxs.filter { item -> item.id != button.id }.forEach { checkBox ->
                    checkBox.isChecked = false
                }
                findViewById<Group>(sp_tips10).visibility = View.GONE
                findViewById<Group>(sp_tips11).visibility = View.VISIBLE
                findViewById<TextView>(sp_now_price).text = presenter?.pointSpan(this, button.text.toString())
            }
        }
        findViewById<CheckBox>(sp_price_4).setOnCheckedChangeListener { button, b: Boolean ->
            if (b) {
                button.requestFocusFromTouch()
                checkBoxs.filter { item -> item.id != button.id }.forEach { checkBox ->
                    checkBox.isChecked = false
                }
                findViewById<Group>(sp_tips10).visibility = View.GONE
                findViewById<Group>(sp_tips11).visibility = View.VISIBLE
                findViewById<TextView>(sp_now_price).text = presenter?.pointSpan(this, button.text.toString())
            }
        }
        findViewById<CheckBox>(sp_price_5).setOnCheckedChangeListener { button, b: Boolean ->
            if (b) {
                button.requestFocusFromTouch()
                checkBoxs.filter { item -> item.id != button.id }.forEach { checkBox ->
                    checkBox.isChecked = false
                }
                findViewById<Group>(sp_tips10).visibility = View.GONE
                findViewById<Group>(sp_tips11).visibility = View.VISIBLE
                findViewById<TextView>(sp_now_price).text =
                    presenter?.pointSpan(this, button.text.toString())
            }
        }
        findViewById<CheckBox>(sp_price_6).setOnCheckedChangeListener { button, b: Boolean ->
            if (b) {
                button.requestFocusFromTouch()
                checkBoxs.filter { item -> item.id != button.id }.forEach { checkBox ->
                    checkBox.isChecked = false
                }
                findViewById<Group>(sp_tips10).visibility = View.GONE
                findViewById<Group>(sp_tips11).visibility = View.VISIBLE
                findViewById<TextView>(sp_now_price).text =
                    presenter?.pointSpan(this, button.text.toString())
            }
        }
        findViewById<EditText>(sp_point).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                val plus = editable.toString()
                // This is a string comparison, not a numeric one. "" and "0" fail it and show the
                // free tip. "05" passes, because a longer string with the same prefix sorts after,
                // and toInt then gives 5. For "150" the month string is formatted with 150, and
                // pointSpan also gets the digit count 3.
                if (plus > "0") {
                    findViewById<Group>(sp_tips10).visibility = View.GONE
                    findViewById<Group>(sp_tips11).visibility = View.VISIBLE
                    findViewById<TextView>(sp_now_price).text =
                        presenter?.pointSpan(
                            this@StrategyPriceActivity,
                            String.format(
                                getString(R.string.strategy_price_point_month),
                                plus.toInt()
                            ),
                            plus.length
                        )
                } else {
                    findViewById<Group>(sp_tips10).visibility = View.VISIBLE
                    findViewById<Group>(sp_tips11).visibility = View.INVISIBLE
                }
            }

        })
        // Focusing the field unchecks all boxes, so submit then sees index -1 and reads the typed
        // amount instead.
        findViewById<EditText>(sp_point).onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    checkBoxs.forEach { checkBox ->
                        checkBox.isChecked = false
                    }
                }
            }
        findViewById<TextView>(fs_submit).setOnClickListener {
            // This is -1 when no box is checked, meaning the user is entering a typed amount.
            val index = checkBoxs.indexOfFirst { it.isChecked }
            val point: String
            if (index == -1) {
                point = findViewById<EditText>(sp_point).text.toString()
                // Only an empty field is rejected; "0" or any other text goes to submit exactly as
                // typed.
                if (TextUtils.isEmpty(point)) {
                    ToastUtils.showToast(this, R.string.strategy_price_tips_1)
                    return@setOnClickListener
                }
            } else {
                // the checked choice's price (it was sent empty, which saved no price)
                point = arrayOf("0", "100", "200", "300", "500", "800")[index]
            }
            // The dialog stays up until onSubmitSetupSuccess or onLoadFailed hides it.
            showLoadingDialog()
            presenter?.submit(point)
        }
        val instance = App.getInstance()
        val loginParam = instance?.loginParam
        // A missing App instance or loginParam counts as price 0, which checks the free box.
        val price = if (instance == null || loginParam==null) 0 else loginParam.price
        when (price) {
            0 -> {
                // Checking a box here fires the listener registered above, which unchecks the rest
                // and sets the tips. These assignments must therefore come after the listeners are
                // set.
                checkBoxs[0].isChecked=true
            }
            100 -> {
                checkBoxs[1].isChecked=true
            }
            200 -> {
                checkBoxs[2].isChecked=true
            }
            300 -> {
                checkBoxs[3].isChecked=true
            }
            500 -> {
                checkBoxs[4].isChecked=true
            }
            800 -> {
                checkBoxs[5].isChecked=true
            }
            else -> {
                // Reached only for a price outside the presets, e.g. 150. Instance and loginParam
                // are non-null here, because either being null gives price 0.
                val point:String= App.getInstance().loginParam.price.toString()
                checkBoxs.forEach { checkBox ->
                    checkBox.isChecked = false
                }
                // setText fires afterTextChanged, which already builds the same span for values
                // above "0"; the lines below then set the tips and span directly.
                findViewById<EditText>(sp_point).setText(point)
                findViewById<Group>(sp_tips10).visibility = View.GONE
                findViewById<Group>(sp_tips11).visibility = View.VISIBLE
                findViewById<TextView>(sp_now_price).text =
                    presenter?.pointSpan(this@StrategyPriceActivity, String.format(
                            getString(R.string.strategy_price_point_month),
                            point.toInt()
                    ), point.length)
            }
        }
    }

    override fun initView() {
        findViewById<TextView>(top_bar_title).text = getString(R.string.strategy_price)
        // Back closes the screen without submitting.
        findViewById<ImageView>(top_bar_back).setOnClickListener {
            finish()
        }
        // Box labels are spans built by the presenter; true is passed only for the free label.
        findViewById<CheckBox>(sp_price_1).text =
            presenter?.priceSpan(this, getString(R.string.strategy_free), true)
        findViewById<CheckBox>(sp_price_2).text =
            presenter?.priceSpan(
                this,
                String.format(getString(R.string.strategy_price_point_month), 100)
            )
        findViewById<CheckBox>(sp_price_3).text =
            presenter?.priceSpan(
                this,
                String.format(getString(R.string.strategy_price_point_month), 200)
            )
        findViewById<CheckBox>(sp_price_4).text =
            presenter?.priceSpan(
                this,
                String.format(getString(R.string.strategy_price_point_month), 300)
            )
        findViewById<CheckBox>(sp_price_5).text =
            presenter?.priceSpan(
                this,
                String.format(getString(R.string.strategy_price_point_month), 500)
            )
        findViewById<CheckBox>(sp_price_6).text =
            presenter?.priceSpan(
                this,
                String.format(getString(R.string.strategy_price_point_month), 800)
            )
        // The initial tip state matches the free choice until a checked box or the restored price
        // changes it.
        findViewById<Group>(sp_tips10).visibility = View.VISIBLE
        findViewById<Group>(sp_tips11).visibility = View.INVISIBLE
        presenter?.loadPrices()
    }

    override fun onSubmitSetupSuccess() {
        hideLoadingDialog()
        // The screen closes only after a successful submit.
        ToastUtils.showToast(this, R.string.strategy_price_success)
        finish()
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoadingDialog()
        // Code 1 shows the given message and -1 shows a fixed not-found text. Any other code just
        // hides the dialog with no toast.
        when (code) {
            1 -> {
                ToastUtils.showToast(this, msg!!)
            }
            -1 -> ToastUtils.showToast(this, R.string.not_found_service)
        }
    }

    /**
     * Builds one line of discount offers separated by three spaces, colors the start of each
     * offer, and shows the line in sp_tips3.
     */
    override fun onLoadDiscount(data: ArrayList<KeyAndValueItem>) {
        val stringBuilder = SpannableStringBuilder()
        data.forEach {
            // Keys are compared as strings: "1" and "0" are skipped, while "2", "10" and "12"
            // pass.
            if (it.key > "1") {
                val startIndex = stringBuilder.length
                // With an empty language code, the value is shown as a whole percentage: "0.85"
                // becomes 85, and the first 3 characters of the offer get the theme color.
                // Otherwise it is scaled by 10, so 0.85 gives 8.5, and 4 characters are colored.
                if (LanguageUtil.languageCode == "") {
                    val foreText = String.format(
                        getString(R.string.strategy_price_discount_mth), (it.value.toFloat()*100).toInt(), it.key
                    )
                    stringBuilder.append(foreText)
                    stringBuilder.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this,R.color.theme_color)),
                        startIndex,
                        startIndex +  3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }else{
                    val foreText = String.format(
                        getString(R.string.strategy_price_discount_mth), it.value.toFloat()*10.0f, it.key
                    )
                    stringBuilder.append(foreText)
                    stringBuilder.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this,R.color.theme_color)),
                        startIndex,
                        startIndex +  4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // Separator after each offer; the last one is cut off before display.
                stringBuilder.append("   ")
            }
        }
        // When no offer passed the key test, sp_tips2 keeps its current visibility and sp_tips3
        // keeps its current text.
        if (stringBuilder.isEmpty()) {
            return
        }
        // subSequence on a SpannableStringBuilder keeps the color spans set above.
        findViewById<TextView>(sp_tips2).visibility = View.VISIBLE
        // drop the trailing separator
        findViewById<TextView>(sp_tips3).text = stringBuilder.subSequence(0, stringBuilder.length - 3)
    }

}
