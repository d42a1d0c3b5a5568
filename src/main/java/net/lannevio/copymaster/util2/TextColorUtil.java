/*
 * setTextColors resolves one colour through colorRes and applies it to every non-null view passed.
 * It reads the app-wide isRiseGreen setting on each call.
 */
package net.lannevio.copymaster.util2;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.bean.TextColor;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * Colours text by direction: a rise is green and a fall red when the app's isRiseGreen setting is
 * on, the other way round when it is off; BLACK (neutral) is plain black.
 */
public final class TextColorUtil {
    private TextColorUtil() {}

    public static void setTextColors(Context context, TextColor color, TextView... views) {
        int value = ContextCompat.getColor(context, colorRes(color, App.getInstance().isRiseGreen()));
        for (TextView view : views) {
            if (view != null) view.setTextColor(value);
        }
    }

    /** The colour resource of a direction. */
    static int colorRes(TextColor color, boolean riseGreen) {
        if (color == TextColor.RISE) return riseGreen ? R.color.green : R.color.red;
        if (color == TextColor.FALL) return riseGreen ? R.color.red : R.color.green;
        // Any other value, including null, gives black. For example, FALL with riseGreen false
        // gives R.color.green.
        return R.color.black;
    }
}
