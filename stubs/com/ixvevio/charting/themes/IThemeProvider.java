// Stand-in for the charting library's missing core.
package com.ixvevio.charting.themes;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

/** The default styles of a chart theme. */
public interface IThemeProvider {
    PenStyle getCrossPointerLineStyle();

    PenStyle getRolloverLineStyle();

    PenStyle getDefaultLineAnnotationStyle();

    FontStyle getDefaultTextAnnotationStyle();

    PenStyle getDefaultDownBandLineStyle();

    PenStyle getDefaultUpBandLineStyle();

    BrushStyle getDefaultDownBandFillStyle();

    BrushStyle getDefaultUpBandFillStyle();

    BrushStyle getRubberBandFillStyle();

    PenStyle getRubberBandStrokeStyle();

    BrushStyle getDefaultColumnFillStyle();

    PenStyle getDefaultColumnLineStyle();

    PenStyle getDefaultMountainLineStyle();

    BrushStyle getDefaultMountainFillStyle();

    FontStyle getDefaultPieSegmentTitleStyle();
}
