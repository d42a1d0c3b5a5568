/*
 * Computes the Average True Range of a ChartData's bars and keeps it as one line series on the
 * right y axis. createSeries fills trueRanges with a true range per bar, then builds the ATR: NaN
 * before a full period, a mean of the early true ranges at bar period-1, and Wilder smoothing
 * after that. update2 applies the same rules through atrAt to append new bars and redo the last
 * one, so trueRanges and the series must stay index-aligned. dispose clears both lists before a
 * new createSeries.
 */
package app.chart.indicator;

import com.lannevio.chart.library.chartview.ChartData;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import app.chat.ObjectArrayList;

import java.util.Date;
import java.util.List;

/**
 * Average True Range (ATR) indicator.
 * Period: periods[0].
 */
public class AtrIndicator implements Indicator {
    private RenderableSeriesCollection renderables;
    /// 添加需要存储的的两个属性，最新技术指标的线的列表而外，还有这个TR的ArrayList
    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList = new ObjectArrayList<>();
    /**
     * Holds one TR per bar, at the bar's index. createSeries only appends to it, so it must start
     * empty, as dispose leaves it.
     */
    private ObjectArrayList<Double> trueRanges = new ObjectArrayList<>();
    @Override
    public void setVisible(boolean visible) {
    }
    @Override
    public DoubleRange getRange() {
        return null;
    }

    @Override
    public Double[] getValuesAt(int index) {
        // Returns one value per stored line at bar index; here that is only the ATR, which is NaN
        // before the first full period.
        Double[] values = new Double[seriesList.size()];
        for (int i = 0; i < seriesList.size(); i++) {
            values[i] = (Double) seriesList.get(i).getYValues().get(index);
        }
        return values;
    }

    @Override
    public RenderableSeriesCollection dispose() {
        seriesList.clear();
        trueRanges.clear();
        return renderables;
    }

    @Override
    public RenderableSeriesCollection createSeries(ChartData chartData, double[] periods, int[] colors) {
        List<Date> dateData = chartData.getDateData();
        List<Double> closeData = chartData.getCloseData();
        List<Double> highData = chartData.getHighData();
        List<Double> lowData = chartData.getLowData();

        renderables = new RenderableSeriesCollection();
        double tempValueTr = 0;
        double tempValueAtr;
        ObjectArrayList<Double> atr = new ObjectArrayList<>();


        for (int i = 0; i < closeData.size(); i++) {
            // True range is the largest of high-low and the two gaps from the previous close. For
            // example, high 10, low 8 and previous close 11 give 2, 1 and 3, so the TR is 3. The
            // first bar has no previous close, so b and c are 0 and its TR is high-low.
            double a = (highData.get(i) - lowData.get(i));
            double b = i == 0 ? 0 : Math.abs(highData.get(i) - closeData.get(i - 1));
            double c = i == 0 ? 0 : Math.abs(lowData.get(i) - closeData.get(i - 1));
            if (a > b) {
                if (a > c) {
                    tempValueTr = a;
                } else {
                    tempValueTr = c;
                }
            } else {
                if (b > c) {
                    tempValueTr = b;
                } else {
                    tempValueTr = c;
                }
            }
            trueRanges.add(tempValueTr);
        }

        for (int i = 0; i < closeData.size(); i++) {
            // With period 14, bars 0 to 12 get NaN and bar 13 gets the first mean.
            if (i < periods[0] - 1) {
                atr.add(Double.NaN);
            } else if (i == periods[0] - 1) {
                tempValueAtr = MovingAverageIndicator.average(trueRanges, 0,  (int) (periods[0] - 1));
                atr.add(tempValueAtr);
            } else {
                // Wilder smoothing: with period 14, previous ATR 2.0 and TR 3.4, the result is
                // (2.0*13 + 3.4)/14 = 2.1.
                tempValueAtr = (atr.get(i - 1) * (periods[0] - 1) + trueRanges.get(i)) / periods[0];
                atr.add(tempValueAtr);
            }
        }
        XyDataSeries<Date, Double> seriesAtr = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class)
                .withSeriesName("ATR")
                .build();
        seriesAtr.append(dateData, atr);
        // The line is drawn with colors[0] on axis yRight, so colors needs at least one entry.
        renderables.add(IxveVioBuilder.instance()
                .newLineSeries()
                .withDataSeries(seriesAtr)
                .withStrokeStyle(colors[0], 1f)
                .withYAxisId("yRight")
                .build()
        );
        seriesList.add(seriesAtr);
        return renderables;
    }

    @Override
    public void update2(ChartData chartData, double[] periods) {
        /// 获取XY数据，便于之后直接计算
        List<Date> dateData = chartData.getDateData();
        List<Double> closeData = chartData.getCloseData();
        List<Double> highData = chartData.getHighData();
        List<Double> lowData = chartData.getLowData();
        List<Double> yValsLast = seriesList.get(0).getYValues();
        /// 更新seriesList和trueRange
        while (seriesList.get(0).getCount() < dateData.size()) {
            int index = seriesList.get(0).getCount();
            double a = highData.get(index) - lowData.get(index);
            double b = Math.abs(highData.get(index) - closeData.get(index - 1));
            double c = Math.abs(lowData.get(index) - closeData.get(index - 1));
            if (a > b) {
                if (a > c) {
                    trueRanges.add(a);
                } else {
                    trueRanges.add(c);
                }
            } else {
                if (b > c) {
                    trueRanges.add(b);
                } else {
                    trueRanges.add(c);
                }
            }
            seriesList.get(0).append(dateData.get(index), atrAt(index, periods[0], yValsLast.get(index - 1)));
        }
        // The last bar is recomputed after the append loop so that changes to its high, low or
        // close since the last call reach both trueRanges and the plotted ATR.
        int last = seriesList.get(0).getCount() - 1;
        double a = highData.get(last) - lowData.get(last);
        double b = Math.abs(highData.get(last) - closeData.get(last - 1));
        double c = Math.abs(lowData.get(last) - closeData.get(last - 1));
        if (a > b) {
            if (a > c) {
                trueRanges.set(closeData.size() - 1, a);
            } else {
                trueRanges.set(closeData.size() - 1, c);
            }
        } else {
            if (b > c) {
                trueRanges.set(closeData.size() - 1, b);
            } else {
                trueRanges.set(closeData.size() - 1, c);
            }
        }
        seriesList.get(0).updateYAt(last, atrAt(last, periods[0], yValsLast.get(last - 1)));
    }

    /**
     * The ATR at bar i as createSeries computes it: NaN before a full period, the plain mean of
     * the first period TRs, then Wilder's smoothing of prev.
     */
    private double atrAt(int i, double period, double prev) {
        if (i < period - 1) return Double.NaN;
        if (i == period - 1) return MovingAverageIndicator.average(trueRanges, 0, i);
        return (prev * (period - 1) + trueRanges.get(i)) / period;
    }
}
