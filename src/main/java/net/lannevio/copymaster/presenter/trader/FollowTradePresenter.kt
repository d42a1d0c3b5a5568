/*
 * Drives the follow-trade screen. loadTrader fetches a trader's detail, keeps it in traderInfo,
 * and pushes it and its discount key values to the view. followTrader checks the login and
 * demo-account rules before requesting trade history; on code 0 it asks the view to show the
 * trader pair. Both requests take the access token and account id from loginParam. Outcomes return
 * through value: onLoadFailed uses -1 for a transport error, 1 with the server message, 2 when not
 * logged in, and 3 for a demo-account or missing-login refusal.
 */
package net.lannevio.copymaster.presenter.trader

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.FollowTradeView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.TraderInfo
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class FollowTradePresenter(view: FollowTradeView) : BasePresenter<FollowTradeView>() {

    /**
     * Built from the app's retrofit instance on first use, not when the presenter is constructed.
     */
    private val service by lazy {
        App.getInstance().retrofit.create(TraderApi::class.java)
    }

    /**
     * Stays null until a detail load succeeds. It is set before the view is notified, so code
     * reacting to showTraderDetail already sees the new value.
     */
    var traderInfo: TraderInfo? = null

    init {
        onResult(view)
    }

    /**
     * Enlarges the first pointLength characters to 1.8 times their size; for example, txtStr
     * "12.5%" with pointLength 2 enlarges only "12". pointLength must lie within 0..txtStr.length,
     * or setSpan throws.
     */
    fun formatText(context: Context, pointLength: Int, txtStr: String): SpannableString {
        val string = SpannableString(txtStr)
        string.setSpan(
            RelativeSizeSpan(1.8f), //1.8f表示默认字体大小的1.8倍
            0,
            pointLength - 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return string
    }

    fun followTrader(traderId: String, month: String, point: String) {
        if (App.getInstance().isLoggedIn) {
            // point is compared to "0" as a string, character by character. So "5" and "0.5" count
            // as above "0", while "0" does not.
            if(App.getInstance().isDemoAccount && point > "0"){
                value?.onLoadFailed(3)
                return
            }
            // If loginParam is null despite being logged in, no request is sent and the view hears
            // nothing.
            App.getInstance().loginParam?.let {
                service.getTradeHistory(
                    it.accessToken,
                    traderId,
                    it.accountId,
                    "1",
                    "0",
                    "1",
                    "1",
                    "0",
                    "1",
                    "0",
                    "1",
                    "20",
                    "",
                    month
                ).enqueue(
                    object : ApiCallback<IResult<String>>(){
                        override fun onSuccess(
                            call: Call<IResult<String>>,
                            response: Response<IResult<String>>
                        ) {
                            if (response.isSuccessful) {
                                response.body()?.let {
                                    // Any code other than 0, 1 and 2 falls through with no view
                                    // call.
                                    when (it.code.toInt()) {
                                        0 -> {
                                            value?.showTraderPair(traderId, point)
                                        }
                                        1 -> {
                                            value?.onLoadFailed(1, it.message)
                                        }
                                        2 -> {
                                            value?.onDetailEmpty()
                                        }
                                    }
                                }
                            }
                        }

                        override fun onError() {
                            value?.onLoadFailed(-1)
                        }
                    }
                )
            }
        } else {
            value?.onLoadFailed(2)
        }
    }

    fun loadTrader(traderId: String) {
        // A missing loginParam shares code 3 with the demo-account refusal in followTrader.
        if (App.getInstance().loginParam == null){
            value?.onLoadFailed(3)
            return
        } else {
            App.getInstance().loginParam?.let {
                service.getTraderDetail(it.accessToken, traderId, it.accountId)
                    .enqueue(object : ApiCallback<IResult<TraderInfo>>() {
                        override fun onSuccess(
                            call: Call<IResult<TraderInfo>>,
                            response: Response<IResult<TraderInfo>>
                        ) {
                            if (response.isSuccessful) {
                                response.body()?.let {
                                    if (it.isSuccessful) {
                                        // Stored before the view calls, so traderInfo is current
                                        // when they run.
                                        traderInfo = it.data
                                        value?.showTraderDetail(it.data)
                                        // Reads discountInfo.mapList and price from the same
                                        // detail just shown.
                                        value?.showKeyValues(it.data.discountInfo.mapList, it.data.price)
                                    } else {
                                        value?.onLoadFailed(1, it.message)
                                    }
                                }
                            }
                        }

                        override fun onError() {
                            value?.onLoadFailed(-1)
                        }
                    })
            }
        }

    }
}
