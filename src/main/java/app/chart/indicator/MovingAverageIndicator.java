/*
 * Draws one simple moving average line of closing prices for each entry in periods, using the
 * stroke color at the same index. createSeries computes every bar and records the data series in
 * seriesList in period order. update2 must follow it with the same periods; it appends the bars
 * the series lack and recomputes the newest bar for each period. The static average helper is also
 * used by the MACD indicator to seed its exponential averages.
 */
package app.chart.indicator;

import app.chat.ObjectArrayList;
import com.lannevio.chart.library.chartview.ChartData;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import java.util.Date;
import java.util.List;

/**
 * MA均线（Moving Average）
 */
public class MovingAverageIndicator implements Indicator {

    private RenderableSeriesCollection collection;
    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList = new ObjectArrayList<>();

    public MovingAverageIndicator() {
    }

    @Override
    public Double[] getValuesAt(int index) {
        Double values[] = new Double[seriesList.size()];
        for (int i = 0; i < seriesList.size(); i++) {
            values[i] = seriesList.get(i).getYValues().get(index);
        }
        return values;
    }

    @Override
    public RenderableSeriesCollection dispose() {
        seriesList.clear();
        return collection;
    }

    @Override
    public RenderableSeriesCollection createSeries(ChartData chartData, double[] periods, int[] strokeColors) {
        final List<Date> dateData = chartData.getDateData();
        final List<Double> closeData = chartData.getCloseData();

        collection = new RenderableSeriesCollection();
        for (int i = 0; i < periods.length; i++) {
            // Bars before index periods[i]-1 have a window starting before the list, so average
            // returns NaN for them. For period 5, j = 3 gives NaN and j = 4 gives the mean of
            // closes 0 through 4.
            ObjectArrayList averageClose = new ObjectArrayList();

            for (int j = 0; j < closeData.size(); j++) {
                averageClose.add(average(closeData, (int) (j - periods[i] + 1), j));;
            }
            // Concatenating a double gives names such as MA5.0.
            XyDataSeries<Date, Double> dataSeries = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class)
                    .withSeriesName("MA" + periods[i]).build();

            dataSeries.append(dateData, averageClose);
            final IRenderableSeries fastMaSeries = IxveVioBuilder.instance()
                    .newLineSeries()
                    .withDataSeries(dataSeries)
                    .withStrokeStyle(strokeColors[i], 1f)
                    .withYAxisId("yRight")
                    .build();

            collection.add(fastMaSeries);
            seriesList.add(dataSeries);
        }

        return collection;
    }

    @Override
    public void update2(ChartData chartData, double[] periods) {
        final List<Date> dateData = chartData.getDateData();
        final List<Double> closeData = chartData.getCloseData();

        // All series are assumed to share the first series' point count, so only that count drives
        // the appending.
        while (seriesList.get(0).getCount() < dateData.size()) {
            int count = seriesList.get(0).getCount();
            for (int i = 0; i < periods.length; i++) {
                final double value = average(closeData, (int) (count - periods[i] + 1), count);
                seriesList.get(i).append(dateData.get(count), value);
            }
        }

        // The last close can change while its bar is open, so each average over the final
        // periods[i] closes is written back at the last index. closeData.size()-periods[i] equals
        // count-periods[i]+1 for that index.
        for (int i = 0; i < periods.length; i++) {
            final double value = average(closeData, (int) (closeData.size() - periods[i]), closeData.size() - 1);
            seriesList.get(i).updateYAt(closeData.size() - 1, value);
        }
    }

    /**
     * Returns the arithmetic mean of list[start..end], inclusive. For the ranges that reach the
     * division, totalPeriods is the element count; for example, start 2 and end 6 divide the sum
     * of five values by 5.
     */
    public static double average(List<Double> list, int start, int end) {
        int totalPeriods = end - (start < 0 ? 0 : start) + 1;

        // NaN for an empty range or one that starts before the list
        if (end < 0 || start > end || start < 0)
            return Double.NaN;

        double sum = 0.;

        while (start <= end) {
            if (start >= 0) sum += ((Double) list.get(start)).doubleValue();
            ++start;
        }

        return sum / totalPeriods;
    }

    @Override
    public DoubleRange getRange() {
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
    }
}
