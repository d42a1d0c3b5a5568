// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

public interface IBrush2D extends IDisposable {
}
