// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.model.IntegerValues;

public interface IStrokePaletteProvider extends IPaletteProvider {
    IntegerValues getStrokeColors();
}
