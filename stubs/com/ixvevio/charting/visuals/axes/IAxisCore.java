// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickProviders.TickProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeClipMode;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

/** The ranges, ticks, labels and styles of an axis. */
public interface IAxisCore extends IAttachable, IInvalidatableElement {
    String getAxisId();

    void setAxisId(String axisId);

    boolean isXAxis();

    CharSequence getAxisTitle();

    void setAxisTitle(CharSequence axisTitle);

    IRange getVisibleRange();

    void setVisibleRange(IRange visibleRange);

    IRange getVisibleRangeLimit();

    void setVisibleRangeLimit(IRange visibleRangeLimit);

    RangeClipMode getVisibleRangeLimitMode();

    void setVisibleRangeLimitMode(RangeClipMode mode);

    IRange<Double> getGrowBy();

    void setGrowBy(IRange<Double> growBy);

    IRange getDefaultNonZeroRange();

    IRange getDataRange();

    IRange getMaximumRange();

    boolean isValidRange(IRange range);

    AutoRange getAutoRange();

    void setAutoRange(AutoRange autoRange);

    boolean getFlipCoordinates();

    void setFlipCoordinates(boolean flipCoordinates);

    ICoordinateCalculator getCurrentCoordinateCalculator();

    void onDataRangeChanged();

    ILabelProvider getLabelProvider();

    void setLabelProvider(ILabelProvider labelProvider);

    TickProvider getTickProvider();

    void setTickProvider(TickProvider tickProvider);

    String getTextFormatting();

    void setTextFormatting(String textFormatting);

    String getCursorTextFormatting();

    void setCursorTextFormatting(String cursorTextFormatting);

    CharSequence formatText(Comparable value);

    CharSequence formatCursorText(Comparable value);

    boolean getAutoTicks();

    void setAutoTicks(boolean autoTicks);

    int getMaxAutoTicks();

    void setMaxAutoTicks(int maxAutoTicks);

    Comparable getMajorDelta();

    void setMajorDelta(Comparable majorDelta);

    Comparable getMinorDelta();

    void setMinorDelta(Comparable minorDelta);

    int getMinorsPerMajor();

    void setMinorsPerMajor(int minorsPerMajor);

    boolean getDrawLabels();

    void setDrawLabels(boolean drawLabels);

    void setDrawMajorBands(boolean drawMajorBands);

    void setDrawMajorGridLines(boolean drawMajorGridLines);

    void setDrawMajorTicks(boolean drawMajorTicks);

    void setDrawMinorGridLines(boolean drawMinorGridLines);

    void setDrawMinorTicks(boolean drawMinorTicks);

    void setAxisBandsStyle(BrushStyle style);

    void setMajorGridLineStyle(PenStyle style);

    void setMajorTickLineStyle(PenStyle style);

    void setMinorGridLineStyle(PenStyle style);

    void setMinorTickLineStyle(PenStyle style);

    FontStyle getTickLabelStyle();

    void setTickLabelStyle(FontStyle style);

    FontStyle getTitleStyle();

    void setTitleStyle(FontStyle style);

    int getVisibility();

    void setVisibility(int visibility);

    void setMinimalZoomConstrain(Comparable minimalZoomConstrain);

    void setMaximumZoomConstrain(Comparable maximumZoomConstrain);

    IIxveVioSurface getParentSurface();
}
