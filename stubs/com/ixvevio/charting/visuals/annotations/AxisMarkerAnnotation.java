// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;

/** A label on an axis that marks a value. */
public class AxisMarkerAnnotation extends AxisLabelAnnotation {
    public AxisMarkerAnnotation(Context context) {
        super(context);
    }

    public AxisMarkerAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final CharSequence getFormattedValue() {
        return getText();
    }

    public final void setFormattedValue(CharSequence value) {
        setText(value);
    }
}
