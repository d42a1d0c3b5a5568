/*
 * Opens an order screen for one product, reading the order type and product from intent extras
 * that the companion start methods fill. Two trade fragments share one container. showFragment
 * hides one and shows the other, and the product picker pushes a new choice into DataCache and
 * into every added fragment. The activity registers with DataCache in initialize and unregisters
 * in onDestroy. onEventMessage handles event codes 8, 17 and 18 itself and forwards all other
 * codes to the fragment being shown.
 */
package net.lannevio.copymaster.activity.trade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.activity_bourse.*
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.BaseTradeFragment
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.HintText
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.NewMarketOrderResponse
import net.lannevio.copymaster.bean.NewMarketOrderResult
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.fragment.bourse.CustomTradeFragment
import net.lannevio.copymaster.fragment.bourse.SimpleTradeFragment
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.util2.Logger2
import net.lannevio.copymaster.widget.dialog.ProductPickerDialog
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BourseActivity : BaseActivity() {

    /**
     * Index into fragments of the fragment currently shown, where 0 is simple and 1 is custom;
     * showFragment and the event dispatch both rely on it.
     */
    private var currentIndex = 0

    /**
     * The list order matches the radio buttons, with index 0 for bourse_simple and index 1 for
     * bourse_expert. It is lazy because building it reads type, which comes from the intent.
     */
    private val fragments: ArrayList<BaseTradeFragment<*>> by lazy {
        arrayListOf(
                SimpleTradeFragment.newInstance(type),
                CustomTradeFragment.newInstance(type)
        )
    }
    /**
     * Set by the first successful order result and cleared in onResume, so repeated result events
     * open the success screen only once per resume.
     */
    private var skipToResult = false
    /**
     * The cast throws if the extra is missing. Both start overloads put this extra before
     * launching.
     */
    private val type: EnOrderType by lazy {
        intent.getSerializableExtra(TRADE_CREATE_KEY) as EnOrderType
    }

    private val product: Product by lazy {
        // start returns without launching when it finds no product, so a launch through start
        // always carries this extra.
        intent.getSerializableExtra(TRADE_METAL_TYPE_KEY) as Product
    }

    override fun initData() {
        val app = App.getInstance()
        if (!app.isLoggedIn()) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bourse
    }

    override fun showFinish(): Boolean {
        return true
    }


    override fun initView() {
        bourse_metal_name.text = product.showName()
        top_bar_back.setOnClickListener { finish() }

        // Points DataCache at the shown product before the first fragment is added.
        DataCache.setSymbol(product.code)

        if (type == EnOrderType.OP_BUY || type == EnOrderType.OP_SELL) {
            currentIndex = 0
            bourse_group.check(R.id.bourse_simple)
        } else {
            bourse_group.check(R.id.bourse_expert)
            currentIndex = 1
        }

        supportFragmentManager.beginTransaction().add(R.id.bourse_fragment, fragments[currentIndex]).commit()
        bourse_metal_layout.setOnClickListener {
            // Rebuilt on each click, this list keeps only products whose code is a key of
            // DataCache.symbolConfig.
            val mList: List<Product> by lazy {
                ProductRepository.allProducts.filter { product ->
                    DataCache.symbolConfig.keys.any { it == product.code }
                }
            }
            val dialog = ProductPickerDialog(this, mList)
            dialog.setOnProductSelectedListener {
                val config: SymbolConfig? = DataCache.symbolConfig[it.code]
                bourse_metal_name.text = it.showName()
                DataCache.setSymbol(it.code)
                // Every fragment that has been added gets the new product, shown or hidden.
                fragments.filter { fragment -> fragment.isAdded }
                        .forEach { fragment -> fragment.onProductUpdate(it) }
            }

            dialog.show()
        }
        // Selecting the tab that is already shown does nothing, because showFragment returns
        // early.
        bourse_group.setOnCheckedChangeListener { radioGroup, id ->
            when (id) {
                R.id.bourse_simple -> {
                    showFragment(0)
                }
                R.id.bourse_expert -> {
                    showFragment(1)
                }
            }
        }

        val app = App.getInstance()
        if (app.expertTradeEnabled) {
            bourse_expert.visibility = View.VISIBLE
        } else {
            bourse_expert.visibility = View.GONE
        }
    }

    override fun initialize() {
        super.initialize()
        // Paired with unregister in onDestroy, so events stop arriving after the activity is
        // destroyed.
        DataCache.register(this)
    }

    override fun onDestroy() {
        DataCache.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        super.onEventMessage(data)
        when (data.code) {
            8 -> {
                hideLoadingDialog()
            }
            // Code 18 is an order result. The current fragment's initEvent runs whatever the
            // outcome. rtnCode 0 or 10009 counts as success, and any other code shows a toast
            // mapped from that code.
            18 -> {
                val result = data.msg as NewMarketOrderResult
                fragments[currentIndex].initEvent()
                if (result.rtnCode == 0 || result.rtnCode == 10009
                ) {
                    if (skipToResult) {
                        Logger2.log("[log-result] 服务器返回重复 Code ${result.rtnCode}")
                        return
                    }
                    skipToResult = true
                    // For example, result.type 1 opens the success screen in mode 0, and type 3
                    // opens it in mode 1.
                    if (result.type < 2) {
                        CreateSuccessActivity.start(this, 0, result)
                    } else {
                        CreateSuccessActivity.start(this, 1, result)
                    }
                } else {
                    ToastUtils.show(this, HintText(result.rtnCode).toMsg(this))
                }
            }
            17 -> {
                val response = data.msg as NewMarketOrderResponse
                // Only a positive rtnCode counts as an error here. With zero or below, the loading
                // dialog stays up until event 8 hides it.
                if (response.rtnCode > 0) {
                    ToastUtils.show(this, HintText(response.rtnCode).toMsg(this))
                    hideLoadingDialog()
                }
            }
            else -> {
                // Events for the hidden fragment are dropped, not queued.
                val fragment = fragments[currentIndex]
                if (fragment.isAdded && fragment.isVisible) {
                    fragment.onMessageEvent(data)
                }
            }
        }
    }

    private fun showFragment(index: Int) {
        if (index == currentIndex) {
            return
        }
        // Both fragments stay in the container once added, so the hidden one keeps its state. For
        // example, the first switch from 0 to 1 hides the simple fragment, adds and shows the
        // custom one, then sets currentIndex to 1.
        val fragmentTransaction =
                supportFragmentManager.beginTransaction().hide(fragments[currentIndex])
        if (!fragments[index].isAdded) {
            fragmentTransaction.add(R.id.bourse_fragment, fragments[index]).show(fragments[index])
        } else {
            fragmentTransaction.show(fragments[index])
        }
        fragmentTransaction.commit()
        currentIndex = index
    }

    companion object {
        private const val TRADE_CREATE_KEY = "TRADE_CREATE"
        private const val TRADE_METAL_TYPE_KEY = "TRADE_METAL_TYPE"
        fun start(mContext: Context, orderType: EnOrderType, symbol: String) {
            // A symbol with no match passes null on, which falls back to the default product
            // below.
            val product = ProductRepository.findBySymbol(symbol)
            start(mContext, orderType, product)
        }

        fun start(mContext: Context, orderType: EnOrderType, product: Product? = null) {
            val intent = Intent(mContext, BourseActivity::class.java)
            val bundle = Bundle()
            //进入该页面所带的参数
            bundle.putSerializable(TRADE_CREATE_KEY, orderType)
            if (product == null) {
                // The default product is the first repository product whose code is in
                // symbolConfig. If there is none, the activity is not started.
                val found = ProductRepository.allProducts.find { product ->
                    DataCache.symbolConfig.keys.any { it == product.code }
                } ?: return
                bundle.putSerializable(TRADE_METAL_TYPE_KEY, found)
            } else {
                bundle.putSerializable(TRADE_METAL_TYPE_KEY, product)
            }
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }

    override fun onResume() {
        // Cleared before super.onResume so a later order result can open the success screen again.
        skipToResult = false
        super.onResume()
    }
}
