// Stand-in for the charting library's missing core.
package com.ixvevio.extensions.builders;

import com.ixvevio.charting.model.dataSeries.DataSeriesCore;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;

/** Builds data series. Xyy and xyz series are not part of this build. */
public abstract class DataSeriesBuilder<TDataSeries extends DataSeriesCore, TBuilder extends DataSeriesBuilder<TDataSeries, TBuilder>> {
    protected final TDataSeries dataSeries;

    protected DataSeriesBuilder(TDataSeries dataSeries) {
        this.dataSeries = dataSeries;
    }

    protected abstract TBuilder getThis();

    public TDataSeries build() {
        return dataSeries;
    }

    public TBuilder withSeriesName(String seriesName) {
        dataSeries.setSeriesName(seriesName);
        return getThis();
    }

    public static class XyDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeriesBuilder<XyDataSeries<TX, TY>, XyDataSeriesBuilder<TX, TY>> {
        public XyDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
            super(new XyDataSeries<>(xType, yType));
        }

        @Override
        protected XyDataSeriesBuilder<TX, TY> getThis() {
            return this;
        }
    }

    public static class OhlcDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeriesBuilder<OhlcDataSeries<TX, TY>, OhlcDataSeriesBuilder<TX, TY>> {
        public OhlcDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
            super(new OhlcDataSeries<>(xType, yType));
        }

        @Override
        protected OhlcDataSeriesBuilder<TX, TY> getThis() {
            return this;
        }
    }

    /** A series of x, y and y1; it is not part of this build. */
    public static class XyyDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>> {
        public XyyDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
        }
    }

    /** A series of x, y and z; it is not part of this build. */
    public static class XyzDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> {
        public XyzDataSeriesBuilder(Class<TX> xType, Class<TY> yType, Class<TZ> zType) {
        }
    }
}
