package com.ixvevio.charting.visuals.animations;

public interface IRenderPassDataTransformation extends com.ixvevio.charting.visuals.renderableSeries.transformation.IRenderPassDataTransformation {
    /**
     * Called once with the first animated value before any progress updates.
     */
    void onAnimationStart(float firstValue);

    void onAnimationEnd();

    /**
     * Stores progress only; the series must be invalidated to redraw.
     */
    void setCurrentProgress(float value);
}
