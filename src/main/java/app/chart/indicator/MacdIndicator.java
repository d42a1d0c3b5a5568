/*
 * Builds a MACD-style indicator from closing prices. Two exponential averages of the close, over
 * periods[0] and periods[1], are subtracted to give the MACD line, and that line is smoothed over
 * periods[2] into DEA. MACD minus DEA gives the DIF columns, which are colored by sign.
 * createSeries computes every bar at once and must run before update2, which extends the same
 * three series and the EMA buffers as bars arrive and recomputes the last bar. seriesList holds
 * the three data series in the order MACD, DEA, DIF, and both getValuesAt and update2 depend on
 * that order.
 */
package app.chart.indicator;

import app.chat.ObjectArrayList;
import com.lannevio.chart.library.chartview.ChartData;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.PaletteProviderBase;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import java.util.Date;
import java.util.List;

public class MacdIndicator implements Indicator {

    /**
     * Fill colors for positive and non-positive DIF columns. Because they are static, every
     * instance shares them, and each render pass reads them again, so setColors changes all charts
     * at their next redraw.
     */
    private static int mUpColor = 0xff00b656;
    private static int mDownColor = 0xffff4843;
    private RenderableSeriesCollection collection;
    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList = new ObjectArrayList<>();
    /**
     * Per-bar EMA values of the close, index-aligned with the series points, kept so update2 can
     * continue the recursion without recomputing history. createSeries appends from index 0 and
     * reads index i-1, so these are expected to be empty on entry, which dispose ensures.
     */
    ObjectArrayList<Double> fastEMA = new ObjectArrayList<>();
    ObjectArrayList<Double> slowEMA = new ObjectArrayList<>();

    public MacdIndicator() {
    }

    @Override
    public Double[] getValuesAt(int index) {
        // Returns one value per series at the given bar index, in the order MACD, DEA, DIF.
        Double values[] = new Double[seriesList.size()];
        for (int i = 0; i < seriesList.size(); i++) {
            values[i] = seriesList.get(i).getYValues().get(index);
        }
        return values;
    }

    @Override
    public RenderableSeriesCollection dispose() {
        // Clears the computed state but returns the collection so the caller can still remove the
        // renderable series. update2 cannot run again until createSeries refills seriesList.
        seriesList.clear();
        fastEMA.clear();
        slowEMA.clear();
        return collection;
    }

    public static void setColors(int upColor, int downColor) {
        mUpColor = upColor;
        mDownColor = downColor;
    }

    @Override
    public RenderableSeriesCollection createSeries(ChartData chartData, double[] periods, int[] strokeColors) {
        final List<Date> dateData = chartData.getDateData();
        final List<Double> closeData = chartData.getCloseData();

        collection = new RenderableSeriesCollection();
        ObjectArrayList<Double> macd = new ObjectArrayList();
        ObjectArrayList<Double> dea = new ObjectArrayList();
        ObjectArrayList<Double> dif = new ObjectArrayList();

        // calculate ema
        for (int i = 0; i < closeData.size(); i++) {
            // NaN until a full window exists. At index periods[0]-1 the EMA is seeded with the
            // simple mean of the first periods[0] closes, and after that each step weights the new
            // close by 2/(p+1). For p = 12 that weight is 2/13, about 0.154, and the previous EMA
            // keeps about 0.846.
            if (i < periods[0] - 1)
                fastEMA.add(Double.NaN);
            else if (i == periods[0] - 1) {
                fastEMA.add(MovingAverageIndicator.average(closeData, 0, i));
            } else {
                fastEMA.add((closeData.get(i) * 2 / (periods[0] + 1)) + (fastEMA.get(i - 1) * (1 - 2 / (periods[0] + 1))));
            }
        }

        for (int i = 0; i < closeData.size(); i++) {
            if (i < periods[1] - 1)
                slowEMA.add(Double.NaN);
            else if (i == periods[1] - 1) {
                slowEMA.add(MovingAverageIndicator.average(closeData, 0, i));
            } else {
                slowEMA.add((closeData.get(i) * 2 / (periods[1] + 1)) + (slowEMA.get(i - 1) * (1 - 2 / (periods[1] + 1))));
            }
        }

        // 计算 MACD
        for (int i = 0; i < closeData.size(); i++) {
            // Double.equals treats NaN as equal to NaN, unlike ==, so this test catches the
            // leading bars where the slow EMA is still undefined.
            if (slowEMA.get(i).equals(Double.NaN)) {
                macd.add(Double.NaN);
            } else {
                macd.add(fastEMA.get(i) - slowEMA.get(i));
            }
        }

        // 计算 DEA
        for (int i = 0; i < closeData.size(); i++) {
            // DEA needs periods[2] defined MACD values, and MACD first exists at index
            // periods[1]-1. With periods 12, 26, 9 the first DEA is at index 33 and is the mean of
            // MACD at 25 through 33. Later values follow the EMA recursion, and DIF is MACD minus
            // DEA.
            if (i < periods[1] - 1 + (periods[2] - 1)) {
                dea.add(Double.NaN);
                dif.add(Double.NaN);
            } else if (i == periods[1] - 1 + (periods[2] - 1)) {
                dea.add(MovingAverageIndicator.average(macd, i - (int) (periods[2] - 1), i));
                dif.add(macd.get(i) - dea.get(i));
            } else {
                dea.add((macd.get(i) * 2 / (periods[2] + 1)) + (dea.get(i - 1) * (1 - 2 / (periods[2] + 1))));
                dif.add(macd.get(i) - dea.get(i));
            }
        }

        // Each computed list is appended against the same dates, so all three series hold one
        // point per bar.
        XyDataSeries<Date, Double> macdDataSeries = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class)
                .withSeriesName("MACD").build();
        macdDataSeries.append(dateData, macd);
        XyDataSeries<Date, Double> deaDataSeries = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class)
                .withSeriesName("DEA").build();
        deaDataSeries.append(dateData, dea);
        XyDataSeries<Date, Double> difDataSeries = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class)
                .withSeriesName("DIF").build();
        difDataSeries.append(dateData, dif);

        // The order matters, because update2 and getValuesAt address the series as 0 MACD, 1 DEA,
        // 2 DIF.
        seriesList.add(macdDataSeries);
        seriesList.add(deaDataSeries);
        seriesList.add(difDataSeries);

        final IRenderableSeries macdSeries = IxveVioBuilder.instance()
                .newLineSeries()
                .withDataSeries(macdDataSeries)
                .withStrokeStyle(strokeColors[0], 1f)
                .withYAxisId("yRight")
                .build();

        final IRenderableSeries deaSeries = IxveVioBuilder.instance()
                .newLineSeries()
                .withDataSeries(deaDataSeries)
                .withStrokeStyle(strokeColors[1], 1f)
                .withYAxisId("yRight")
                .build();

        // DIF is drawn as columns with stroke color 0, and the palette provider sets each column's
        // fill.
        final IRenderableSeries difSeries = IxveVioBuilder.instance()
                .newColumnSeries()
                .withDataSeries(difDataSeries)
                .withStrokeStyle(0, 1f)
                .withYAxisId("yRight")
                .withPaletteProvider(new ColumnColorProvider())
                .build();

        collection.add(macdSeries);
        collection.add(deaSeries);
        collection.add(difSeries);

        return collection;
    }

    @Override
    public void update2(ChartData chartData, double[] periods) {
        final List<Date> dateData = chartData.getDateData();
        final List<Double> closeData = chartData.getCloseData();

        // macd and dea are read back just after the appends below, so this relies on getYValues
        // reflecting the appended values.
        List<Double> macd = seriesList.get(0).getYValues();
        List<Double> dea = seriesList.get(1).getYValues();

        // Appends one point for each bar the series lacks. At least one point must already exist,
        // because each step reads the previous EMA and DEA at count-1.
        while (seriesList.get(0).getCount() < dateData.size()) {
            int count = seriesList.get(0).getCount();
            fastEMA.add(emaAt(closeData, count, 0, periods[0], fastEMA.get(count - 1)));
            slowEMA.add(emaAt(closeData, count, 0, periods[1], slowEMA.get(count - 1)));

            seriesList.get(0).append(dateData.get(count), fastEMA.get(count) - slowEMA.get(count));
            // DEA uses start periods[1]-1, so emaAt seeds it at the same index and over the same
            // window of MACD values as createSeries does.
            seriesList.get(1).append(dateData.get(count), emaAt(macd, count, periods[1] - 1, periods[2], dea.get(count - 1)));
            seriesList.get(2).append(dateData.get(count), macd.get(count) - dea.get(count));
        }

        // The newest bar's close can change after it was appended. Its EMAs are therefore
        // recomputed from the previous bar's values, and all three series are overwritten at that
        // index.
        int count = seriesList.get(0).getCount() - 1;
        fastEMA.set(count, emaAt(closeData, count, 0, periods[0], fastEMA.get(count - 1)));
        slowEMA.set(count, emaAt(closeData, count, 0, periods[1], slowEMA.get(count - 1)));
        seriesList.get(0).updateYAt(count, fastEMA.get(count) - slowEMA.get(count));
        seriesList.get(1).updateYAt(count, emaAt(macd, count, periods[1] - 1, periods[2], dea.get(count - 1)));
        seriesList.get(2).updateYAt(count, macd.get(count) - dea.get(count));
    }

    /**
     * Returns NaN before index start+period-1. At that index it returns the mean of the last
     * period values of data, and after it the EMA step from prev. With start 0 this matches the
     * loops in createSeries.
     */
    private static double emaAt(List<Double> data, int i, double start, double period, double prev) {
        if (i < start + period - 1) return Double.NaN;
        if (i == start + period - 1) return MovingAverageIndicator.average(data, i - (int) (period - 1), i);
        return data.get(i) * 2 / (period + 1) + prev * (1 - 2 / (period + 1));
    }

    @Override
    public DoubleRange getRange() {
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    private class ColumnColorProvider extends PaletteProviderBase<FastColumnRenderableSeries> implements IFillPaletteProvider {
        private final IntegerValues fillColors = new IntegerValues();

        protected ColumnColorProvider() {
            super(FastColumnRenderableSeries.class);
        }

        @Override
        public IntegerValues getFillColors() {
            return fillColors;
        }

        @Override
        public void update() {
            // Colors are rebuilt only for the points of the current render pass, and the color
            // buffer is sized to their count.
            XyRenderPassData currentRenderPassData = (XyRenderPassData) ((FastColumnRenderableSeries)renderableSeries).getCurrentRenderPassData();
            int pointCount = currentRenderPassData.pointsCount();
            fillColors.setSize(pointCount);

            int[] fillColorsArr = fillColors.getItemsArray();

            for (int i = 0; i < pointCount; i++) {
                // Strictly positive values get the up color; zero and negative values get the down
                // color.
                if (currentRenderPassData.yValues.get(i) > 0) {
                    fillColorsArr[i] = mUpColor;
                } else {
                    fillColorsArr[i] = mDownColor;
                }
            }
        }
    }
}
