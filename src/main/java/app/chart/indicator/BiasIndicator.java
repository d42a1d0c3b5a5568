/*
 * Computes the bias rate, the percent gap of each close from its moving average, for every entry
 * of periods, with one line series per period on the right y axis. createSeries builds all the
 * lines from the closes. update2 appends the bars the first line lacks to every line, then
 * recomputes the latest bar of each line with the same window. seriesList holds the lines in
 * periods order, so update2 must get the same periods, in the same order, as createSeries.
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
 * Bias Rate (BIAS) indicator.
 * One line per entry of periods.
 */
public class BiasIndicator implements Indicator {
    private RenderableSeriesCollection renderables;
    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList = new ObjectArrayList<>();
    @Override
    public DoubleRange getRange() {
        return null;
    }
    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public Double[] getValuesAt(int index) {
        Double[] values = new Double[seriesList.size()];
        for (int i = 0; i < seriesList.size(); i++) {
            values[i] = (Double) seriesList.get(i).getYValues().get(index);
        }
        return values;
    }

    @Override
    public RenderableSeriesCollection dispose() {
        seriesList.clear();
        return renderables;
    }

    @Override
    public RenderableSeriesCollection createSeries(ChartData chartData, double[] periods, int[] colors) {
        List<Date> dateData = chartData.getDateData();
        List<Double> closeData = chartData.getCloseData();

        renderables = new RenderableSeriesCollection();
        double tempValue;
        for (int j = 0; j < periods.length; j++) {
            ObjectArrayList<Double> BIAS = new ObjectArrayList<>();
            for (int i = 0; i < closeData.size(); i++) {
                // The window ends at bar i and spans periods[j] bars; for example, period 6 at bar
                // 10 covers bars 5 to 10. BIAS is (close - MA) / MA * 100, so a close of 105 over
                // an MA of 100 gives 5. A zero MA gives an infinite or NaN value, not an
                // exception.
                tempValue = MovingAverageIndicator.average(closeData, (int) (i  - periods[j]+ 1), i);
                double tempBias =  (closeData.get(i) - tempValue) / tempValue * 100;
                BIAS.add(tempBias);
            }
            XyDataSeries<Date, Double> series = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class)
                    .withSeriesName("BIAS" + periods[j])
                    .build();
            series.append(dateData, BIAS);
            // colors needs one entry per period.
            renderables.add(IxveVioBuilder.instance()
                    .newLineSeries()
                    .withDataSeries(series)
                    .withStrokeStyle(colors[j], 1f)
                    .withYAxisId("yRight")
                    .build()
            );
            seriesList.add(series);
        }
        return renderables;
    }

    @Override
    public void update2(ChartData chartData, double[] periods) {
        /// 获取XY数据，便于之后直接计算
        List<Date> dateData = chartData.getDateData();
        List<Double> closeData = chartData.getCloseData();
        double ma;
        /// 更新seriesList的数据
        while (seriesList.get(0).getCount() < dateData.size()) {
            int index = seriesList.get(0).getCount();
            for (int j = 0; j < periods.length; j++) {
                ma = MovingAverageIndicator.average(closeData, (int) (index - periods[j] + 1), index);
                seriesList.get(j).append(dateData.get(index), (closeData.get(index) - ma) / ma * 100);
            }
        }
        /// 更新seriesList的最后一天
        for (int j = 0; j < periods.length; j++) {
            // The window from size - periods[j] to size-1 is the same one the append loop uses for
            // the last bar.
            ma = MovingAverageIndicator.average(closeData, (int) (closeData.size() - periods[j]), closeData.size() -1);
            seriesList.get(j).updateYAt(closeData.size()-1, (closeData.get(closeData.size() - 1) - ma) / ma * 100);
        }
    }
}
