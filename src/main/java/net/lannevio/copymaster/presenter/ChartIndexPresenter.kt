/*
 * Links the indicator settings view to the stored indicator parameters: it selects an indicator by
 * its position in INDEXES, loads one indicator's rows by name and saves edited rows.
 */
package net.lannevio.copymaster.presenter

import net.lannevio.copymaster.basic.ChartIndexView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.sqlite.ChartIndex
import org.greenrobot.eventbus.EventBus

/**
 * The indicator settings: shows the stored parameters of one indicator and stores the edited ones;
 * the chart screen reloads them on event 11.
 */
class ChartIndexPresenter(view: ChartIndexView) : BasePresenter<ChartIndexView>() {

    init {
        // Every call below reaches the view through getValue() and is skipped when that returns
        // null.
        onResult(view)
    }

    /** Opens on the indicator named (the first one when the name is none of the list). */
    fun loadChartIndex(indexName: String) {
        // indexOf gives -1 for an unknown name, which coerceAtLeast turns into 0; "MACD" gives 8.
        getValue()?.onLoadDefaultViews(INDEXES.indexOf(indexName).coerceAtLeast(0))
    }

    /** Shows the parameters of the indicator named. */
    fun changeChartIndex(indexName: String) {
        getValue()?.onChangeChartIndex(ProductRepository.ProductDao.getChartIndexesByName(indexName))
    }

    fun saveParams(indexes: List<ChartIndex>) {
        ProductRepository.ProductDao.saveChartIndexes(indexes)
        // Posted after the rows are stored, so a receiver that reads them back gets the new
        // values.
        EventBus.getDefault().post(MessageEvent(11, indexes))
        getValue()?.onSaveParamsSuccess()
    }

    companion object {
        /** The indicators of the settings screen, in its order. */
        val INDEXES = listOf("BOLL", "MA", "SAR", "ENV", "ATR", "BIAS", "CCI", "KD", "MACD", "RSI", "W&R")
    }
}
