/*
 * Sets up bar and line charts in place. Each init method styles the chart, then its x axis and
 * left y axis, and gives each axis one of this package's ValueFormatter classes. It then sets the
 * data and calls invalidate to redraw. A null chart makes every method do nothing. The formatters
 * read the same label list the caller passes in, using each entry's x position as the index. Fixed
 * y bounds come from the data's minimum and maximum, so the plotted range keeps a margin around
 * the values.
 */
package net.lannevio.copymaster.util2

import android.graphics.Color
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.LineData
import net.lannevio.copymaster.bean.ChartYield

object ChartUtils {

    // 柱形图，x轴为日期
    fun initBarChart(barChart: BarChart?, lineData: BarData, dateData: List<String>) {
        // The chart-wide settings below come first: it can pan and zoom along x only, with no
        // highlight on tap and no drag deceleration.
        barChart?.apply {
            // 设置无阴影
            setDrawBarShadow(false)
            // 设置柱形顶部数值需要显示
            setDrawValueAboveBar(true)
            // 不显示描述
            description.isEnabled = false
            //不显示图例
            legend.isEnabled = false
            // 触碰
            setTouchEnabled(true)
            // 拖动
            isDragEnabled = true
            // 支持x轴缩放
            setScaleXEnabled(true)
            // 关闭y轴缩放
            setScaleYEnabled(false)
            // 缩放
            setPinchZoom(false)
            // 双击
            isDoubleTapToZoomEnabled = false
            // 高亮点击
            setHighlightPerTapEnabled(false)
            // 惯性
            isDragDecelerationEnabled = false
            // The coefficient is not used while isDragDecelerationEnabled is false, as it is just
            // above. It applies only if deceleration is turned back on.
            dragDecelerationFrictionCoef = 0.99f
            // 图表左右额外偏移量
            setExtraRightOffset(12f)
            setExtraLeftOffset(4f)
            // 隐藏右侧y轴线
            axisRight.isEnabled = false


            //X轴设定
            xAxis.run {
                // Bars sit at whole x positions 0..n-1. Padding the axis by half a unit on each
                // side keeps the first and last bars whole. For example, 5 dates give an x range
                // of -0.5 to 4.5.
                position = XAxis.XAxisPosition.BOTTOM
                setDrawAxisLine(false)
                setDrawGridLines(false)
                // 标签数与数据个数一致
                setLabelCount(dateData.size, false)
                axisMinimum = -0.5f
                axisMaximum = dateData.size.toFloat() -0.5f
                // 字体颜色
                textColor = Color.parseColor("#999999")
                //设置时间轴
                valueFormatter = DateAxisFormatter(dateData, lineData)
            }


            //Y轴设定
            axisLeft.run {
                textColor = Color.parseColor("#999999")
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                // 不绘制轴线
                setDrawAxisLine(false)
                // 绘制网格线
                setDrawGridLines(true)
                // Keeps the spacing between y labels at one unit or more.
                granularity = 1f

                println("lineData. ${lineData.yMin} ${lineData.yMax}")
                // Seven forced labels over the 6-unit ranges set below land on whole numbers, one
                // unit apart.
                setLabelCount(7, true)
                // When every value is zero the axis runs from -3 to 3. When only yMax is nonzero
                // the range is centred on it, so yMin 0 and yMax 10 give 7..13. When only yMin is
                // nonzero it is centred on yMin instead. When both are nonzero no bound is set
                // here, so the chart's automatic range applies.
                if (lineData.yMin==0f &&lineData.yMax==0f ){
                    axisMinimum =-3f
                    axisMaximum= 3f
                }else if (lineData.yMin==0f && lineData.yMax!=0f){
                    axisMaximum= lineData.yMax + 3f
                    axisMinimum= lineData.yMax - 3f
                }else if (lineData.yMin!=0f && lineData.yMax==0f){
                    axisMaximum= lineData.yMin + 3f
                    axisMinimum= lineData.yMin - 3f
                }

                // 设置网格线颜色
                gridColor = Color.parseColor("#CCCCCC")
                // 设置网格线宽度
                gridLineWidth = 1f
                // Y labels show dollars with two decimals.
                valueFormatter = MoneyAxisFormatter()
            }


            setFitBars(true);
            // 导入动画(数据显示动画时间毫秒)
            animateY(500)
            // The axis bounds set above are custom values, so they stay in force when setData
            // recalculates the ranges. The visible-range calls that follow need data to be set
            // first.
            setData(lineData)
            // 一屏最多显示7个
            val rangeMax = if (dateData.size > 7) {
                7f
            } else {
                dateData.size.toFloat()
            }
            setVisibleXRangeMaximum(7f)
            f(0f, rangeMax)
            invalidate()
        }
    }

    // 折线图，x轴为收益数据的日期
    fun initPowerYield(lineChart: LineChart?, lineData: LineData, chartData: ChartYield) {
        // An empty y list gives 0f for both values. That takes the diff == 0 branch below and
        // makes the axis run from -10 to 10.
        val maxY = chartData.y.maxOrNull() ?: 0f
        val minY = chartData.y.minOrNull() ?: 0f
        lineChart?.apply {
            description.isEnabled = false
            //不显示图例
            legend.isEnabled = false
            // This text is drawn in place of the chart while it holds no data.
            setNoDataText("没有数据")
            setNoDataTextColor(Color.BLUE)
            // 不绘制网格背景
            setDrawGridBackground(false)
            // 是否在折线图上添加边框，是在图标的周围加一个框
            setDrawBorders(false)
            //边框宽度
            setBorderWidth(0f)
            //左右额外偏移量
            setExtraRightOffset(30f)
            setExtraLeftOffset(4f)
            // 触碰
            setTouchEnabled(true)
            // 拖动
            isDragEnabled = true
            // 支持x轴缩放
            setScaleXEnabled(true)
            // 关闭y轴缩放
            setScaleYEnabled(false)
            // 缩放
            setPinchZoom(false)
            // 双击
            isDoubleTapToZoomEnabled = false
            // 高亮点击
            setHighlightPerTapEnabled(false)
            // 惯性
            isDragDecelerationEnabled = false
            dragDecelerationFrictionCoef = 0.99f
            // 设置单独选中，所有图表不会出现高亮点
            isHighlightPerDragEnabled = false
            setHighlightPerTapEnabled(false)
            //隐藏右侧y轴线
            axisRight.isEnabled = false

            // 获取此折线图的x轴
            xAxis.apply {
                //设置显示x轴竖线
                setDrawGridLines(false)
                //是否绘制X轴上的轴线
                setDrawAxisLine(false)
                //设置显示x轴文字颜色
                textColor = Color.parseColor("#999999")
                //设置标签的粒度，有时它可能导致跳过一些标签（2.0f-第二个标签，4.0f-第四个标签等）（取决于最小值）
                granularity = 1f
                // 设置x轴标签显示的位置
                position = XAxis.XAxisPosition.BOTTOM
                h(true)
                //强制绘制此轴上的指定数量的标签（如果启用，则不推荐）。
                setLabelCount(5,true)
                // 设置标签的自定义文本格式
                valueFormatter =    YieldLabelFormatter(chartData, maxY, minY, lineData)


            }
            //折线图y轴选择左边
            getAxisLeft().apply {
                setLabelCount(chartData.x.size,false)
                // 设置字体颜色
                textColor = Color.parseColor("#999999")
                // 设置Y轴标签显示的位置,OUTSIDE_CHART，曲线在内，标签在外，INSIDE_CHART相反
               setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                  //不绘制y轴轴线
                 setDrawAxisLine(false)
                // 设置坐标轴标签个数，true-强制显示个数
                setLabelCount(5, true)

                // 设置Y轴最大值和最小值，上下各留出差值的5%
                val diff = Math.abs(maxY - minY)
                // The margin is 5% of the data span on each side. For example, values from 2 to 12
                // give diff 10 and an axis of 1.5..12.5. When every value is equal, a fixed 10 is
                // added on each side, so all values of 5 give -5..15.
                if (diff > 0) {
                    val bottom = 0.05f * diff
                    val top = 0.05f * diff
                    axisMaximum = maxY + top;
                    axisMinimum = minY - bottom;
                } else {
                    val top = 10f
                    val bottom = 10f
                    axisMaximum = maxY + top;
                    axisMinimum = minY - bottom;
                }
                granularity = 1f
                // 绘制网格线
                setDrawGridLines(true)
                // 设置网格线颜色
                gridColor = Color.parseColor("#CCCCCC")
                // 设置网格线宽度
                gridLineWidth = 1f
                // Y values are shown as percentages with two decimals, with "%" appended.
                valueFormatter = PercentAxisFormatter()

            }

            setData(lineData)
            //数据导入到显示
            invalidate()

        }
    }


    // 柱形图
    fun initSymbolBarChart(barChart: BarChart?, lineData: BarData, xData: List<String>) {
        // An empty list only redraws the chart and leaves its current setup unchanged. It also
        // keeps CyclicAxisFormatter from taking a remainder by zero.
        if (xData.isEmpty()) {
            barChart?.invalidate()
            return
        }
        barChart?.apply {
            // 设置无阴影
            setDrawBarShadow(false)
            // 设置柱形顶部数值需要显示
            setDrawValueAboveBar(true)
            // 不显示描述
            description.isEnabled = false
            //不显示图例
            legend.isEnabled = false
            // 触碰
            setTouchEnabled(true)
            // 拖动
            isDragEnabled = true
            // 支持x轴缩放
            setScaleXEnabled(true)
            // 关闭y轴缩放
            setScaleYEnabled(false)
            // 缩放
            setPinchZoom(true)
            // 双击
            isDoubleTapToZoomEnabled = false
            // 高亮点击
            setHighlightPerTapEnabled(false)
            // 惯性
            isDragDecelerationEnabled = false
            dragDecelerationFrictionCoef = 0.99f
            // 图表左右额外偏移量
            setExtraRightOffset(12f)
            setExtraLeftOffset(4f)
            // 隐藏右侧y轴线
            axisRight.isEnabled = false


            //X轴设定
            xAxis.run {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawAxisLine(true)
                setDrawGridLines(false)
                // Adds the same half-unit padding as in initBarChart, so 8 items give an x range
                // of -0.5 to 7.5.
                axisMinimum = -0.5f
                axisMaximum = xData.size.toFloat() - 0.5f
                textSize = 8f
                // 字体颜色
                textColor = Color.parseColor("#999999")
                //按数据个数循环显示标签
                valueFormatter = CyclicAxisFormatter(xData, lineData)
            }


            //Y轴设定
            axisLeft.run {
                textColor = Color.parseColor("#999999")
                // The floor set below is min(0, yMin * 1.1). A lowest bar of 20 gives 0, so the
                // bars start from zero. A lowest bar of -50 gives -55, which leaves 10% of room
                // beneath it.
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                // 绘制轴线
                setDrawAxisLine(true)
                // 绘制网格线
                setDrawGridLines(true)
                // 设置底部留白
                axisMinimum = minOf(0f, lineData.yMin * 1.1f)
                //label图标显示个数
                labelCount = 5

                // 设置网格线颜色
                gridColor = Color.parseColor("#CCCCCC")
                // 设置网格线宽度
                gridLineWidth = 1f
                // Y labels show whole dollars, truncated toward zero.
                valueFormatter = BarDollarIntAxisFormatter()
            }


            setFitBars(true)
            // 导入动画(数据显示动画时间毫秒)
            animateY(500)
            setData(lineData)
            // With fewer than six items all of them fit on screen, so touch, dragging and x
            // scaling are turned off. labelCount is set to one per bar, so 4 items give 4 labels.
            if (xData.size < 6) {
                // 数据较少时不能拖动和缩放图表
                setTouchEnabled(false)
                setDragEnabled(false)
                setScaleXEnabled(false)
                // 标签数与数据个数一致
               xAxis.labelCount = xData.size
            } else {
                // 一屏最多显示6个
                val rangeMax = if (xData.size > 6) {
                    // This branch only runs when there are at least six items, so rangeMax is 6f
                    // in both cases.
                    6f
                } else {
                    xData.size.toFloat()
                }
                // Must run after setData. It shows six bars at a time, and the rest are reached by
                // dragging.
                setVisibleXRangeMaximum(rangeMax)
                f(0f, rangeMax)
            }
            invalidate()
        }
    }

    // 折线图，x轴为日期
    fun initPowerNetAndBalance(lineChart: LineChart?, lineData: LineData, dateData: List<String>) {
        // Taken across every data set in lineData, so the y bounds below cover all of the lines
        // together.
        val maxY =lineData .yMax
        val minY =lineData .yMin
        lineChart?.apply {
            //不显示描述
            description.isEnabled = false
            //不显示图例
            legend.isEnabled = false
            setNoDataText("没有数据")
            setNoDataTextColor(Color.BLUE)

            // 不绘制网格背景
            setDrawGridBackground(false)
            // 是否在折线图上添加边框，是在图标的周围加一个框
            setDrawBorders(false)
            //边框宽度
            setBorderWidth(0f)


            //左右额外偏移量
            setExtraRightOffset(30f)
            setExtraLeftOffset(4f)
            // 触碰
            setTouchEnabled(true)
            // 拖动
            isDragEnabled = true
            // 支持x轴缩放
            setScaleXEnabled(true)
            // 关闭y轴缩放
            setScaleYEnabled(false)
            // 缩放
            setPinchZoom(false)
            // 双击
            isDoubleTapToZoomEnabled = false
            // 高亮点击
            setHighlightPerTapEnabled(false)
            // 惯性
            isDragDecelerationEnabled = false
            dragDecelerationFrictionCoef = 0.99f

            // 设置单独选中，所有图表不会出现高亮点
            isHighlightPerDragEnabled = false

            setHighlightPerTapEnabled(false)

            // 隐藏右侧y轴线
            axisRight.isEnabled = false


            // 获取此折线图的x轴
            xAxis.run {
                position = XAxis.XAxisPosition.BOTTOM
                //设置显示x轴竖线
                setDrawGridLines(false)
                //是否绘制X轴上的轴线
                setDrawAxisLine(false)
                //设置显示x轴文字颜色
                textColor = Color.parseColor("#999999")
                granularity = 1f
                // The first entry sits at x = 0, and its date is dateData[0].
                axisMinimum = 0f
                h(true)
                //强制绘制此轴上的指定数量的标签（如果启用，则不推荐）。
                setLabelCount(5, true)

                // 设置标签的自定义文本格式
                valueFormatter = ListAxisFormatter(dateData, maxY, minY, lineData = lineData)
            }
            //折线图y轴选择左边
            getAxisLeft().apply {
                // 设置字体颜色
                textColor = Color.parseColor("#999999")

                // 设置Y轴标签显示的位置,OUTSIDE_CHART，曲线在内，标签在外，INSIDE_CHART相反
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

                //不绘制y轴轴线
                setDrawAxisLine(false)
                // 绘制网格线
                setDrawGridLines(true)
                granularity = 1f
                setLabelCount(5, true)

                // 设置Y轴最大值和最小值，上下各留出差值的5%
                val diff = Math.abs(maxY - minY)
                // Uses the same rule as initPowerYield. For example, lines spanning -20 to 80 give
                // diff 100 and an axis of -25..85. A single flat value v gives v-10..v+10.
                if (diff > 0) {
                    val bottom = 0.05f * diff
                    val top = 0.05f * diff
                    axisMaximum = maxY + top;
                    axisMinimum = minY - bottom;
                } else {
                    val top = 10f
                    val bottom = 10f
                    axisMaximum = maxY + top;
                    axisMinimum = minY - bottom;
                }

                // 设置网格线颜色
                gridColor = Color.parseColor("#CCCCCC")
                // 设置网格线宽度
                gridLineWidth = 1f
                // Y labels show whole dollars, truncated toward zero.
                valueFormatter = DollarIntAxisFormatter()
            }

            setData(lineData)
            invalidate()
        }
    }

    // 无交互、无坐标轴的简易折线图
    fun initListedChartView(lineChart: LineChart?, lineData: LineData) {

        // Only the lines are drawn. Touch and every axis are off, so the chart cannot be panned,
        // zoomed or highlighted.
        lineChart?.let {
            //不显示描述
            it.description.isEnabled = false
            //不显示图例
            it.legend.isEnabled = false

            it.setNoDataText("没有数据")
            it.setNoDataTextColor(Color.BLUE)
            //设置图表不显示网格背景
            it.setDrawGridBackground(false)
            //是否在折线图上添加边框，是在图标的周围加一个框
            it.setDrawBorders(false)
            //边框宽度
            it.setBorderWidth(0f)

            //控制无法触摸，无法交互切换
            it.setTouchEnabled(false)
            //无法拖动
            it.setDragEnabled(false)
            //是否能x轴缩放
            it.setScaleXEnabled(false)
            //是否能Y轴缩放
            it.setScaleYEnabled(false)
            // 如果禁用，缩放造成轴单独地缩放。 如果启用，轴都以相同的比例进行缩放。
            it.setPinchZoom(false)
            // 设置双击,无触摸就无法双击
            it.setDoubleTapToZoomEnabled(false)
            // 设置高亮点击
            it.setHighlightPerTapEnabled(false)
            //减速触控的速度
            it.setDragDecelerationEnabled(false)
            // 设置“拖拽释放”的减速，值在0~1之间，0意味着没有减速，1是一个无限的减速，不推荐使用
            it.dragDecelerationFrictionCoef = 0.99f
            //关闭x轴
            it.xAxis.isEnabled = false
            //关闭右轴
            it.axisRight.isEnabled = false
            //关闭左轴
            it.axisLeft.isEnabled = false

            // No axis bounds are set here, so the chart uses its automatic range.
            it.setData(lineData)
            it.invalidate()
        }
    }

}
