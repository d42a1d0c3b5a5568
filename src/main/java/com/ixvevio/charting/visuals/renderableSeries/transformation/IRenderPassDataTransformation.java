/*
 * Contract for an attachable transformation that reacts to render-pass data changes and transforms
 * that data.
 */
package com.ixvevio.charting.visuals.renderableSeries.transformation;

import com.ixvevio.core.framework.IAttachable;

public interface IRenderPassDataTransformation extends IAttachable {
    public void onRenderPassDataChanged();

    public void transform();
}
