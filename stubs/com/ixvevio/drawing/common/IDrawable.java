// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

public interface IDrawable extends IDisposable {
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager);
}
