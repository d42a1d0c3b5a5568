// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/** Draws series primitives; the drawing engine provides it. */
public interface ISeriesDrawingManager {
    void beginDraw(IRenderContext2D renderContext, ISeriesRenderPassData renderPassData);

    void endDraw();

    void iterateCubicLines(IDrawingContext context, IPen2D pen, FloatValues x, FloatValues y, FloatValues xa, FloatValues ya, FloatValues xb, FloatValues yb);

    void iterateCubicLines(IDrawingContext context, IPen2D pen, FloatValues x, FloatValues y, FloatValues xa, FloatValues ya, FloatValues xb, FloatValues yb, IStrokePaletteProvider paletteProvider);

    void iterateCubicBandArea(IDrawingContext context, IBrush2D brush, IBrush2D brush1, FloatValues x, FloatValues y, FloatValues y1,
                              FloatValues xa, FloatValues ya, FloatValues xb, FloatValues yb,
                              FloatValues xa1, FloatValues ya1, FloatValues xb1, FloatValues yb1, boolean hasFlippedCoordinates);
}
