// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_trader_power
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_trader_power

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * requireView throws before the fragment's view exists, where the plugin's property gave null;
 * each read also looks the view up anew instead of caching it.
 */
val Fragment.fp_chart1: LineChart
    get() = requireView().findViewById(R.id.fp_chart1)

val Fragment.fp_chart2: BarChart
    get() = requireView().findViewById(R.id.fp_chart2)

val Fragment.fp_chart2_loss: TextView
    get() = requireView().findViewById(R.id.fp_chart2_loss)

val Fragment.fp_chart2_profit: TextView
    get() = requireView().findViewById(R.id.fp_chart2_profit)

val Fragment.fp_chart3: LineChart
    get() = requireView().findViewById(R.id.fp_chart3)

val Fragment.fp_chart4: BarChart
    get() = requireView().findViewById(R.id.fp_chart4)

val Fragment.fp_chart4_loss: TextView
    get() = requireView().findViewById(R.id.fp_chart4_loss)

val Fragment.fp_chart4_profit: TextView
    get() = requireView().findViewById(R.id.fp_chart4_profit)

val Fragment.fp_sp1: TextView
    get() = requireView().findViewById(R.id.fp_sp1)

val Fragment.fp_sp2: TextView
    get() = requireView().findViewById(R.id.fp_sp2)

val Fragment.fp_sp3: TextView
    get() = requireView().findViewById(R.id.fp_sp3)

val Fragment.fp_update_time: TextView
    get() = requireView().findViewById(R.id.fp_update_time)
