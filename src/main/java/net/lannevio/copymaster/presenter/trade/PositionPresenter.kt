/*
 * Shows the position list, then fills in nicknames of followed traders, fetched by id over
 * Retrofit and kept in a map that lives as long as the presenter. loadData takes positions from
 * the session or from ProductDao, hands them to the view at once, and gathers the followed traders
 * missing from the cache into one comma-separated string. updateTraderNicknameCache sends that
 * string in a single request, stores the replies and passes the whole cache to the view, so a
 * later loadData asks only for ids still missing.
 */
package net.lannevio.copymaster.presenter.trade

import android.text.TextUtils
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.PositionView
import net.lannevio.copymaster.basic.ProductDao
import net.lannevio.copymaster.basic.SessionHolder
import net.lannevio.copymaster.bean.IResultArray
import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class PositionPresenter(view: PositionView) : BasePresenter<PositionView>() {
    /**
     * The Retrofit service is created on first use, not when the presenter is built.
     */
    private val serviceLazy = lazy { App.getInstance().retrofit.create(TraderApi::class.java) }
    private val service: TraderApi
        get() = serviceLazy.value

    /**
     * Keyed by trader id; it survives across loadData calls and is emptied only by loadData(true).
     */
    private val traderCache = HashMap<String, TraderNicknames>()

    init {
        onResult(view)
    }

    fun loadData(isReset: Boolean = false) {
        if (isReset) {
            traderCache.clear()
        }

        // With useMfConnection the positions the session holds; otherwise every position stored
        // in ProductDao.
        val positions = if (App.getInstance().useMfConnection) {
            SessionHolder.positions.toList()
        } else {
            ProductDao.getAll()
        }

        val stringBuffer = StringBuffer()

        // Collect the followed traders whose nicknames are not cached yet
        for (position in positions) {
            // A null isFollow counts as 0, so that position is skipped.
            if (position.isFollow?.toInt() ?: 0 > 0) {
                // Only uncached, non-null, not-yet-listed traders are requested; ids are matched
                // whole between separators, so "12" is still listed after "123,".
                if (!traderCache.containsKey(position.trader)
                        && position.trader != null
                        && ",$stringBuffer".indexOf(",${position.trader},") < 0) {
                    stringBuffer.append(position.trader).append(",")
                }
            }
        }

        value?.showPositions(positions)

        if (!TextUtils.isEmpty(stringBuffer)) {
            // The buffer always ends in a comma, so this strips it: traders 7 and 12 give "7,12,"
            // and then "7,12".
            stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","))
            updateTraderNicknameCache(stringBuffer.toString())
        }
    }

    private fun updateTraderNicknameCache(traderIds: String) {
        service.getTraderNickNames(traderIds).enqueue(object : ApiCallback<IResultArray<TraderNicknames>>() {
            override fun onSuccess(call: Call<IResultArray<TraderNicknames>>, response: Response<IResultArray<TraderNicknames>>) {
                if (response.isSuccessful) {
                    val result = response.body()
                    if (result != null) {
                        if (result.isSuccessful) {
                            if (result.data.isEmpty()) {
                                // When the server knows none of the ids, each requested id is
                                // cached with "--" placeholders, so the next loadData does not ask
                                // for it again.
                                val spit = traderIds.split(",")
                                for (s in spit) {
                                    traderCache[s] = TraderNicknames(s, "--", "--")
                                }
                            } else {
                                for (item in result.data) {
                                    traderCache[item.traderId] = item
                                }
                            }
                            value?.showNicknames(traderCache)
                        } else {
                            // A failed result reports code 1 with the server's message; an
                            // unsuccessful HTTP status or an empty body reports nothing.
                            value?.onLoadFailed(1, result.message)
                        }
                    }
                }
            }

            override fun onError() {

            }

        })
    }
}
