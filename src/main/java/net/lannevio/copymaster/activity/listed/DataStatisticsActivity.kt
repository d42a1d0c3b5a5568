/*
 * Shows an account's trading statistics, fetched by a presenter, as an expandable list of four
 * titled groups. start puts the account id into the launching intent, and each onResume passes
 * that id to the presenter's loadData and shows a loading dialog. The presenter answers through
 * onLoadDataSuccess or onLoadFailed, and both hide the dialog. onLoadDataSuccess turns the JSON
 * object into label/value rows and expands every group. Rows appear through the adapter that
 * initView attaches to ds_list.
 */
package net.lannevio.copymaster.activity.listed

import android.content.Context
import android.content.Intent
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_data_statistics.*
import net.lannevio.copymaster.adapter.follower.DataStatisticsAdapter
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.DataStatisticsView
import net.lannevio.copymaster.basic.formatAmount
import net.lannevio.copymaster.basic.formatNumber
import net.lannevio.copymaster.basic.formatRate
import net.lannevio.copymaster.basic.showToast
import net.lannevio.copymaster.bean.DataItem
import net.lannevio.copymaster.presenter.trader.DataStatisticsPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Implements DataStatisticsView so the presenter built in createPresenter can report results back
 * to this screen.
 */
class DataStatisticsActivity : BasicMvpActivity<DataStatisticsPresenter>(), DataStatisticsView {

    companion object {
        private const val EXTRA_KEY = "DATA_KEY"
        /**
         * Launches this screen with the account id stored under EXTRA_KEY, the same key aid reads
         * back.
         */
        fun start(context: Context, aid: String) {
            val intent = Intent(context, DataStatisticsActivity::class.java)
            intent.putExtra(EXTRA_KEY, aid)
            context.startActivity(intent)
        }
    }

    /**
     * Read on first use, in onResume. A missing extra falls back to an empty string rather than
     * null, so loadData always receives a String.
     */
    private val aid by lazy {
        intent.getStringExtra(EXTRA_KEY) ?: ""
    }

    /**
     * One adapter for the life of the screen: initView attaches it, and each successful load
     * replaces its contents.
     */
    private val adapter by lazy {
        DataStatisticsAdapter(this)
    }

    override fun onLoadDataSuccess(data: JsonObject) {
        try {
            // Group titles in display order. Each row list below is added to child in this same
            // order, so index i of group and child describe the same section.
            val group = ArrayList<String>()
            group.add(getString(R.string.data_statistics_p1))
            group.add(getString(R.string.data_statistics_p2))
            group.add(getString(R.string.data_statistics_p3))
            group.add(getString(R.string.data_statistics_p4))

            val child = ArrayList<ArrayList<DataItem>>()
            val child1 = ArrayList<DataItem>()
            child1.add(DataItem(getString(R.string.data_statistics_p1_c1), data.formatAmount("equity")))
            child1.add(DataItem(getString(R.string.data_statistics_p1_c2), data.formatAmount("balance")))
            child1.add(DataItem(getString(R.string.data_statistics_p1_c3), data.formatAmount("outcomeProfit")))
            child1.add(DataItem(getString(R.string.data_statistics_p1_c4), data.formatAmount("incomeProfit")))
            child1.add(DataItem(getString(R.string.data_statistics_p1_c5), data.formatNumber("ganggan")))
            child1.add(DataItem(getString(R.string.data_statistics_p1_c6), data.formatAmount("commission")))
            child1.add(DataItem(getString(R.string.data_statistics_p1_c7), data.formatAmount("storage")))
            child.add(child1)

            val child2 = ArrayList<DataItem>()
            child2.add(DataItem(getString(R.string.data_statistics_p2_c1), data.formatRate("profitRate")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c2), data.formatAmount("totalProfit")))
            // winRate is read as a fraction and scaled to a percent, so 0.625 becomes "62.50%". A
            // missing or JSON null value shows "0.00%".
            child2.add(DataItem(getString(R.string.data_statistics_p2_c4), String.format("%.2f%%", (data.get("winRate")?.takeUnless { it.isJsonNull }?.asDouble ?: 0.0) * 100)))
            // Missing keys and JSON null values show an empty string, here and in every other row
            // using this takeUnless chain.
            child2.add(DataItem(getString(R.string.data_statistics_p2_c5), data.get("equityRate")?.takeUnless { it.isJsonNull }?.asString ?: ""))
            // toString gives the element's JSON text, so a JSON null becomes the word null and is
            // shown as "0 %". A number such as 12.5 shows as "12.5 %".
            val maxRetracement = data.get("maxRetracement").toString()
            child2.add(DataItem(getString(R.string.data_statistics_p2_c6), if (maxRetracement == "null") "0 %" else maxRetracement + " %"))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c7), data.get("allLots")?.takeUnless { it.isJsonNull }?.asString ?: ""))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c8), data.formatAmount("maxKeepLossProfit")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c9), data.formatAmount("maxKeepWinProfit")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c10), data.formatAmount("lossSum")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c11), data.formatAmount("profitSum")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c12), data.formatAmount("avgProfit")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c13), data.formatAmount("avgLoss")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c14), data.formatAmount("maxProfit")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c15), data.formatAmount("maxLossProfit")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c16), data.formatNumber("avgDayVolums")))
            child2.add(DataItem(getString(R.string.data_statistics_p2_c17), data.formatNumber("maxLots")))
            child.add(child2)

            val child3 = ArrayList<DataItem>()
            // Weeks are shown with two decimals, so 3.5 becomes "3.50". A missing or null value
            // shows "0.00".
            child3.add(DataItem(getString(R.string.data_statistics_p3_c1), String.format("%.2f", data.get("weeks")?.takeUnless { it.isJsonNull }?.asFloat ?: 0f)))
            child3.add(DataItem(getString(R.string.data_statistics_p3_c2), data.formatNumber("avgTime")+"/hr"))
            // Unlike the other rows there is no fallback: a missing key concatenates the literal
            // "null" before "/hr", and a JSON null does the same.
            child3.add(DataItem(getString(R.string.data_statistics_p3_c3), data.get("maxKeepTime")?.takeUnless { it.isJsonNull }?.asString + "/hr"))
            child3.add(DataItem(getString(R.string.data_statistics_p3_c4), data.get("minKeepTime")?.takeUnless { it.isJsonNull }?.asString + "/hr"))
            child.add(child3)

            val child4 = ArrayList<DataItem>()
            // JsonNull instances compare equal to one another, so a JSON null mostSymbol shows "-"
            // instead of a symbol.
            if (!data.get("mostSymbol").equals(JsonNull()))
                child4.add(DataItem(getString(R.string.data_statistics_p4_c1), data.get("mostSymbol")?.asString ?: ""))
            else
                child4.add(DataItem(getString(R.string.data_statistics_p4_c1), "-"))
            child4.add(DataItem(getString(R.string.data_statistics_p4_c2), data.formatNumber("avgWinAndLoss")))
            child4.add(DataItem(getString(R.string.data_statistics_p4_c3), data.get("lossTimes")?.takeUnless { it.isJsonNull }?.asString ?: ""))
            child4.add(DataItem(getString(R.string.data_statistics_p4_c4), data.get("winTimes")?.takeUnless { it.isJsonNull }?.asString ?: ""))

            child4.add(DataItem(getString(R.string.data_statistics_p4_c7), data.get("winTimesLong")?.takeUnless { it.isJsonNull }?.asString ?: ""))
            child4.add(DataItem(getString(R.string.data_statistics_p4_c8), data.get("lossTimesLong")?.takeUnless { it.isJsonNull }?.asString ?: ""))
            child.add(child4)

            // setData receives the titles and their rows as parallel lists. Every group is then
            // expanded one by one, so each section opens with its rows visible.
            adapter.setData(group, child)

            val count = group.size

            for (i in 0 until count)
                ds_list.expandGroup(i)
        } catch (e: Exception) {
            // A parse error, such as a non-numeric value read with asDouble, skips setData and the
            // expansion, so the rows from the previous load stay on screen.
            e.printStackTrace()
        }
        // Outside the try, so the loading dialog closes whether or not the rows were built.
        hideLoadingDialog()
    }

    /**
     * Code -1 shows a fixed service message; code 1 shows the server text and requires msg to be
     * non-null. Other codes show nothing; the loading dialog is hidden in every case.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoadingDialog()
        when (code) {
            -1 -> showToast(R.string.not_found_service)
            1 -> showToast(msg!!)
        }
    }

    override fun initView() {
        top_bar_title.text = getString(R.string.data_statistics)
        top_bar_back.setOnClickListener {
            finish()
        }

        ds_list.setAdapter(adapter)
        // Passing null removes the default expand/collapse indicator from every group.
        ds_list.setGroupIndicator(null)
    }

    override fun onBackPressed() {
        // Dismisses the dialog before finishing, so it is not left over a closing screen.
        hideLoadingDialog()
        finish()
        super.onBackPressed()
    }

    override fun onResume() {
        // Runs on every resume, so returning to this screen reloads the statistics and rebuilds
        // all rows.
        presenter?.loadData(aid)
        showLoadingDialog()
        super.onResume()
    }

    override fun createPresenter(): DataStatisticsPresenter? {
        // Hands this activity to the presenter as the DataStatisticsView that receives
        // onLoadDataSuccess and onLoadFailed.
        return DataStatisticsPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_data_statistics

    override fun initData() {
    }
}
