/*
 * Shows a logged-in user's closed positions in a list. The presenter loads them into onLoadData,
 * which keeps only those whose symbol matches exactly one known product. When any remain, it hides
 * the empty layout and fills the adapter. Any event bus message reloads the list while the
 * fragment is visible, and trader nickname maps go to the adapter. Loading starts from initData or
 * on being unhidden, and only while the user is logged in.
 */
package net.lannevio.copymaster.fragment.home.trade

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.R
import net.lannevio.copymaster.adapter.closedposition.ClosedPositionAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ProfitView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.presenter.trade.ProfitPresenter
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.copymaster.sqlite.Product

class ProfitFragment : EventBusFragment<ProfitPresenter>(), ProfitView {

    /**
     * Fetched once on first use and reused for every filter pass.
     */
    private val products: List<Product> by lazy { ProductRepository.getProducts() }
    /**
     * Created on first access with hostContext and attached to the recycler in initView.
     */
    private val adapterHolder by lazy { ClosedPositionAdapter(hostContext) }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.trade_profit_recycler).layoutManager = LinearLayoutManager(hostContext)
        requireView().findViewById<RecyclerView>(R.id.trade_profit_recycler).adapter = adapterHolder
        requireView().findViewById<RecyclerView>(R.id.trade_profit_recycler).itemAnimator = DefaultItemAnimator()
    }

    override fun getLayoutId(): Int = net.lannevio.marketmaster.appdemo.mt4.R.layout.fragment_trade_profit

    override fun createPresenter(): ProfitPresenter? = ProfitPresenter(this@ProfitFragment)

    override fun onLoadData(data: List<ClosedPosition>) {
        val temp = ArrayList<ClosedPosition>()
        // keep only closed positions whose symbol matches exactly one known product
        (0..data.size).forEach {
            try {
                // single throws when zero or several products share the code, so that closed
                // position is skipped. With product codes A, B, B and symbols A, B, C, only A
                // survives.
                products.single { a -> a.code == data[it].symbol }
                temp.add(data[it])
            } catch (ex: java.lang.Exception) {

            }
        }
        // An empty filtered result changes nothing: the adapter keeps its previous rows and the
        // no-data layout keeps its current visibility.
        if (temp.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.trade_profit_no_data).visibility = View.GONE
            adapterHolder.setData(temp)
        }
    }

    override fun onUpdateDataNews(data: MessageEvent<*>) {
        // Every message code triggers a reload, but only while the fragment is visible. Hidden
        // instances catch up through onHiddenChanged.
        if (isVisible) {
            mvpPresenter?.loadData()
        }
    }

    override fun onUpdateTrader(hashMap: HashMap<String, TraderNicknames>) {
        adapterHolder.updateTraderInfo(hashMap)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        // Any positive code shows a toast and needs a non-null message; zero or negative codes
        // stay silent.
        if (code > 0) {
            ToastUtils.show(this@ProfitFragment, msg!!)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The list reloads whenever the fragment is shown again while the user is logged in.
        if (!isHidden) {
            if (App.getInstance().isLoggedIn()) {
                mvpPresenter?.loadData()
            }
        }
    }

    override fun initData() {
        // The initial load is requested only for a logged-in user.
        if (App.getInstance().isLoggedIn()) {
            mvpPresenter?.loadData()
        }
    }

}
