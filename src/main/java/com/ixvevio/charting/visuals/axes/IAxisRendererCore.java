/*
 * Groups the attach, render-surface-change and dispose contracts that both axis renderers and axis
 * title renderers extend.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IDisposable;

public interface IAxisRendererCore extends IAttachable, IRenderSurfaceChangedListener, IDisposable {
}
