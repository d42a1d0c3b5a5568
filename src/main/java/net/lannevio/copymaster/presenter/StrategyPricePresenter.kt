/*
 * Builds the texts of the price choices and talks to TraderApi: loadPrices fetches the discount
 * key-value list, and submit sends the chosen price for the logged-in account. The view passed to
 * the constructor is registered in init and reached through value. Each callback ends in exactly
 * one view call: showKeyValues or onEmpty on success, onLoadFailed(1, message) when the server
 * refuses, and onLoadFailed(-1) on a network error. A response without a body calls nothing.
 */
package net.lannevio.copymaster.presenter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.StrategyPriceView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.KeyAndValueItem
import t.Call
import t.Response

/**
 * The subscription price a trader asks of followers (StrategyPriceActivity): the discounts on
 * longer periods, the texts of the price choices, and saving the price (points a month, 0 free).
 */
class StrategyPricePresenter(view: StrategyPriceView) : BasePresenter<StrategyPriceView>() {

    /**
     * Created the first time either request runs and reused after that.
     */
    private val service by lazy { App.getInstance().retrofit.create(TraderApi::class.java) }

    init {
        onResult(view)
    }

    /** The text with its first [length] characters (by default its leading number) enlarged. */
    fun pointSpan(context: Context, text: String, length: Int = text.takeWhile { it.isDigit() }.length): SpannableString =
        SpannableString(text).apply {
            // The span covers characters 0 until length, clamped to the text. For example, "30
            // points" gives length 2, so "30" is drawn 1.8 times larger. An empty text gets an
            // empty span.
            setSpan(RelativeSizeSpan(1.8f), 0, length.coerceIn(0, text.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /** A price choice's text: the number enlarged, or all of it for the free choice. */
    fun priceSpan(context: Context, text: String, free: Boolean = false): SpannableString =
        pointSpan(context, text, if (free) text.length else text.takeWhile { it.isDigit() }.length)

    fun loadPrices() {
        service.getDiscounts().enqueue(object : ApiCallback<IResult<ArrayList<KeyAndValueItem>>>() {
            override fun onSuccess(call: Call<IResult<ArrayList<KeyAndValueItem>>>, response: Response<IResult<ArrayList<KeyAndValueItem>>>) {
                val result = response.body() ?: return
                if (result.isSuccessful) value?.showKeyValues(result.data)
                else value?.onLoadFailed(1, result.message)
            }

            override fun onError() {
                value?.onLoadFailed(-1)
            }
        })
    }

    fun submit(point: String) {
        // Without a login nothing is sent and the view is not told.
        val param = App.getInstance().loginParam ?: return
        service.updatePrice(param.accessToken, param.accountId, point).enqueue(object : ApiCallback<IResult<String>>() {
            override fun onSuccess(call: Call<IResult<String>>, response: Response<IResult<String>>) {
                val result = response.body() ?: return
                if (result.isSuccessful) {
                    // The login's cached price changes only when the server accepts the new one,
                    // so a refusal keeps the old price. point must be integer text here or toInt
                    // throws.
                    param.price = point.toInt()
                    value?.onEmpty()
                } else {
                    value?.onLoadFailed(1, result.message)
                }
            }

            override fun onError() {
                value?.onLoadFailed(-1)
            }
        })
    }
}
