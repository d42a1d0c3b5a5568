/*
 * Computes the Parabolic SAR from high and low prices and plots it as dots. The starting
 * acceleration factor, its step and its cap come from periods[0], periods[1] and periods[2]. For
 * each plotted point it stores that bar's trend direction, acceleration factor and extreme point
 * in parallel lists, so update2 can resume from the last bar instead of starting over.
 * createSeries must run first and needs at least one bar; update2 only appends new bars and
 * extends those lists in step with the series.
 */
package app.chart.indicator;

import app.chat.ObjectArrayList;
import com.lannevio.chart.library.chartview.ChartData;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.pointmarkers.EllipsePointMarker;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import java.util.Date;
import java.util.List;

/**
 * SAR（Parabolic SAR）
 */
public class ParabolicSarIndicator implements Indicator {

    private RenderableSeriesCollection collection;
    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList = new ObjectArrayList<>();
    /**
     * These three lists hold one entry per plotted point, index-aligned with the PSAR series.
     * update2 reads the last entry of each, so they must stay the same length as the series.
     */
    private ObjectArrayList<Integer> trendDirections = new ObjectArrayList<>();
    private ObjectArrayList<Double> accelerationFactors = new ObjectArrayList<>();

    private ObjectArrayList<Double> extremePoints = new ObjectArrayList<>();

    public ParabolicSarIndicator() {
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
        trendDirections.clear();
        accelerationFactors.clear();
        extremePoints.clear();
        return collection;
    }

    @Override
    public RenderableSeriesCollection createSeries(ChartData chartData, double[] periods, int[] strokeColors) {
        double acceleration = periods[0];
        double accelerationStep = periods[1];
        double maxAcceleration = periods[2];

        final List<Date> dateData = chartData.getDateData();
        final List<Double> highData = chartData.getHighData();
        final List<Double> lowData = chartData.getLowData();

        collection = new RenderableSeriesCollection();
        ObjectArrayList<Double> psarList = new ObjectArrayList();

        // The first bar starts an uptrend, with the stop at its low and the extreme point at its
        // high. Its state is recorded before the loop so that index 0 of every list lines up.
        double psar = lowData.get(0);
        double extremePoint = highData.get(0);

        psarList.add(psar);
        trendDirections.add(1);
        accelerationFactors.add(acceleration);
        extremePoints.add(extremePoint);

        int trendDirection = 1;
        for (int i = 1; i < highData.size(); i++) {
            // The stop moves toward the extreme point by the acceleration factor times the gap
            // between them. In an uptrend, a stop above the current low is set to the extreme
            // point; in a downtrend, a stop below the current high is set to the extreme point.
            double temp = (extremePoint - psar) * acceleration;

            if (trendDirection > 0) {
                psar += temp;

                if (psar > lowData.get(i)) psar = extremePoint;
            } else {
                psar += temp;

                if (psar < highData.get(i)) psar = extremePoint;
            }

            // determine the trend
            int newTrendDirection;

            // A stop below the high gives an uptrend; otherwise a stop above the low gives a
            // downtrend; otherwise the previous direction is kept.
            if (psar < highData.get(i)) newTrendDirection = 1;
            else if (psar > lowData.get(i)) newTrendDirection = -1;
            else newTrendDirection = trendDirection;

            double newExtremePoint;

            // new extreme point
            if ((newTrendDirection > 0) && (highData.get(i) > extremePoint)) {
                newExtremePoint = highData.get(i);
            } else if ((newTrendDirection < 0) && (lowData.get(i) < extremePoint)) {
                newExtremePoint = lowData.get(i);
            } else newExtremePoint = extremePoint;

            // acceleration calculate
            if (trendDirection != newTrendDirection) acceleration = accelerationStep;
            else if ((newTrendDirection > 0) && (newExtremePoint > extremePoint) || (newTrendDirection < 0) && (newExtremePoint < extremePoint))
                acceleration = Math.min(maxAcceleration, acceleration + accelerationStep);

            // The stop, direction, factor and extreme point for bar i are stored together so the
            // lists stay aligned with the series.
            psarList.add(psar);
            trendDirections.add(newTrendDirection);
            accelerationFactors.add(acceleration);
            extremePoints.add(newExtremePoint);

            trendDirection = newTrendDirection;
            extremePoint = newExtremePoint;
        }

        XyDataSeries<Date, Double> dataSeries = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class)
                .withSeriesName("PSAR").build();
        dataSeries.append(dateData, psarList);

        seriesList.add(dataSeries);

        final IPointMarker pointMarker = IxveVioBuilder.instance()
                .newPointMarker(new EllipsePointMarker())
                .withSize(3, 3)
                .withFill(strokeColors[0])
                .withStroke(strokeColors[0], 0.1f)
                .build();

        final IRenderableSeries psarSeries = IxveVioBuilder.instance().newScatterSeries()
                .withDataSeries(dataSeries)
                .withPointMarker(pointMarker)
                .withYAxisId("yRight")
                .build();

        collection.add(psarSeries);

        return collection;
    }

    @Override
    public void update2(ChartData chartData, double[] periods) {
        final List<Date> dateData = chartData.getDateData();
        final List<Double> highData = chartData.getHighData();
        final List<Double> lowData = chartData.getLowData();

        double accelerationStep = periods[1];
        double maxAcceleration = periods[2];
        // Starts from the state of the last stored bar. periods[0] is not read here because the
        // current factor comes from accelerationFactors.
        int trendDirection = trendDirections.get(seriesList.get(0).getCount() - 1);
        double psar = seriesList.get(0).getYValues().get(seriesList.get(0).getCount() - 1);
        double extremePoint = extremePoints.get(seriesList.get(0).getCount() - 1);
        double acceleration = accelerationFactors.get(seriesList.get(0).getCount() - 1);

        // Each missing bar goes through the same steps as the loop in createSeries, with count as
        // the bar index.
        while (seriesList.get(0).getCount() < dateData.size()) {
            double temp = (extremePoint - psar) * acceleration;
            int count = seriesList.get(0).getCount();

            if (trendDirection > 0) {
                psar += temp;

                if (psar > lowData.get(count)) psar = extremePoint;
            } else {
                psar += temp;

                if (psar < highData.get(count)) psar = extremePoint;
            }

            // determine the trend
            int newTrendDirection;

            if (psar < highData.get(count)) newTrendDirection = 1;
            else if (psar > lowData.get(count)) newTrendDirection = -1;
            else newTrendDirection = trendDirection;

            double newExtremePoint;

            // new extreme point
            if ((newTrendDirection > 0) && (highData.get(count) > extremePoint)) {
                newExtremePoint = highData.get(count);
            } else if ((newTrendDirection < 0) && (lowData.get(count) < extremePoint)) {
                newExtremePoint = lowData.get(count);
            } else newExtremePoint = extremePoint;

            // acceleration calculate
            if (trendDirection != newTrendDirection) acceleration = accelerationStep;
            else if ((newTrendDirection > 0) && (newExtremePoint > extremePoint) || (newTrendDirection < 0) && (newExtremePoint < extremePoint))
                acceleration = Math.min(maxAcceleration, acceleration + accelerationStep);

            // The point and its state are appended together so the next call resumes from this
            // bar.
            seriesList.get(0).append(dateData.get(count), psar);
            trendDirections.add(newTrendDirection);
            accelerationFactors.add(acceleration);
            extremePoints.add(newExtremePoint);

            trendDirection = newTrendDirection;
            extremePoint = newExtremePoint;
        }

        // psar holds the value of the last appended bar, or the stored last value when nothing was
        // appended, and this writes it at the final index.
        seriesList.get(0).updateYAt(seriesList.get(0).getCount() - 1, psar);
    }

    @Override
    public DoubleRange getRange() {
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
    }
}
