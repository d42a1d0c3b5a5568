/*
 * Click listener whose onClick does nothing; ChartActivity attaches it to the OHLC box.
 */
package net.lannevio.copymaster.activity.chart

import android.view.View

internal object OhlcClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
