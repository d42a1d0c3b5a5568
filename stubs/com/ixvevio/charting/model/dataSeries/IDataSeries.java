// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;

public interface IDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeriesCore, IDataDistributionProvider {
    boolean getAcceptsUnsortedData();

    void setAcceptsUnsortedData(boolean value);

    IReadWriteLock getLock();

    DataSeriesType getDataSeriesType();

    Class<TX> getXType();

    Class<TY> getYType();

    IMath<TX> getXMath();

    IMath<TY> getYMath();

    TX getXMin();

    TX getXMax();

    TY getYMin();

    TY getYMax();

    IRange<TX> getXRange();

    IRange<TY> getYRange();

    /** Sets the range to the first and last index of the points within the calculator's visible x range. */
    void getIndicesXRange(IRange range, ICoordinateCalculator xCoordinateCalculator);

    /** Sets the range to the first and last index of the points that the calculator's visible y range can show. */
    void getIndicesYRange(IRange range, ICoordinateCalculator yCoordinateCalculator);
}
