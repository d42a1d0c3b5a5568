/*
 * Click listener whose onClick does nothing; ChartActivity attaches it to the loading overlay.
 */
package net.lannevio.copymaster.activity.chart

import android.view.View

internal object PleaseWaitClickListener: View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
