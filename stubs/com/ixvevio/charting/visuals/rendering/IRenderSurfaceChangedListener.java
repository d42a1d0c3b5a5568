// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.rendering;

public interface IRenderSurfaceChangedListener {
    void onRenderSurfaceChanged();
}
