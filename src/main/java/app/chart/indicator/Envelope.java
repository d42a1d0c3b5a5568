/*
 * Draws a moving-average envelope. The middle line is the args[0]-bar simple average of closes
 * from MovingAverageIndicator.average, and the upper and lower lines sit a fixed fraction args[1]
 * of that average above and below it. createSeries builds all three series and keeps them in
 * seriesList in up, mid, low order. update2 appends points for new bars and recomputes the newest
 * one, and getValuesAt returns one value per series. update2 and getValuesAt depend on seriesList
 * having been filled by createSeries.
 */
package app.chart.indicator;

import app.chat.ObjectArrayList;
import com.lannevio.chart.library.chartview.ChartData;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import java.util.Date;
import java.util.List;

public class Envelope implements Indicator {

    private RenderableSeriesCollection seriesCollection;
    /**
     * Holds the data series in the order up, mid, low, which update2 and getValuesAt index by.
     */
    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList= new ObjectArrayList<XyDataSeries<Date, Double>>();

    @Override
    public Double[] getValuesAt(int i){
        Double[]yVal = new Double[seriesList.size()];
        for(int j=0;j<seriesList.size();++j){
            yVal[j]=(Double) seriesList.get(j).getYValues().get(i);
        }
        return yVal;
    }


    /**
     * 释放对象指针
     */
    @Override
    public RenderableSeriesCollection dispose(){
        // Only the local list is emptied; the returned collection lets the caller take the drawn
        // lines off the chart, and update2 cannot run afterwards.
        seriesList.clear();
        return seriesCollection;
    }

    @Override
    public RenderableSeriesCollection createSeries(ChartData chartData,double[] args,int []color) {
        //数据获取

        List<Date> dates = chartData.getDateData();
        List<Double>closePrices = chartData.getCloseData();

        seriesCollection =new RenderableSeriesCollection();

        //包络线
        ObjectArrayList<Double> sma = new ObjectArrayList<Double>();
        ObjectArrayList<Double> up = new ObjectArrayList<Double>();
        ObjectArrayList<Double> down = new ObjectArrayList<Double>();

        //计算n日简单移动平均及上下轨
        for (int i = 0; i < closePrices.size(); i++) {

            // The window covers indices i-args[0]+1 to i, so its start is negative for the first
            // args[0]-1 bars.
            double ma = MovingAverageIndicator.average(closePrices,(int)(i-args[0]+1),i);
            sma.add(ma);
            // When the average is NaN, both bands are set to NaN as well; Double.compare is used
            // because NaN never equals itself under ==.
            if(Double.compare(ma,Double.NaN)==0){
                up.add(Double.NaN);
                down.add(Double.NaN);
            }
            else {
                // The band is a percentage offset: with ma=100 and args[1]=0.05, the upper line is
                // 105 and the lower line is 95.
                up.add(ma + ma * args[1]);
                down.add(ma - ma * args[1]);
            }
        }

        XyDataSeries<Date, Double> ds_up = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).withSeriesName("UP").build();
        XyDataSeries<Date, Double> ds_sma = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).withSeriesName("MID").build();
        XyDataSeries<Date, Double> ds_down = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).withSeriesName("LOW").build();


        ds_up.append(dates, up);
        ds_sma.append(dates, sma);
        ds_down.append(dates, down);



        // color needs at least three entries: upper, middle and lower, in that order.
        seriesCollection.add(IxveVioBuilder.instance().newLineSeries()
                .withDataSeries(ds_up)
                .withStrokeStyle(color[0], 1f)
                .withYAxisId("yRight")
                .build());

        seriesCollection.add(IxveVioBuilder.instance().newLineSeries()
                .withDataSeries(ds_sma)
                .withStrokeStyle(color[1], 1f)
                .withYAxisId("yRight")
                .build());

        seriesCollection.add(IxveVioBuilder.instance().newLineSeries()
                .withDataSeries(ds_down)
                .withStrokeStyle(color[2], 1f)
                .withYAxisId("yRight")
                .build());

        seriesList.add(ds_up);
        seriesList.add(ds_sma);
        seriesList.add(ds_down);


        return seriesCollection;
    }

    @Override
    public void update2(ChartData chartData,double []args) {
        List<Date> dates = chartData.getDateData();
        List<Double>closePrices = chartData.getCloseData();

        //如果现有序列小于K线序列,新加入序列数据
        while(seriesList.get(0).getCount()<dates.size()){
            // The series count is the index of the bar being appended, so points stay aligned with
            // dates.get(i).
            int i=seriesList.get(0).getCount();
            double ma = MovingAverageIndicator.average(closePrices,(int)(i-args[0]+1),i);
            seriesList.get(0).append(dates.get(i), (ma+ma*args[1]));//up
            seriesList.get(1).append(dates.get(i), (ma));//mid
            seriesList.get(2).append(dates.get(i), (ma-ma*args[1]));//down
        }
        //更新最新的值

        double ma =MovingAverageIndicator.average(closePrices,(int)(closePrices.size()-args[0]),closePrices.size()-1);
        // Overwrites the last point, so a changed latest close is reflected even when no bar was
        // appended; this window starts at closePrices.size()-args[0].
        seriesList.get(0).updateYAt(closePrices.size()-1, (ma+ma*args[1]));
        seriesList.get(1).updateYAt(closePrices.size()-1, ma);
        seriesList.get(2).updateYAt(closePrices.size()-1, (ma-ma*args[1]));

    }

    @Override
    public DoubleRange getRange() {
        return null;
    }
    @Override
    public void setVisible(boolean visible) {

    }
}
