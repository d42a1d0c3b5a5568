// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ErrorBarsHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;

public class FastErrorBarsRenderableSeries extends HlRenderableSeriesBase {
    public FastErrorBarsRenderableSeries() {
        super(new ErrorBarsRenderPassData(), new ErrorBarsHitProvider(), new NearestXyPointProvider());
    }

    private ErrorBarsRenderPassData data() {
        return (ErrorBarsRenderPassData) renderPassData;
    }

    public final void setErrorDirection(ErrorDirection errorDirection) {
        data().errorDirection = errorDirection;
        invalidateElement();
    }

    public final void setErrorMode(ErrorMode errorMode) {
        data().errorMode = errorMode;
        invalidateElement();
    }

    public final void setErrorType(ErrorType errorType) {
        data().errorType = errorType;
        invalidateElement();
    }
}
