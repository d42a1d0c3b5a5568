// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BubbleHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestBubblePointProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;

public class FastBubbleRenderableSeries extends XyzRenderableSeriesBase {
    protected final SmartProperty<BrushStyle> bubbleBrushStyleProperty = new NotifiableSmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));

    public FastBubbleRenderableSeries() {
        super(new BubbleRenderPassData(), new BubbleHitProvider(), new NearestBubblePointProvider());
    }

    public final BrushStyle getBubbleBrushStyle() {
        return bubbleBrushStyleProperty.getValue();
    }

    public final void setBubbleBrushStyle(BrushStyle style) {
        bubbleBrushStyleProperty.setStrongValue(style);
    }

    public final void setAutoZRange(boolean autoZRange) {
        ((BubbleRenderPassData) renderPassData).autoZRange = autoZRange;
        invalidateElement();
    }

    public final void setZScaleFactor(double zScaleFactor) {
        ((BubbleRenderPassData) renderPassData).zScaleFactor = (float) zScaleFactor;
        invalidateElement();
    }
}
