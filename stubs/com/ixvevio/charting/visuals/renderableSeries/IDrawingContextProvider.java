// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IDrawingContext;

/** The contexts the drawing engine draws lines and areas in. */
public interface IDrawingContextProvider {
    IDrawingContext getLinesDrawingContext();

    IDrawingContext getAreaDrawingContext();
}
