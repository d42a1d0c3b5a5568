// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;

/** A pen whose color the palette provider sets point by point; it wraps the plain pen. */
public final class PalettePen2D implements IPen2D {
    private final IAssetManager2D assetManager;
    private final IPen2D pen;

    public PalettePen2D(IAssetManager2D assetManager, IPen2D pen) {
        this.assetManager = assetManager;
        this.pen = pen;
    }

    public IPen2D getPen() {
        return pen;
    }

    @Override
    public void dispose() {
        pen.dispose();
    }

    @Override
    public void close() {
        dispose();
    }
}
