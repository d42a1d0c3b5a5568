// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

/** A series drawn on top of the ones before it in its stack. */
public interface IStackedRenderableSeries extends IRenderableSeries {
}
