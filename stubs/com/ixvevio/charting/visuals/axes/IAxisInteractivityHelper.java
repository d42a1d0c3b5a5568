// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.IRange;

/** Moves and zooms a range by pixel amounts along its axis. */
public interface IAxisInteractivityHelper {
    void scrollInMinDirection(IRange range, float pixels);

    void scrollInMaxDirection(IRange range, float pixels);

    void scroll(IRange range, float pixels);

    /** Sets the range to the data values at the two pixel coordinates. */
    void zoom(IRange range, float fromCoordinate, float toCoordinate);
}
