// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CandlestickHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestOhlcPointProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;

public class FastCandlestickRenderableSeries extends OhlcRenderableSeriesBase {
    protected final SmartProperty<BrushStyle> fillUpBrushStyleProperty = new NotifiableSmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFF00FF00));
    protected final SmartProperty<BrushStyle> fillDownBrushStyleProperty = new NotifiableSmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFFFF0000));
    protected final SmartPropertyDouble dataPointWidthProperty = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0.8);

    public FastCandlestickRenderableSeries() {
        super(new OhlcRenderPassData(), new CandlestickHitProvider(), new NearestOhlcPointProvider());
    }

    public final BrushStyle getFillUpBrushStyle() {
        return fillUpBrushStyleProperty.getValue();
    }

    public final void setFillUpBrushStyle(BrushStyle style) {
        fillUpBrushStyleProperty.setStrongValue(style);
    }

    public final BrushStyle getFillDownBrushStyle() {
        return fillDownBrushStyleProperty.getValue();
    }

    public final void setFillDownBrushStyle(BrushStyle style) {
        fillDownBrushStyleProperty.setStrongValue(style);
    }

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double dataPointWidth) {
        dataPointWidthProperty.setStrongValue(dataPointWidth);
    }
}
