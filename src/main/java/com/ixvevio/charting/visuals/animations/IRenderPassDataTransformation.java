/*
 * Lifecycle the animator drives: a start with a first value, progress updates, data-change and
 * transform hooks, then an end.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.core.framework.IAttachable;

public interface IRenderPassDataTransformation extends IAttachable {
    void onRenderPassDataChanged();

    void transform();

    void onAnimationStart(float firstValue);

    void onAnimationEnd();

    void setCurrentProgress(float value);
}
