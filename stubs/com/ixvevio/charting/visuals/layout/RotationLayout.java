// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that turns its content by an angle about its centre. */
public class RotationLayout extends FrameLayout {
    private float rotationAngle;

    public RotationLayout(Context context) {
        super(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final float getRotationAngle() {
        return rotationAngle;
    }

    public final void setRotationAngle(float degrees) {
        rotationAngle = degrees;
        setRotation(degrees);
    }
}
