// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

public class EllipsePointMarker implements IPointMarker {
    private int width;
    private int height;
    private PenStyle strokeStyle;
    private BrushStyle fillStyle;

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setStrokeStyle(PenStyle strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    @Override
    public PenStyle getStrokeStyle() {
        return strokeStyle;
    }

    @Override
    public void setFillStyle(BrushStyle fillStyle) {
        this.fillStyle = fillStyle;
    }

    @Override
    public BrushStyle getFillStyle() {
        return fillStyle;
    }
}
