/*
 * Loads closed positions synchronously and shows them at once: from SessionHolder when
 * useMfConnection is set, from ProductDao otherwise. It then asks TraderApi for the nicknames of
 * followed traders missing from traderCache, in one request with comma-separated ids. On success
 * it hands the whole cache to onUpdateTrader; on refusal it reports onLoadFailed(1). The cache
 * lives as long as the presenter, so after a successful reply each trader is asked for at most
 * once.
 */
package net.lannevio.copymaster.presenter.trade

import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductDao
import net.lannevio.copymaster.basic.ProfitView
import net.lannevio.copymaster.basic.SessionHolder
import net.lannevio.copymaster.bean.IResultArray
import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

/**
 * Presenter of the trade tab's profit page: the closed positions of the session (MF connection)
 * or those stored on the device, then the nicknames of the traders that copied ones follow, as
 * PositionPresenter does for open positions.
 */
class ProfitPresenter(view: ProfitView) : BasePresenter<ProfitView>() {

    private val service by lazy { App.getInstance().retrofit.create(TraderApi::class.java) }

    /** Nicknames by trader id, kept across loads. */
    private val traderCache = HashMap<String, TraderNicknames>()

    init {
        onResult(view)
    }

    fun loadData() {
        val closed = if (App.getInstance().useMfConnection) {
            SessionHolder.closedPositions()
        } else {
            ProductDao.getClosedPositions()
        }
        value?.onLoadData(closed)

        // The followed traders whose nicknames are not cached yet, each once
        val traders = closed.filter { (it.isFollow ?: 0) > 0 }
            .mapNotNull { it.trader }
            .filter { !traderCache.containsKey(it) }
            .distinct()
        if (traders.isNotEmpty()) {
            loadNicknames(traders.joinToString(","))
        }
    }

    private fun loadNicknames(traderIds: String) {
        service.getTraderNickNames(traderIds).enqueue(object : ApiCallback<IResultArray<TraderNicknames>>() {
            override fun onSuccess(call: Call<IResultArray<TraderNicknames>>, response: Response<IResultArray<TraderNicknames>>) {
                val result = response.body() ?: return
                if (!response.isSuccessful) return
                if (result.isSuccessful) {
                    // Ids the server does not know are shown as "--" and not asked for again
                    traderIds.split(",").forEach { traderCache[it] = TraderNicknames(it, "--", "--") }
                    // Real nicknames then replace the placeholders, so only ids missing from the
                    // reply keep "--".
                    result.data.forEach { traderCache[it.traderId] = it }
                    // The view gets the whole map, including traders cached by earlier loads.
                    value?.onUpdateTrader(traderCache)
                } else {
                    value?.onLoadFailed(1, result.message)
                }
            }

            // Network errors leave the ids uncached; the next load asks again.
            override fun onError() {}
        })
    }
}
