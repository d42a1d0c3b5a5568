/*
 * Computes Williams %R over a look-back of parms[0] bars from the chart's high, low and close
 * lists, and keeps it as one line series on the right-hand axis. createSeries must run first,
 * because it builds the series and stores it in seriesList, which update2 then extends and
 * corrects. update2 appends a value for each date the series lacks, then recomputes the last point
 * so changes to the newest bar are shown. getValuesAt reads stored values back by index, and
 * dispose empties the list but hands back the collection.
 */
package app.chart.indicator;

import app.chat.ObjectArrayList;
import com.lannevio.chart.library.chartview.ChartData;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 1. %R = (Highest High - Close)/(Highest High - Lowest Low) * -100
 * 2. Lowest Low = lowest low for the look-back period
 * 3. Highest High = highest high for the look-back period
 * 4. %R is multiplied by -100 correct the inversion and move the decimal.
 */
public class WilliamsRIndicator implements Indicator
{

    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList = new ObjectArrayList<XyDataSeries<Date, Double>>();
    private RenderableSeriesCollection seriesCollection;

    @Override
    public void update2(ChartData update, double[] parms)
    {
        List<Date> dateData = update.getDateData();
        List<Double> closeData = update.getCloseData();
        List<Double> highData = update.getHighData();
        List<Double> lowData = update.getLowData();

        // Runs until the series has one point per date, and reads seriesList.get(0), so it needs a
        // prior createSeries call.
        while (seriesList.get(0).getCount() < dateData.size())
        {
            int key = seriesList.get(0).getCount();

            // The window runs from key - parms[0] + 1 to key inclusive; with period 14 and key 20
            // it covers indices 7 to 20, which is 14 bars.
            List<Double> high = highData.subList((int) ((double) key - parms[0] + 1), key + 1);
            List<Double> low = lowData.subList((int) ((double) key - parms[0] + 1), key + 1);
            double lowestLow = Collections.min(low);
            double highesHigh = Collections.max(high);

            // Example: highest high 110, lowest low 100 and close 104 give (110 - 104) / 10 * -100
            // = -60; a flat window makes the divisor zero, so the double result is infinite or NaN
            // rather than an exception.
            seriesList.get(0).append(dateData.get(key), (highesHigh - closeData.get(key)) / (highesHigh - lowestLow) * -100);
        }


        //the series now covers every date; recalculate its last item
        int key = seriesList.get(0).getCount() - 1;


        // The last point is recomputed even when nothing was appended, so edits to the newest
        // bar's high, low or close reach the plot.
        List<Double> high = highData.subList((int) ((double) key - parms[0] + 1), key + 1);
        List<Double> low = lowData.subList((int) ((double) key - parms[0] + 1), key + 1);
        double lowestLow = Collections.min(low);
        double highesHigh = Collections.max(high);

        seriesList.get(0).updateYAt(key, (highesHigh - closeData.get(key)) / (highesHigh - lowestLow) * -100);

    }

    @Override
    public DoubleRange getRange()
    {
        return null;
    }

    @Override
    public RenderableSeriesCollection createSeries(ChartData update, double[] parms, int[] indicatorColors)
    {
        List<Date> dateData = update.getDateData();
        List<Double> closeData = update.getCloseData();
        List<Double> highData = update.getHighData();
        List<Double> lowData = update.getLowData();

        seriesCollection = new RenderableSeriesCollection();

        ObjectArrayList<Double> wrList = new ObjectArrayList<Double>();

        //iterate thru price data
        for (int i = 0; i < closeData.size(); i++)
        {
            //can't make a calculation unless we have the parm value number of bars
            if ((double) i < parms[0] - 1)
                wrList.add(Double.NaN);

            else
            {
                // The first full window ends at i = parms[0] - 1; with period 14, indices 0 to 12
                // hold NaN and index 13 is the first value.
                List<Double> high = highData.subList((int) ((double) i - parms[0] + 1), i + 1);
                List<Double> low = lowData.subList((int) ((double) i - parms[0] + 1), i + 1);
                double lowestLow = Collections.min(low);
                double highesHigh = Collections.max(high);

                wrList.add(((highesHigh - closeData.get(i)) / (highesHigh - lowestLow) * -100));
            }
        }

        XyDataSeries<Date, Double> series = IxveVioBuilder.instance()
                .newXyDataSeries(Date.class, Double.class)
                .withSeriesName("W&R").build();

        // Dates and values are appended together, one value per close, so the date and close lists
        // must be the same length.
        series.append(dateData, wrList);
        // update2 and getValuesAt find this series at index 0.
        seriesList.add(series);
        seriesCollection.add(IxveVioBuilder.instance().newLineSeries().withDataSeries(series)
                .withStrokeStyle(indicatorColors[0], 1f).withYAxisId("yRight").build());
        return seriesCollection;
    }

    @Override
    public Double[] getValuesAt(int index)
    {
        Double[] values = new Double[seriesList.size()];
        for (int i = 0; i < seriesList.size(); i++)
        {
            values[i] = seriesList.get(i).getYValues().get(index);
        }
        return values;
    }

    @Override
    public void setVisible(boolean isVisible)
    {

    }

    @Override
    public RenderableSeriesCollection dispose()
    {
        // Only the series list is cleared; the collection is returned so the caller can take its
        // renderables off the chart, and update2 needs a new createSeries call afterwards.
        seriesList.clear();
        return seriesCollection;
    }
}
