/*
 * Converts dp and sp to whole pixels with the display metrics from App.getInstance(); toInt
 * truncates, so 10.3 dp at density 2.0 gives 20 here, where Convert.dp2px gives 21.
 */
package net.lannevio.copymaster.util2

import android.util.TypedValue
import net.lannevio.copymaster.basic.App

object DisplayUnits {

    fun dpToPx(dpValue: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                App.getInstance().displayMetrics).toInt()
    }

    fun spToPx(spValue: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                App.getInstance().displayMetrics).toInt()
    }

}
