/*
 * Defines the common contract of chart indicators: createSeries builds the lines, update2 extends
 * and refreshes them, getValuesAt reads one value per line, and dispose drops their state.
 */
package app.chart.indicator;

import com.lannevio.chart.library.chartview.ChartData;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.data.model.DoubleRange;

public interface Indicator {
    int DEFAULT_PERIOD = 2;
    RenderableSeriesCollection createSeries(ChartData chartData, double[] periods, int[] colors);
    void update2(ChartData chartData, double[] periods);
    Double[] getValuesAt(int index);
    DoubleRange getRange();
    void setVisible(boolean visible);
    RenderableSeriesCollection dispose();
}
