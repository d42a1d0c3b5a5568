// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.model.IntegerValues;

public interface IFillPaletteProvider extends IPaletteProvider {
    IntegerValues getFillColors();
}
