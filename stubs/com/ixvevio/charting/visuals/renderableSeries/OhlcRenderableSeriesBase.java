// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/** A series of bars with open, high, low and close; rising and falling bars have their own strokes. */
public abstract class OhlcRenderableSeriesBase extends BaseRenderableSeries {
    protected final SmartProperty<PenStyle> strokeUpStyleProperty = new NotifiableSmartProperty<>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
    protected final SmartProperty<PenStyle> strokeDownStyleProperty = new NotifiableSmartProperty<>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);

    protected OhlcRenderableSeriesBase(OhlcRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    public final PenStyle getStrokeUpStyle() {
        return strokeUpStyleProperty.getValue();
    }

    public final void setStrokeUpStyle(PenStyle style) {
        strokeUpStyleProperty.setStrongValue(style);
    }

    public final PenStyle getStrokeDownStyle() {
        return strokeDownStyleProperty.getValue();
    }

    public final void setStrokeDownStyle(PenStyle style) {
        strokeDownStyleProperty.setStrongValue(style);
    }

    @Override
    public int getSeriesColor() {
        final PenStyle up = getStrokeUpStyle();
        return up != null ? up.getColor() : super.getSeriesColor();
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
    }
}
