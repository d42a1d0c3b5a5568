// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.FixedErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ErrorBarsHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;

public class FastFixedErrorBarsRenderableSeries extends XyRenderableSeriesBase {
    private double errorHigh;
    private double errorLow;

    public FastFixedErrorBarsRenderableSeries() {
        super(new FixedErrorBarsRenderPassData(), new ErrorBarsHitProvider(), new NearestXyPointProvider());
    }

    private FixedErrorBarsRenderPassData data() {
        return (FixedErrorBarsRenderPassData) renderPassData;
    }

    public final double getErrorHigh() {
        return errorHigh;
    }

    public final void setErrorHigh(double errorHigh) {
        this.errorHigh = errorHigh;
        invalidateElement();
    }

    public final double getErrorLow() {
        return errorLow;
    }

    public final void setErrorLow(double errorLow) {
        this.errorLow = errorLow;
        invalidateElement();
    }

    public final ErrorType getErrorType() {
        return data().errorType;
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
