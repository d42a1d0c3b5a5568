/*
 * Binds each ListedItem into one row of a trader listing. The row holds a small line chart built
 * from the item's chart point strings, name and company, several formatted statistics, a circular
 * avatar loaded through Glide, and a follow button. The button's enabled state and label depend on
 * the item's follow flag and the current App login state. On every bind, flags on App decide
 * whether three statistic columns and the follow button are visible. Taps on the follow button
 * reach the adapter's child-click listener.
 */
package net.lannevio.copymaster.adapter.listed

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import i.i.b.a.i.b.f_2
import i.i.b.a.o.k_2
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.ListedItem
import net.lannevio.copymaster.util2.ChartUtils
import net.lannevio.marketmaster.appdemo.mt4.R

class ListedAdapter : BaseQuickAdapter<ListedItem, BaseViewHolder>(R.layout.item_listed,ArrayList()){
    /**
     * This is built once on first use and shared by all rows; the default profile image covers
     * both loading and failure.
     */
    private val options by lazy {
        RequestOptions.circleCropTransform()
            .placeholder(R.drawable.default_profile)
            .error(R.drawable.default_profile)
    }
    override fun convert(helper: BaseViewHolder, item: ListedItem) {
        var chart=helper.getView<LineChart>(R.id.item_listed_chart)

        val initChartInfo=ArrayList<Float>()
        // Each string is parsed with ToastUtils.parseFloat. A null chartPoint leaves the list
        // empty, which gives an empty chart.
        item.chartPoint?.forEach {
            initChartInfo.add(ToastUtils.parseFloat(it))
        }
        // Every point is shifted up by the magnitude of the largest value
        var maxF=0F
        // An empty list has no maximum, so the offset is 0. With points [-5, 2], maxF is 2 and the
        // plotted values become [-3, 4].
        if (initChartInfo.maxOrNull()==null){
            maxF=0F
        }else{
            maxF=Math.abs(initChartInfo.maxOrNull()!!)
        }
        val values= ArrayList<Entry>()
        // The x value is the point's index, so the points are spaced evenly whatever their
        // timestamps.
        initChartInfo.forEachIndexed { index, value ->
            values.add(Entry(index.toFloat(), value+maxF))
        }
        val lineData =loadListedData( values)
        ChartUtils.initListedChartView(chart,lineData)
        helper.setText(R.id.item_listed_name,item.name)
        helper.setText(R.id.item_listed_from,item.company)
        // The doubled %% prints a literal percent sign after the rate, and the pattern on the
        // income line prefixes a dollar sign.
        ToastUtils.setFormattedText(helper.getView<TextView>(R.id.item_listed_val1),"%.2f%%",item.incomeRate)
        helper.setText(R.id.item_listed_val2,String.format("%.2f",item.plRatio))
         ToastUtils.setFormattedText(helper.getView<TextView>(R.id.item_listed_val3),"$%.2f",item.income)
        helper.setText(R.id.item_listed_val4,String.format("%.2f",item.transactionPeriod))
        // The localized hour suffix is concatenated into the format pattern itself, not passed as
        // an argument.
        helper.setText(R.id.item_listed_val5,String.format("%.2f"+mContext.getString(R.string.listed_time_hour),item.averageHoldingTime))
        helper.setText(R.id.item_listed_val6,item.followersCount.toString()+"")

        Glide.with(mContext).load(item.userImg).apply(options).into(helper.getView<ImageView>(R.id.item_listed_photo))

        // Registering the button routes its clicks to the adapter's item-child-click listener, not
        // to the row click.
        helper.addOnClickListener(R.id.item_listed_follow)
        val temp = helper.getView<TextView>(R.id.item_listed_follow)

        // A followFlag of 1 always disables the button and shows the followed label, whatever the
        // login state.
        if (item.followFlag == 1){
            temp!!.isEnabled=false
            temp!!.text= mContext.getString(R.string.listed_follow_order_ed)
        }else{
            if (App.getInstance().isLoggedIn){
                // A logged-in account with traderType 1 cannot follow. A demo account can follow
                // only items whose price is 0. Other logged-in accounts, and users who are not
                // logged in, get an enabled button.
                if (App.getInstance().loginParam.traderType != null && App.getInstance().loginParam.traderType == 1){
                    temp!!.isEnabled=false
                    temp!!.text= mContext.getString(R.string.listed_follow_order)
                }else if (App.getInstance().isDemoAccount){
                    temp!!.isEnabled=item.price==0
                    temp!!.text= mContext.getString(R.string.listed_follow_order)
                }else{
                    temp!!.isEnabled=true
                    temp!!.text= mContext.getString(R.string.listed_follow_order)
                }
            }else{
                temp!!.isEnabled=true
                temp!!.text= mContext.getString(R.string.listed_follow_order)
            }
        }
        // Each flag sets visibility both ways, so recycled rows always reflect the current App
        // settings.
        if (App.getInstance().showTransactionPeriod){
            helper.setVisible(R.id.item_listed_guide_4,true)
            helper.setVisible(R.id.item_listed_val4,true)
        }else{
            helper.setVisible(R.id.item_listed_guide_4,false)
            helper.setVisible(R.id.item_listed_val4,false)
        }
        if (App.getInstance().showAverageHoldingTime){
            helper.setVisible(R.id.item_listed_guide_5,true)
            helper.setVisible(R.id.item_listed_val5,true)
        }else{
            helper.setVisible(R.id.item_listed_guide_5,false)
            helper.setVisible(R.id.item_listed_val5,false)
        }
        if (App.getInstance().showFollowersCount){
            helper.setVisible(R.id.item_listed_guide_6,true)
            helper.setVisible(R.id.item_listed_val6,true)
        }else{
            helper.setVisible(R.id.item_listed_guide_6,false)
            helper.setVisible(R.id.item_listed_val6,false)
        }
        if (App.getInstance().showFollowButton){
            helper.setVisible(R.id.item_listed_follow,true)
        }else{
            helper.setVisible(R.id.item_listed_follow,false)
        }
    }
    /**
     * Wraps the entries in a single dataset styled with the theme colour and horizontal bezier
     * smoothing, and returns it as chart data.
     */
    private fun loadListedData( tempData: List<Entry>?):LineData{
        val dataSet = LineDataSet(tempData, "")
        dataSet.j(ContextCompat.getColor(mContext, R.color.theme_color))
        dataSet.j(false)
        dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        dataSet.c(false)
        dataSet.i(false)
        dataSet.h(1.0f)
        dataSet.d(true)
        // Only this branch sets the fade_yellow fill drawable; the other branch calls m(0)
        // instead.
        if (k_2.e() >= 18) {
            dataSet.setFillDrawable(ContextCompat.getDrawable(App.getInstance(), R.drawable.fade_yellow))

        } else {
            dataSet.m(0)
        }

        // LineData is built from a list typed as f_2, and the dataset is its only element.
        val dataSets = ArrayList<f_2>()
        dataSets.add(dataSet)

        return LineData(dataSets)
    }
}
