// Stand-in for the charting library's missing core.
package com.ixvevio.core.framework;

import android.view.View;

public interface IHitTestable {
    boolean isPointWithinBounds(float x, float y);

    boolean isPointWithinBounds(float x, float y, IHitTestable hitTestable);

    View getView();
}
