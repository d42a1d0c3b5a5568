// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.core.framework.DisposableBase;

public abstract class PieDonutRenderPassData extends DisposableBase implements IPieDonutRenderPassData {
    private final IReadWriteLock lock = new ReadWriteLock();

    @Override
    public final IReadWriteLock getLock() {
        return lock;
    }

    @Override
    public void clear() {
    }

    @Override
    public void dispose() {
    }
}
