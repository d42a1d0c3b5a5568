// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

/** One segment of a pie or donut series. */
public interface IPieSegment extends ISuspendable, IThemeable {
    double getValue();

    void setValue(double value);

    String getTitle();

    void setTitle(String title);

    FontStyle getTitleStyle();

    void setTitleStyle(FontStyle titleStyle);

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle strokeStyle);

    BrushStyle getFillStyle();

    void setFillStyle(BrushStyle fillStyle);

    boolean getIsSelected();

    void setIsSelected(boolean isSelected);

    IStyle getSelectedSegmentStyle();

    void setSelectedSegmentStyle(IStyle style);

    void addChangeListener(PieSegmentChangeListener listener);

    void removeChangeListener(PieSegmentChangeListener listener);

    void addIsSelectedChangeListener(PieSegmentChangeListener listener);

    void removeIsSelectedChangeListener(PieSegmentChangeListener listener);
}
