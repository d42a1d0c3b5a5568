// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

/** The mark drawn at each point of a series. */
public interface IPointMarker {
    void setSize(int width, int height);

    int getWidth();

    int getHeight();

    void setStrokeStyle(PenStyle strokeStyle);

    PenStyle getStrokeStyle();

    void setFillStyle(BrushStyle fillStyle);

    BrushStyle getFillStyle();
}
