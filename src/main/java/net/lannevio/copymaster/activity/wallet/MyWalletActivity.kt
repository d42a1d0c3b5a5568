/*
 * Wallet home screen. It shows the logged-in account's points and their dollar worth, links to the
 * top-up, withdrawal and questions screens, and hosts a WalletRecordFragment for one record type
 * at a time. initView wires the buttons and shows type 0 records. initData reads the points from
 * the login parameters and asks WalletApi for the ratio, updating the price when a successful
 * answer arrives.
 */
package net.lannevio.copymaster.activity.wallet

import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.copymaster.api.WalletApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.fragment.WalletRecordFragment
import net.lannevio.marketmaster.appdemo.mt4.R
import t.Call
import t.Response

/**
 * The wallet (the Me tab's entry): the points of the logged-in account and their worth at the
 * wallet ratio, the way to top-up, withdrawal and the wallet's questions, and the records: the
 * wallet's records (type 0) or its top-ups and withdrawals (type 1), one list at a time.
 */
class MyWalletActivity : BaseActivity() {

    /**
     * Retrofit service built on first use from the app's shared retrofit instance.
     */
    private val service by lazy { App.getInstance().retrofit.create(WalletApi::class.java) }

    /**
     * -1 matches no type, so the first showRecords(0) call always fills the frame.
     */
    private var recordType = -1

    override fun getLayoutId(): Int = R.layout.activity_my_wallet

    override fun initView() {
        findViewById<TextView>(Ids.top_bar_title).text = getString(R.string.my_wallet)
        findViewById<ImageView>(Ids.top_bar_back).setOnClickListener { finish() }
        findViewById<TextView>(Ids.my_wallet_charge).setOnClickListener { WalletChargeActivity.start(this) }
        findViewById<TextView>(Ids.my_wallet_extract).setOnClickListener { WalletExtractActivity.start(this) }
        findViewById<TextView>(Ids.my_wallet_issues).setOnClickListener {
            startActivity(android.content.Intent(this, WalletIssuesActivity::class.java))
        }
        findViewById<TextView>(Ids.my_wallet_tab_record).setOnClickListener { showRecords(0) }
        findViewById<TextView>(Ids.my_wallet_tab_charge).setOnClickListener { showRecords(1) }
        showRecords(0)
    }

    /** Shows the balance again each time the screen comes back (a top-up or withdrawal may have changed it). */
    override fun initData() {
        // Without a login, nothing is shown or requested.
        val param = App.getInstance().loginParam ?: return
        findViewById<TextView>(Ids.my_wallet_points).text = param.wallet.toString()
        service.getWalletRatio().enqueue(object : ApiCallback<IResult<JsonObject>>() {
            override fun onSuccess(call: Call<IResult<JsonObject>>, response: Response<IResult<JsonObject>>) {
                val body = response.body()
                // The price is set only when both the HTTP call and the server's own result
                // succeed. Otherwise, and in onError, the price text stays as it was.
                if (response.isSuccessful && body != null && body.isSuccessful) {
                    // walletRatio is read from the data object as a float and passed to
                    // getWalletAmount on the login parameters.
                    val ratio = body.data.get("walletRatio").asFloat
                    findViewById<TextView>(Ids.my_wallet_price).text = String.format("$ %.2f", param.getWalletAmount(ratio))
                }
            }

            override fun onError() {}
        })
    }

    private fun showRecords(type: Int) {
        // Tapping the tab that is already shown does nothing, so the fragment and its list are not
        // rebuilt.
        if (type == recordType) return
        recordType = type
        supportFragmentManager.beginTransaction()
            .replace(Ids.my_wallet_records, WalletRecordFragment.newInstance(type))
            .commit()
    }
}
