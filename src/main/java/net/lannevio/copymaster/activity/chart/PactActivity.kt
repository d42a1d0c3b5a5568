/*
 * Shows a product's contract specifications as label/value rows in a RecyclerView. The caller
 * passes a Product through start(), and the activity reads it back lazily from its intent extra.
 * initData sets up the list and then fills it from one of two sources, chosen by a feature flag.
 * One source is the locally cached symbol configuration, with dashes for fields it lacks. The
 * other is a network request for contract rules. Both paths build fifteen rows with the same
 * labels in the same order and hand them to the adapter in a single setList call.
 */
package net.lannevio.copymaster.activity.chart

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_part.*
import net.lannevio.copymaster.adapter.PactAdapter
import net.lannevio.copymaster.api.ProductService2
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.Pact
import net.lannevio.copymaster.bean.PactDetails
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.marketmaster.appdemo.mt4.R
import t.Call
import t.Response

class PactActivity : BaseActivity() {
    companion object {
        private const val PRODUCT_EXTRA_KEY = "PACT_METAL"
        /**
         * Puts the product into the intent under PRODUCT_EXTRA_KEY, the same key the lazy product
         * property reads back with getSerializableExtra.
         */
        fun start(mContext : Context,product: Product?){
            val intent = Intent(mContext,
                PactActivity::class.java)
            intent.putExtra(PRODUCT_EXTRA_KEY, product)
            mContext.startActivity(intent)
        }
    }

    /**
     * Built once per activity instance from the application's shared Retrofit instance.
     */
    private val service = App.getInstance().retrofit.create(ProductService2::class.java)

    private val adapter by lazy {
        PactAdapter(this)
    }

    /**
     * Lazy, so the intent extra is read only on first use, which happens inside initData.
     */
    private val product by lazy{
        intent.getSerializableExtra(PRODUCT_EXTRA_KEY) as Product
    }

    override fun getLayoutId() = R.layout.activity_part

    override fun initData() {
        pact_recycler.layoutManager = LinearLayoutManager(this)
        pact_recycler.adapter = adapter
        pact_recycler.itemAnimator = DefaultItemAnimator()
        // With the flag on, the list is built synchronously from cached data and no request is
        // made.
        if(App.getInstance().isFeatureFlagA7){
            // Looks up the cached configuration by product code and casts it, so the cache must
            // hold an entry for this code.
            val symbol = DataCache.getSymbolConfigs()[product.code] as SymbolConfig
            val pactList = mutableListOf<Pact>()
            pactList.add(Pact(getString(R.string.contract_tips1),product.name ?:""))
            pactList.add(Pact(getString(R.string.contract_tips2),"${symbol.contractSize}"))
            // Rows the cached configuration has no value for are shown as "-".
            pactList.add(Pact(getString(R.string.contract_tips3),"-"))
            pactList.add(Pact(getString(R.string.contract_tips4),"${symbol.digits}"))
            pactList.add(Pact(getString(R.string.contract_tips5),"${symbol.spreadDiff}"))
            pactList.add(Pact(getString(R.string.contract_tips6),"-"))
            pactList.add(Pact(getString(R.string.contract_tips7),"-"))
            pactList.add(Pact(getString(R.string.contract_tips8),"-"))
            pactList.add(Pact(getString(R.string.contract_tips9),"-"))
            pactList.add(Pact(getString(R.string.contract_tips10),"-"))
            pactList.add(Pact(getString(R.string.contract_tips11),"-"))
            pactList.add(Pact(getString(R.string.contract_tips12),"-"))
            pactList.add(Pact(getString(R.string.contract_tips13),"-"))
            pactList.add(Pact(getString(R.string.contract_tips14),"-"))
            // The last row has an empty value on both paths, keeping the row count and labels the
            // same.
            pactList.add(Pact(getString(R.string.contract_tips15),""))
            adapter.setList(pactList)
        }else{
            // The request completes asynchronously after initData returns, so the list stays empty
            // until onSuccess fills it.
            service.getContractRule(product.code).enqueue(object : ApiCallback<IResult<PactDetails>>() {
                // A failed request only shows a toast and leaves the list empty.
                override fun onError() {
                    ToastUtils.show(
                        this@PactActivity,
                        R.string.error_not_found_net
                    )
                }

                override fun onSuccess(
                    call: Call<IResult<PactDetails>>,
                    response: Response<IResult<PactDetails>>
                ) {
                    // Two separate gates: the HTTP status, then the body's own success flag.
                    // Failing either returns silently, with no toast.
                    if (!response.isSuccessful) return
                    val data = response.body()
                    if (data == null || !data.isSuccessful) return
                    // The payload may be null. Every field then falls back to an empty string
                    // through the safe calls below.
                    val result = data.data
                    val pactList = mutableListOf<Pact>()
                    pactList.add(Pact(getString(R.string.contract_tips1),result?.prodName ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips2),result?.contractUnit ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips3),result?.currencyUnit ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips4),result?.priceDecimalPlaces ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips5),result?.spread ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips6),result?.singleTransNum ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips7),result?.handNumDiff ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips8),result?.initialMargin ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips9),result?.vacationMargin ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips10),result?.lockMargin ?:""))
                    // Combines buy and sell rollover as "buy/sell", so "1.2" and "-0.5" give
                    // "1.2/-0.5". If the buy value is null, the row stays empty whatever the sell
                    // value is.
                    var dealiy = ""
                    result?.rolloversBuy?.let {
                        dealiy = "$it/${result.rolloversSell}"
                    }
                    pactList.add(Pact(getString(R.string.contract_tips11),dealiy))
                    pactList.add(Pact(getString(R.string.contract_tips12),result?.interestRateDay ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips13),result?.transTime ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips14),result?.settleTime ?:""))
                    pactList.add(Pact(getString(R.string.contract_tips15),""))
                    // Replaces the adapter's contents with the complete list in one call.
                    adapter.setList(pactList)
                }
            })
        }

    }

    /**
     * Sets the title and makes the back button close the activity.
     */
    override fun initView() {
        top_bar_title.text = getString(R.string.contract_details)
        top_bar_back.setOnClickListener { finish() }
    }

}
