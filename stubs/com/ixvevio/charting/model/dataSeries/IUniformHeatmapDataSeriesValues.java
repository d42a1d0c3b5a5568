// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

public interface IUniformHeatmapDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> {
    int getXIndex(int index);

    int getYIndex(int index);

    TX getXValueAt(int xIndex);

    TY getYValueAt(int yIndex);

    TZ getZValueAt(int xIndex, int yIndex);
}
