// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

public interface IAssetManager2D {
    IPen2D createPen(PenStyle penStyle, float opacity);

    IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode mappingMode, float opacity);

    ICanvasTexture2D createCanvasTexture(int width, int height);

    Object getResource(ResourceId resourceId);

    void storeResource(ResourceId resourceId, IDisposable resource);

    void disposeResource(ResourceId resourceId);
}
