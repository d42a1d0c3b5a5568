/*
 * Draws Bollinger bands. For each close it takes the mean and sample standard deviation of the
 * last args[0] closes, then sets the upper and lower lines args[1] deviations from the mean.
 * createSeries builds the three line series in one pass and keeps their data series in seriesList
 * in up, mid, low order. update2 then appends points for new bars and recomputes the newest point,
 * and getValuesAt reads back one value per series. Both depend on createSeries having filled
 * seriesList; dispose empties it and hands back the collection.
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

public class BollingerBands implements Indicator {

    private RenderableSeriesCollection seriesCollection;
    /**
     * Holds the data series in the order up, mid, low; every index-based read and update in this
     * class depends on that order.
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
     *释放对象指针
     */
    @Override
    public RenderableSeriesCollection dispose(){

        // Only the local list is emptied; the collection is returned so the caller can take the
        // drawn series off the chart. After this, update2 has no series to read from.
        seriesList.clear();
        return seriesCollection;
    }


    @Override
    public RenderableSeriesCollection createSeries(ChartData chartData,double[] args,int []color) {
        //数据获取

        List<Date> dates = chartData.getDateData();
        List<Double>closePrices = chartData.getCloseData();

        seriesCollection =new RenderableSeriesCollection();

        ObjectArrayList<Double> sma = new ObjectArrayList<>();
        ObjectArrayList<Double> up = new ObjectArrayList<>();
        ObjectArrayList<Double> down = new ObjectArrayList<>();

        //计算n日均值及上下轨
        for (int i = 0; i < closePrices.size(); i++) {
            // args[0] is the window length and args[1] the band width in deviations. With
            // args[0]=20, i=5 gives start -14, so meanAndStdDev returns NaN for both values and
            // the first 19 points stay NaN.
            double[] meanStdDev = meanAndStdDev(closePrices,(int)(i-args[0]+1),i);

            sma.add(meanStdDev[0]);
            // Double.compare treats NaN as equal to NaN, unlike ==, so this branch catches the
            // warm-up points and keeps both bands NaN there.
            if(Double.compare(meanStdDev[0],Double.NaN)==0){
                up.add(Double.NaN);
                down.add(Double.NaN);
            }
            else {
                up.add(meanStdDev[0]+meanStdDev[1]*args[1]);
                down.add(meanStdDev[0]-meanStdDev[1]*args[1]);
            }
        }

        XyDataSeries<Date, Double> ds_up = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).withSeriesName("UP").build();
        XyDataSeries<Date, Double> ds_sma = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).withSeriesName("MID").build();
        XyDataSeries<Date, Double> ds_down = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).withSeriesName("LOW").build();


        // Each list has one entry per close, so dates and values line up by index.
        ds_up.append(dates, up);
        ds_sma.append(dates, sma);
        ds_down.append(dates, down);



        // color must hold at least three entries: the upper, middle and lower line colors, in that
        // order.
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

        // Added in the same order as the drawn lines, which update2 and getValuesAt index by.
        seriesList.add(ds_up);
        seriesList.add(ds_sma);
        seriesList.add(ds_down);


        return seriesCollection;
    }

    @Override
    public void update2(ChartData chartData,double []args){
        List<Date> dates = chartData.getDateData();
        List<Double>closePrices = chartData.getCloseData();

        //如果现有序列小于K线序列,新加入序列数据
        while(seriesList.get(0).getCount()<dates.size()){
            // The series count is the index of the next bar to add, so the loop runs until every
            // date has a point. NaN inputs stay NaN through the arithmetic, so no separate warm-up
            // check is needed here.
            int i=seriesList.get(0).getCount();
            double []ema_ma = meanAndStdDev(closePrices,(int)(i-args[0]+1),i);
            seriesList.get(0).append(dates.get(i), (ema_ma[0]+ema_ma[1]*args[1]));//up
            seriesList.get(1).append(dates.get(i), (ema_ma[0]));//mid
            seriesList.get(2).append(dates.get(i), (ema_ma[0]-ema_ma[1]*args[1]));//down
        }
        //更新最新的值

        double []ema_ma = meanAndStdDev(closePrices,(int)(closePrices.size()-args[0]),closePrices.size()-1);

        // Overwrites the last index with a fresh calculation, so a changed latest close shows up
        // even when no bar was added. The window here starts at closePrices.size()-args[0].
        seriesList.get(0).updateYAt(closePrices.size()-1, (ema_ma[0]+ema_ma[1]*args[1]));
        seriesList.get(1).updateYAt(closePrices.size()-1, ema_ma[0]);
        seriesList.get(2).updateYAt(closePrices.size()-1, (ema_ma[0]-ema_ma[1]*args[1]));

    }


    /**
     * 布林线计算公式
     * @param values 数据
     */
    public static double[] meanAndStdDev(List<Double> values,int start,int end){
        double sum = 0;
        double sumSqrs = 0;
        double mean = Double.NaN;
        double stdDev = Double.NaN;
        // num is computed before the guard; any negative start returns NaN for both the mean and
        // the deviation.
        int num = end-(start<0?0:start)+1;
        if(end<0||start>end||start<0){
            return new double[]{mean,stdDev};
        }
        for(int i=start;i<=end;i++){
            sum += (i>=0)?values.get(i):0;
        }
        // Example: values 1, 2, 3 with start 0 and end 2 give a sum of 6 and a mean of 2.
        mean = sum/num;
        for(int i=start;i<=end;i++){
            sumSqrs += (start>=0)?Math.pow(values.get(i)-mean, 2):0;
        }
        // Divides by num-1, the sample form. Squared deviations 1, 0 and 1 sum to 2, and 2 over 2
        // gives a deviation of 1, so with args[1]=2 the bands are 4 and 0.
        stdDev = Math.sqrt(sumSqrs/(num-1));
        return new double[]{mean,stdDev};
    }

    @Override
    public DoubleRange getRange() {
        return null;
    }
    @Override
    public void setVisible(boolean visible) {

    }
}
