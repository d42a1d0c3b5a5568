/*
 * Shows a list of wallet charge issues fetched once, on start, from WalletApi.show(). The result
 * is pushed into a lazily created WalletIssuesAdapter. initView sets the title, the back button
 * and the RecyclerView, and initData fills the adapter from the network callback. Because both
 * methods reach the same lazy adapter, it exists whichever of them runs first.
 */
package net.lannevio.copymaster.activity.wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.copymaster.adapter.wallet.WalletIssuesAdapter
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.WalletIssues
import net.lannevio.copymaster.api.WalletApi
import net.lannevio.marketmaster.appdemo.mt4.R
import t.Call
import t.Response

class WalletIssuesActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_wallet_issues

    /**
     * The Retrofit proxy is created only on the first call to initData.
     */
    private val service by lazy {
        App.getInstance().retrofit.create(WalletApi::class.java)
    }

    private val adapter: WalletIssuesAdapter by lazy {
        WalletIssuesAdapter()
    }

    override fun initData() {
        // A network failure only shows a toast and leaves the list empty.
        service.show().enqueue(object : ApiCallback<IResult<IPager<WalletIssues>>>() {
            override fun onError() {
                ToastUtils.showToast(this@WalletIssuesActivity, R.string.not_found_service)
            }

            override fun onSuccess(
                call: Call<IResult<IPager<WalletIssues>>>,
                response: Response<IResult<IPager<WalletIssues>>>
            ) {
                // A non-2xx response or a null body is ignored without a message. Only a body
                // reporting failure shows the toast.
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.isSuccessful) {
                            // Replaces the adapter's contents with the page's list rather than
                            // appending to them.
                            adapter.setNewData(it.data.list)
                        } else {
                            ToastUtils.showToast(this@WalletIssuesActivity, R.string.not_found_service)
                        }
                    }
                }
            }
        })
    }

    override fun initView() {
        findViewById<TextView>(Ids.top_bar_title).text = getString(R.string.wallet_charge_issues)
        findViewById<ImageView>(Ids.top_bar_back).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(Ids.wallet_issues_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(Ids.wallet_issues_recycler).adapter = adapter

        // A DefaultItemAnimator animates the rows when setNewData changes them.
        findViewById<RecyclerView>(Ids.wallet_issues_recycler).itemAnimator = DefaultItemAnimator()
    }
}
