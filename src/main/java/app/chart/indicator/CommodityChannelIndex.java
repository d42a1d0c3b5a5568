/*
 * Computes a commodity channel index line. Each bar's typical price is the mean of high, low and
 * close, and its CCI is the gap between that price and its args[0]-bar average, divided by 0.015
 * times the mean absolute deviation. The typical prices, averages and deviations are kept in
 * fields, so update2 can extend and revise them bar by bar instead of recomputing everything.
 * createSeries fills those lists and the single series, update2 appends new bars and recomputes
 * the last one, and dispose clears all the lists.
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

public class CommodityChannelIndex implements Indicator {


    private RenderableSeriesCollection seriesCollection;
    private ObjectArrayList<XyDataSeries<Date, Double>> seriesList = new ObjectArrayList<XyDataSeries<Date, Double>>();

    /**
     * Parallel lists indexed by bar. createSeries fills them with add and does not clear them
     * first, so they line up with the series only if they are empty when it runs; dispose empties
     * them.
     */
    ObjectArrayList<Double> typicalPrices = new ObjectArrayList<>();
    ObjectArrayList<Double> typicalAverage = new ObjectArrayList<>();
    ObjectArrayList<Double> meanDeviation = new ObjectArrayList<>();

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
        typicalPrices.clear();
        typicalAverage.clear();
        meanDeviation.clear();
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
        ObjectArrayList<Double> commodityChannelIndex = new ObjectArrayList<>();
        for(int i=0;i<closePrices.size();i++){
            // Typical price: high 15, low 9 and close 12 give (15+9+12)/3 = 12.
            typicalPrices.add((highPrices.get(i)+lowPrices.get(i)+closePrices.get(i))/3);
        }
        //获取典型价格的移动平均
        for(int i=0;i<closePrices.size();i++){
            // Bars before index args[0]-1 lack a full window and get NaN; with args[0]=20 that
            // covers indices 0 to 18.
            if(i<args[0]-1){
                typicalAverage.add(Double.NaN);
            }else{
                typicalAverage.add(MovingAverageIndicator.average(typicalPrices,(int)(i-args[0]+1),i));
            }
        }
        //计算平均偏差

        for(int i=0;i<closePrices.size();i++){
            if(i<args[0]-1){
                meanDeviation.add(Double.NaN);
            }else{
                // Passes the window start and the current index; the deviation is measured from
                // the average at the current index.
                meanDeviation.add(meanAbsDeviation(typicalPrices,typicalAverage,(int)(i-args[0]+1),i));
            }
        }
        //计算CCI
        for(int i=0;i<closePrices.size();i++){
            if(i<args[0]-1){
                commodityChannelIndex.add(Double.NaN);
            }else{
                // Example with args[0]=3: typical prices 10, 12 and 14 give an average of 12 and a
                // mean deviation of 4/3, so the CCI at the last bar is 2/(0.015*4/3) = 100.
                commodityChannelIndex.add((typicalPrices.get(i)-typicalAverage.get(i))/(0.015*meanDeviation.get(i)));
            }
        }

        XyDataSeries<Date, Double> ds_cci = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).withSeriesName("CCI").build();

        ds_cci.append(dates, commodityChannelIndex);


        seriesCollection.add(IxveVioBuilder.instance().newLineSeries()
                .withDataSeries(ds_cci)
                .withStrokeStyle(color[0], 1f)
                .withYAxisId("yRight")
                .build());

        seriesList.add(ds_cci);


        return seriesCollection;
    }

    /**
     * 平均绝对偏差计算
     * @param typicalPrice 典型价格
     * @param typicalAverage 典型价格的移动平均
     * @return 平均偏差
     */
    public static Double meanAbsDeviation(List<Double> typicalPrice,List<Double>typicalAverage,int end,int period){
        // end is the first index of the window and period the last, both inclusive. Every term is
        // measured against typicalAverage at period, not against each bar's own average.
        double sum = 0;

        for (int i = end;i <= period; i++) {
            sum += Math.abs(typicalPrice.get(i) - typicalAverage.get(period));
        }

        // Divides by the number of terms, period-end+1; prices 10, 12 and 14 around 12 give 4/3.
        return sum/(period-end+1);
    }

    @Override
    public void update2(ChartData chartData, double []args) {


        List<Date> dates = chartData.getDateData();
        List<Double>closePrices = chartData.getCloseData();
        List<Double>highPrices = chartData.getHighData();
        List<Double>lowPrices = chartData.getLowData();


        //如果现有序列小于K线序列,新加入序列数据
        while(seriesList.get(0).getCount()<dates.size()){
            // The current series count is the index of the bar being added. Each parallel list
            // gets its entry at that same index, and average and meanAbsDeviation read the entry
            // just added.
            int i=seriesList.get(0).getCount();
            typicalPrices.add((highPrices.get(i)+lowPrices.get(i)+closePrices.get(i))/3);
            typicalAverage.add(MovingAverageIndicator.average(typicalPrices,(int)(i-args[0]+1),i));
            meanDeviation.add(meanAbsDeviation(typicalPrices,typicalAverage,(int)(i-args[0]+1),i));
            seriesList.get(0).append(dates.get(i), (typicalPrices.get(i)-typicalAverage.get(i))/(0.015*meanDeviation.get(i)));//cci
        }
        //更新最新的值
        int i=seriesList.get(0).getCount()-1;

        // Recomputes the last bar in place and in dependency order: typical price first, then its
        // average, then the deviation that uses that average, then the CCI value.
        typicalPrices.set(i,(highPrices.get(i)+lowPrices.get(i)+closePrices.get(i))/3);
        typicalAverage.set(i,MovingAverageIndicator.average(typicalPrices,(int)(i-args[0]+1),i));
        meanDeviation.set(i,meanAbsDeviation(typicalPrices,typicalAverage,(int)(i-args[0]+1),i));


        seriesList.get(0).updateYAt(i, (typicalPrices.get(i)-typicalAverage.get(i))/(0.015*meanDeviation.get(i)));

    }

    @Override
    public DoubleRange getRange() {
        return null;
    }
    @Override
    public void setVisible(boolean visible) {
    }

}
