/*
 * A dialog that lets the user pick one main chart indicator from a radio group and one sub
 * indicator from a set of check boxes. Each pick is passed to onChangeIndicator as a display label
 * plus an IndicatorType. All wiring happens in onCreate, so the listener can be set any time
 * before the user makes a choice.
 */
package net.lannevio.copymaster.widget

import android.app.Activity
import android.os.Bundle
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import com.lannevio.chart.library.IndicatorType
import net.lannevio.copymaster.Res.Ids
import net.lannevio.copymaster.widget.dialog.IDialog
import net.lannevio.marketmaster.appdemo.mt4.R

class PopUpIndicator(c: Activity) : IDialog(c) {

    /**
     * When this is null, choices still change the views but nobody is told about them.
     */
    var onChangeIndicator: OnChangeIndicator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.popup_indicator)
        findViewById<ImageView>(Ids.close).setOnClickListener { dismiss() }
        // The radio group already allows only one checked button, so only the four ids below send
        // a main-indicator callback; any other checked id is ignored.
        findViewById<RadioGroup>(Ids.pop_index_group).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.pop_index_ma -> {
                    onChangeIndicator?.onMainIndicatorChanged("MA", IndicatorType.MA)
                }
                R.id.pop_index_boll -> {
                    onChangeIndicator?.onMainIndicatorChanged("BOLL", IndicatorType.Bollinger)
                }
                R.id.pop_index_psar -> {
                    onChangeIndicator?.onMainIndicatorChanged("SAR", IndicatorType.PSAR)
                }
                R.id.pop_index_envl -> {
                    onChangeIndicator?.onMainIndicatorChanged("ENV", IndicatorType.ENVL)
                }
            }
        }
        val boxs = arrayOf(
            findViewById<CheckBox>(Ids.ATR),
            findViewById<CheckBox>(Ids.BIAS),
            findViewById<CheckBox>(Ids.CCI),
            findViewById<CheckBox>(Ids.KD),
            findViewById<CheckBox>(Ids.MACD),
            findViewById<CheckBox>(Ids.RSI),
            findViewById<CheckBox>(Ids.WR)
        )
        // Sub indicator check boxes behave as a single-choice group
        for (cb in boxs) cb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Unchecking the other boxes runs their listeners with isChecked false, and those
                // listeners do nothing. So only the newly checked box reports, once per selection.
                for (box in boxs) {
                    if (buttonView.id != box.id) {
                        box.isChecked = false
                    }
                }
                // If the user unchecks the only checked box, no callback fires, so the listener is
                // never told that no sub indicator is selected.
                when (buttonView.id) {
                    R.id.ATR -> {
                        onChangeIndicator?.onSubIndicatorChanged("ATR", IndicatorType.ATR)
                    }
                    R.id.BIAS -> {
                        onChangeIndicator?.onSubIndicatorChanged("BIAS", IndicatorType.BIAS)
                    }
                    R.id.CCI -> {
                        onChangeIndicator?.onSubIndicatorChanged("CCI", IndicatorType.CCI)
                    }
                    R.id.KD -> {
                        onChangeIndicator?.onSubIndicatorChanged("KD", IndicatorType.KD)
                    }
                    R.id.MACD -> {
                        onChangeIndicator?.onSubIndicatorChanged("MACD", IndicatorType.MACD)
                    }
                    R.id.RSI -> {
                        onChangeIndicator?.onSubIndicatorChanged("RSI", IndicatorType.RSI)
                    }
                    R.id.WR -> {
                        // The label passed here is "W&R", not the id name.
                        onChangeIndicator?.onSubIndicatorChanged("W&R", IndicatorType.W_R)
                    }
                }
            }
        }
        setWidthRatio(0.95f)
    }

    interface OnChangeIndicator {
        fun onMainIndicatorChanged(name: String, type: IndicatorType)
        fun onSubIndicatorChanged(name: String, type: IndicatorType)
    }
}
