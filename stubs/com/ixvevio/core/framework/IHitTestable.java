// Stand-in for the charting library's missing core.
package com.ixvevio.core.framework;

import android.view.View;

public interface IHitTestable {
    boolean isPointWithinBounds(float x, float y);

    View getView();
}
