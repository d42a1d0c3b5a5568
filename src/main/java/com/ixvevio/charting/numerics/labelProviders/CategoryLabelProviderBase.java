/*
 * Label provider for category axes, where a data value is an index into the x values of the first
 * matching series rather than the value itself. update binds those x values and their IMath from
 * the parent surface, recomputes the bar time frame through the subclass, then lets the base
 * regenerate the labels. Labels then format the x value found at each rounded index. Date
 * conversions go the other way, searching the x values for the index that matches a date.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.model.dataSeries.IXDataSeriesValues;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.CategoryAxisBase;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Date;
import java.util.List;

public abstract class CategoryLabelProviderBase<TAxis extends CategoryAxisBase> extends FormatterLabelProviderBase<TAxis> implements ICategoryLabelProvider {

    /**
     * Set by update from the first matching series; they stay null until one is found and keep
     * their last values when none is.
     */
    private ISmartList xValues;
    private IMath xMath;
    private double barTimeFrame;

    protected CategoryLabelProviderBase(Class<TAxis> axisClass, ILabelFormatter<TAxis> labelFormatter) {
        super(axisClass, labelFormatter);
    }

    private double transformIndexToDouble(int index) {
        return transformIndexToDataInternal(index, xValues, xMath);
    }

    protected abstract <TValue extends Comparable<TValue>> double updateBarTimeFrame(TAxis axis, final ISmartList<TValue> xValues, final IMath<TValue> xMath);

    @Override
    public CharSequence formatCursorLabel(final double dataValue) {
        // Cursor positions are fractional, so they are rounded to the nearest index first: 3.6
        // reads the x value at index 4.
        return super.formatCursorLabel(transformIndexToDouble((int) Math.round(dataValue)));
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        return super.formatLabel(transformIndexToDouble((int)Math.round(dataValue)));
    }

    @Override
    public final double getBarTimeFrame() {
        return barTimeFrame;
    }

    @Override
    public final int transformDataToIndex(Date value) {
        // Millisecond time as a double, which xMath converts back to the series type before the
        // nearest-match search.
        final double seriesData = value.getTime();
        return transformDataToIndexInternal(seriesData, SearchMode.Nearest, xValues, xMath);
    }

    protected  <TDataValue extends Comparable<TDataValue>> int transformDataToIndexInternal(final double seriesData, final SearchMode searchMode, final ISmartList<TDataValue> xValues, final IMath<TDataValue> xMath) {
        final TDataValue dataValue = xMath.fromDouble(seriesData);
        return xValues.findIndex(dataValue, searchMode);
    }

    @Override
    public final Date transformIndexToData(int index) {
        final double transformedValue = transformIndexToDataInternal(index, xValues, xMath);
        return new Date((long) transformedValue);
    }

    protected <TValue extends Comparable<TValue>> double transformIndexToDataInternal(int index, final ISmartList<TValue> xValues, final IMath<TValue> xMath) {
        // Out-of-range indexes clamp to the ends: with 10 values, index 12 reads index 9 and -3
        // reads index 0.
        final int constrainedIndex = NumberUtil.constrain(index, 0, xValues.size() - 1);
        final TValue dataValue = xValues.get(constrainedIndex);
        return xMath.toDouble(dataValue);
    }

    @Override
    public void update() {
        IIxveVioSurface parentSurface = axis.getParentSurface();
        if (parentSurface != null) {
            List<IRenderableSeries> rSeries = parentSurface.getRenderableSeries();
            if (rSeries != null) {
                final CategoryAxisBase categoryAxis = axis;
                String axisId = categoryAxis.getAxisId();
                // Uses only the first series accepted by XAxisIdPredicate for this axis id, and
                // only if it has a data series.
                IRenderableSeries firstRenderableSeries = ListUtil.firstOrDefault(rSeries, new XAxisIdPredicate(this, axisId));
                if (firstRenderableSeries != null && firstRenderableSeries.hasDataSeries()) {
                    IXDataSeriesValues series = (IXDataSeriesValues) firstRenderableSeries.getDataSeries();
                    xValues = series.getXValues();
                    xMath = series.getXMath();
                }
            }
        }
        // Runs even when no series was found, using whatever x values were bound before.
        barTimeFrame = updateBarTimeFrame(axis, xValues, xMath);
        // Must follow the binding above, because the base update formats ticks through
        // formatLabel, which reads xValues.
        super.update();
    }

    @Override
    public final int transformDataToIndex(Date date, SearchMode searchMode) {
        final double seriesData = date.getTime();
        return transformDataToIndexInternal(seriesData, searchMode, xValues, xMath);
    }
}
