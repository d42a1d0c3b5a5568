// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class FontStyle {
    public static final FontStyle DEFAULT_FONT_STYLE = new FontStyle(Typeface.DEFAULT, 12f, 0xFFFFFFFF, true);

    public final Typeface typeface;
    /** In pixels. */
    public final float textSize;
    public final int textColor;
    public final boolean antiAliasing;

    public FontStyle(Typeface typeface, float textSize, int textColor, boolean antiAliasing) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
        this.antiAliasing = antiAliasing;
    }

    public void initPaint(Paint paint) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(antiAliasing);
    }

    public void initTextView(TextView textView) {
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.getPaint().setAntiAlias(antiAliasing);
    }
}
