// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.framework.IDisposable;

public interface IPieDonutRenderPassData extends ICleanable, IDisposable {
    IReadWriteLock getLock();

    int segmentsCount();
}
