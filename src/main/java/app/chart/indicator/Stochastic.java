/*
 * Computes a stochastic oscillator. Raw %K places each close between the highest high and the
 * lowest low of the last args[0] bars on a 0 to 100 scale, the K line averages raw %K over args[1]
 * bars, and the D line averages K over args[2] bars. Raw and smoothed K are kept in fields, so
 * update2 can append and revise the last bar from them; D is kept only in its series. createSeries
 * fills the lists and both series, update2 extends and refreshes them, and dispose clears the
 * lists.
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

public class Stochastic implements Indicator {

    private RenderableSeriesCollection seriesCollection;
    /**
     * Holds the K series, then the D series; update2 and getValuesAt index by that order.
     */
    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList = new ObjectArrayList<XyDataSeries<Date, Double>>();
    //随机值
    ObjectArrayList<Double> rawK = new ObjectArrayList<>();
    //平滑k
    ObjectArrayList<Double> smoothedK = new ObjectArrayList<>();

    @Override
    public Double[] getValuesAt(int i){
        Double[]yVal = new Double[seriesList.size()];
        for(int j=0;j<seriesList.size();++j){
            yVal[j]=(Double) seriesList.get(j).getYValues().get(i);
        }
        return yVal;
    }


    @Override
    public RenderableSeriesCollection dispose(){

        seriesList.clear();
        // rawK is only appended to by createSeries, so it must be empty before the next
        // createSeries call for its indices to match the bars.
        rawK.clear();
        smoothedK.clear();
        return seriesCollection;
    }

    @Override
    public RenderableSeriesCollection createSeries(ChartData chartData, double[] args, int []color) {
        //数据获取

        List<Date> dates = chartData.getDateData();
        List<Double>closePrices = chartData.getCloseData();
        List<Double>highPrices = chartData.getHighData();
        List<Double>lowPrices = chartData.getLowData();


        seriesCollection =new RenderableSeriesCollection();
        // smoothedK is replaced with a fresh list here, but rawK is not, so rawK's indices match
        // the bars only if it was empty on entry.
        smoothedK = new ObjectArrayList<>();
        ObjectArrayList<Double> slowD = new ObjectArrayList<>();

        //随机k

        for(int i=0;i<closePrices.size();i++){

            // Before index args[0]-1, the high/low window would start below zero, so those bars
            // get NaN.
            if(i<args[0]-1){
                rawK.add(Double.NaN);
            }else{
                // The end of subList is exclusive, hence i+1, so the window holds args[0] bars
                // ending at i.
                List<Double> subHighSamples = highPrices.subList((int)(i-args[0]+1),i+1);
                List<Double> subLowSamples = lowPrices.subList((int)(i-args[0]+1),i+1);
                double high = Collections.max(subHighSamples);
                double low = Collections.min(subLowSamples);

                // Example: a window high of 20, a low of 10 and a close of 15 give
                // (15-10)/(20-10)*100 = 50.
                rawK.add((closePrices.get(i)-low)/(high-low)*100);
            }
        }

        //平滑k
        for(int i=0;i<closePrices.size();i++){
            if(i<args[1]-1){
                smoothedK.add(Double.NaN);
            }else{
                smoothedK.add(MovingAverageIndicator.average(rawK,(int)(i-args[1]+1),i));
            }
        }
        //慢d
        for(int i=0;i<closePrices.size();i++){
            // D needs a full K window and then a full D window; with args[1]=3 and args[2]=3, the
            // first four bars are NaN.
            if(i<args[1]-1+(args[2]-1)){
                slowD.add(Double.NaN);
            }else{
                slowD.add(MovingAverageIndicator.average(smoothedK,(int)(i-args[2]+1),i));
            }
        }



        XyDataSeries<Date, Double> ds_k = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).withSeriesName("K").build();

        ds_k.append(dates, smoothedK);

        XyDataSeries<Date, Double> ds_d = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).withSeriesName("D").build();

        ds_d.append(dates, slowD);

        // The series order here, K then D, is what update2 and getValuesAt index by.
        seriesList.add(ds_k);
        seriesList.add(ds_d);

        seriesCollection.add(IxveVioBuilder.instance().newLineSeries()
                .withDataSeries(ds_k)
                .withStrokeStyle(color[0], 1f)
                .withYAxisId("yRight")
                .build());

        seriesCollection.add(IxveVioBuilder.instance().newLineSeries()
                .withDataSeries(ds_d)
                .withStrokeStyle(color[1], 1f)
                .withYAxisId("yRight")
                .build());


        return seriesCollection;
    }

    @Override
    public void update2(ChartData chartData, double []args) {
        List<Date> dates = chartData.getDateData();
        List<Double>closePrices = chartData.getCloseData();
        List<Double>highPrices = chartData.getHighData();
        List<Double>lowPrices = chartData.getLowData();


        //如果现有序列小于K线序列,新加入序列数据
        while(seriesList.get(0).getCount()<dates.size()){
            // The count is the index of the bar being appended. rawK and smoothedK must already
            // hold exactly i entries, so that add places the new value at index i and
            // smoothedK.get(i) reads it back.
            int i=seriesList.get(0).getCount();

            // subList throws when i-args[0]+1 is negative, so this path needs at least args[0]-1
            // earlier bars.
            List<Double> subHighSamples = highPrices.subList((int)(i-args[0]+1),i+1);
            List<Double> subLowSamples = lowPrices.subList((int)(i-args[0]+1),i+1);
            double high = Collections.max(subHighSamples);
            double low = Collections.min(subLowSamples);

            //随机k
            rawK.add((closePrices.get(i)-low)/(high-low)*100);

            //平滑k
            smoothedK.add(MovingAverageIndicator.average(rawK,(int)(i-args[1]+1),i));

            seriesList.get(0).append(dates.get(i), (smoothedK.get(i)));//k
            // D is not stored in a list; it is averaged from smoothedK whenever it is needed.
            seriesList.get(1).append(dates.get(i), (MovingAverageIndicator.average(smoothedK,(int)(i-args[2]+1),i)));//d
        }
        //更新最新的值
        int i=seriesList.get(0).getCount()-1;

        // Recomputes the last bar in the same order as above, raw K, then smoothed K, then D, so
        // each step uses the value refreshed just before it.
        List<Double> subHighSamples = highPrices.subList((int)(i-args[0]+1),i+1);
        List<Double> subLowSamples = lowPrices.subList((int)(i-args[0]+1),i+1);
        double high = Collections.max(subHighSamples);
        double low = Collections.min(subLowSamples);

        rawK.set(i,(closePrices.get(i)-low)/(high-low)*100);

        //平滑k
        smoothedK.set(i,MovingAverageIndicator.average(rawK,(int)(i-args[1]+1),i));

        seriesList.get(0).updateYAt(i, smoothedK.get(i));

        // This D value comes from smoothedK after the set above, so it reflects the refreshed
        // latest K.
        seriesList.get(1).updateYAt(i,MovingAverageIndicator.average(smoothedK,(int)(i-args[2]+1),i));

    }

    @Override
    public DoubleRange getRange() {
        return null;
    }

    @Override
    public void setVisible(boolean visible) {

    }
}
