// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CandlestickHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestOhlcPointProvider;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyDouble;

public class FastOhlcRenderableSeries extends OhlcRenderableSeriesBase {
    protected final SmartPropertyDouble dataPointWidthProperty = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0.8);

    public FastOhlcRenderableSeries() {
        super(new OhlcRenderPassData(), new CandlestickHitProvider(), new NearestOhlcPointProvider());
    }

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double dataPointWidth) {
        dataPointWidthProperty.setStrongValue(dataPointWidth);
    }
}
