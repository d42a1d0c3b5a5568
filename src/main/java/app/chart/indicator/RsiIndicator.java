package app.chart.indicator;

import app.chat.ObjectArrayList;
import com.lannevio.chart.library.chartview.ChartData;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import java.util.Date;
import java.util.List;

/**
 * Computes one RSI line per period in parms; gains and losses are shared by all periods and
 * indexed like the closes, with index 0 holding NaN.
 */
public class RsiIndicator implements Indicator
{

    /**
     * One series per entry of parms, in the same order, so index i here matches parms[i] and
     * indicatorColors[i].
     */
    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList = new ObjectArrayList<XyDataSeries<Date, Double>>();
    private ObjectArrayList<Double> gains = new ObjectArrayList<Double>();
    private ObjectArrayList<Double> losses = new ObjectArrayList<Double>();
    /**
     * Smoothed average gains and losses per period, in the same order as seriesList, indexed like
     * the closes.
     */
    private ObjectArrayList<ObjectArrayList<Double>> avgGainsList = new ObjectArrayList<ObjectArrayList<Double>>();
    private ObjectArrayList<ObjectArrayList<Double>> avgLossesList = new ObjectArrayList<ObjectArrayList<Double>>();
    private RenderableSeriesCollection seriesCollection;

    /**
     * Appends RSI values for new closes and recalculates the RSI of the last point.
     */
    @Override
    public void update2(ChartData update, double[] parms)
    {
        // createSeries must have run first; every loop here reads seriesList.get(0) to find how
        // many points are already plotted.
        List<Date> dateData = update.getDateData();
        List<Double> closeData = update.getCloseData();

        int key;
        XyDataSeries<Date, Double> series;
        double avgGain;
        double avgLoss;


        //append an RSI point for every close that has no RSI value yet
        while (seriesList.get(0).getCount() < dateData.size())
        {
            // index of the first point without an RSI value
            key = seriesList.get(0).getCount();

            // calculate the gains and losses for the current pt
            if ((double) closeData.get(key) > (double) closeData.get(key - 1))
            {
                // A close equal to the previous one falls into the else branch and records a loss
                // of 0, so gains and losses always grow together.
                gains.add((double) closeData.get(key) - (double) closeData.get(key - 1));
                losses.add(0d);
            }
            else
            {
                losses.add((double) closeData.get(key - 1) - (double) closeData.get(key));
                gains.add(0d);
            }

            // look at each period for this new point
            for (int i = 0; i < parms.length; i++)
            {
                //get the correct series
                series = seriesList.get(i);

                /* Wilder's smoothing: AvgGain = ((PrevAvgGain * (Period-1)) + curGain) / Period */
                // Folds the current point into the smoothed averages stored for the point before
                // key.
                avgGain = smoothed(gains, key, parms[i], avgGainsList.get(i).get(key - 1));
                avgLoss = smoothed(losses, key, parms[i], avgLossesList.get(i).get(key - 1));
                avgGainsList.get(i).add(avgGain);
                avgLossesList.get(i).add(avgLoss);
                // A zero average loss gives infinite rs and an RSI of 100.
                double rs = avgGain / avgLoss;
                series.append(dateData.get(key), (100 - (100 / (rs + 1))));

            }
        }

        //update the last tick
        key = seriesList.get(0).getCount() - 1;

        // calculate the gains and losses for the current pt
        if ((double) closeData.get(key) > (double) closeData.get(key - 1))
        {
            // Overwrites the last entry instead of adding one, because the last close can change
            // while its bar is still open.
            gains.set(key, (double) closeData.get(key) - (double) closeData.get(key - 1));
            losses.set(key, 0d);
        }
        else
        {
            losses.set(key, (double) closeData.get(key - 1) - (double) closeData.get(key));
            gains.set(key, 0d);
        }

        // look at each period for this new point
        for (int i = 0; i < parms.length; i++)
        {
            //get the correct series
            series = seriesList.get(i);

            /* Wilder's smoothing: AvgGain = ((PrevAvgGain * (Period-1)) + curGain) / Period */
            avgGain = smoothed(gains, key, parms[i], avgGainsList.get(i).get(key - 1));
            avgLoss = smoothed(losses, key, parms[i], avgLossesList.get(i).get(key - 1));
            avgGainsList.get(i).set(key, avgGain);
            avgLossesList.get(i).set(key, avgLoss);
            double rs = avgGain / avgLoss;
            // Replaces the y value of the last point in place, so the series length stays equal to
            // the number of dates.
            series.updateYAt(key, (100 - (100 / (rs + 1))));
        }
    }

    /**
     * The average at key as createSeries computes it: NaN before a full period, the plain mean of
     * the first period values, then Wilder's smoothing of prev.
     */
    private static double smoothed(List<Double> values, int key, double period, double prev)
    {
        if (key < period)
            return Double.NaN;
        if (key == period)
            return MovingAverageIndicator.average(values, 1, key);
        return (prev * (period - 1) + values.get(key)) / period;
    }

    @Override
    public RenderableSeriesCollection createSeries(ChartData update, double[] parms, int[] indicatorColors)
    {
        List<Date> dateData = update.getDateData();
        List<Double> closeData = update.getCloseData();

        //start the gains and losses lists with dummy values.  This will allign the equivalent points.
        gains.add(Double.NaN);
        losses.add(Double.NaN);

        seriesCollection = new RenderableSeriesCollection();

        // calculate gains and losses
        for (int i = 1; i < closeData.size(); i++)
        {
            // calculate the gains and losses for the current pt
            if ((double) closeData.get(i) > (double) closeData.get(i - 1))
            {
                gains.add((double) closeData.get(i) - (double) closeData.get(i - 1));
                losses.add(0d);
            }
            else
            {
                losses.add((double) closeData.get(i - 1) - (double) closeData.get(i));
                gains.add(0d);
            }
        }


        // With no periods, seriesList stays empty and a later update2 fails on seriesList.get(0).
        for (int i = 0; i < parms.length; i++)
        {
            //running averages and RSI values for this period
            ObjectArrayList<Double> avgGains = new ObjectArrayList<Double>();
            ObjectArrayList<Double> avgLosses = new ObjectArrayList<Double>();
            ObjectArrayList<Double> rsiList = new ObjectArrayList<Double>();


            // iterate thru price series
            for (int j = 0; j < closeData.size(); j++)
            {

                // not enough gains or losses to make a prediction
                if ((double) j < parms[i])
                {
                    rsiList.add(Double.NaN);
                    avgGains.add(Double.NaN);
                    avgLosses.add(Double.NaN);
                }

                //first point is just a simple average of the previous gains/losses
                else if ((double) j == parms[i])
                {
                    // The first value is a plain mean of changes 1 to j; index 0 is skipped
                    // because it holds NaN.
                    avgGains.add(MovingAverageIndicator.average(gains, 1, j));
                    avgLosses.add(MovingAverageIndicator.average(losses, 1, j));
                    double rsi = (100 - (100 / ((avgGains.get(j) / avgLosses.get(j)) + 1)));
                    rsiList.add(rsi);
                    System.out.println("RSI 1 " + rsi);
                }

                //Wilder's smoothing: AvgGain = ((PrevAvgGain * (Period-1)) + curGain) / Period
                else
                {
                    avgGains.add((avgGains.get(j - 1) * (parms[i] - 1) + gains.get(j)) / parms[i]);
                    avgLosses.add((avgLosses.get(j - 1) * (parms[i] - 1) + losses.get(j)) / parms[i]);
                    // Same as avgGains.get(j) / avgLosses.get(j), with the division by Period
                    // cancelled out.
                    double rs = (avgGains.get(j - 1) * (parms[i] - 1) + gains.get(j)) / (avgLosses.get(j - 1) * (parms[i] - 1) + losses.get(j));
                    double rsi = (100 - (100 / (rs + 1)));
                    rsiList.add(rsi);
                    System.out.println("RSI 2 " + rsi);

                }
            }

            //make the actual xyseries
            XyDataSeries<Date, Double> seriesPlot = IxveVioBuilder.instance()
                    .newXyDataSeries(Date.class, Double.class)
                    .withSeriesName("RSI" + parms[i]).build();

            // rsiList has one entry per close, so this series lines up with dateData point for
            // point.
            seriesPlot.append(dateData, rsiList);

            seriesCollection.add(IxveVioBuilder.instance().newLineSeries().withDataSeries(seriesPlot)
                    .withStrokeStyle(indicatorColors[i], 1f).withYAxisId("yRight").build());

            //series are kept in the order of the periods
            seriesList.add(seriesPlot);
            avgGainsList.add(avgGains);
            avgLossesList.add(avgLosses);
        }


        return seriesCollection;
    }

    @Override
    public DoubleRange getRange()
    {
        // RSI always lies between 0 and 100, so the axis range is fixed.
        return new DoubleRange(0d, 100d);
    }


    @Override
    public Double[] getValuesAt(int index)
    {
        //return all RSI's at this index as a doublearray
        Double[] values = new Double[seriesList.size()];
        for (int i = 0; i < seriesList.size(); i++)
            values[i] = seriesList.get(i).getYValues().get(index);
        return values;
    }

    @Override
    public RenderableSeriesCollection dispose()
    {
        // Clearing gains and losses lets createSeries begin again at index 0 with its NaN entry.
        seriesList.clear();
        gains.clear();
        losses.clear();
        avgGainsList.clear();
        avgLossesList.clear();
        return seriesCollection;
    }

    @Override
    public void setVisible(boolean isVisible)
    {

    }

}
