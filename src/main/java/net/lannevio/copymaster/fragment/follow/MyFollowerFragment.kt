/*
 * Shows a paged list of followers with income and amount totals, which can be refreshed by a swipe
 * and filtered through two dropdown selectors and a popup filter. Each selector callback, the
 * swipe gesture and the first load ask the presenter to load the first page again, passing only
 * the changed filter as a named argument. The presenter answers through onLoadFollower,
 * onLoadMoreFollower or onLoadFailed. These stop the refresh spinner, update the totals, and
 * replace or append the adapter data. Views are looked up through requireView on every use, so
 * these methods must only run while the fragment's view exists.
 */
package net.lannevio.copymaster.fragment.follow

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.adapter.follower.MyFollowerAdapter
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.MyFollowerView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.IMyFollowerPager
import net.lannevio.copymaster.presenter.follower.MyFollowerPresenter
import net.lannevio.copymaster.util2.DisplayUnits
import net.lannevio.copymaster.widget.dialog.FollowTypeSelector
import net.lannevio.copymaster.widget.dialog.ItemSelector
import net.lannevio.marketmaster.appdemo.mt4.R

class MyFollowerFragment : IFragment<MyFollowerPresenter>(), MyFollowerView {

    /**
     * Lazy, so the string array is read from resources on first use in initView rather than at
     * construction.
     */
    private val menuLeftArray: Array<String> by lazy {
        resources.getStringArray(R.array.follower_order_state)
    }

    private val menuRightArray: Array<String> by lazy {
        resources.getStringArray(R.array.follow_method)
    }

    private val adapter: MyFollowerAdapter by lazy { MyFollowerAdapter() }

    /**
     * On a pick, the index goes to the adapter as the order state and is stored as the left
     * layout's tag so the dropdown can reopen on it. The index is also sent as orderType text, for
     * example index 2 becomes "2".
     */
    private val typeSelector: ItemSelector<String> by lazy {
        ItemSelector<String>(hostContext, menuLeftArray.asList()).apply {
            onSelected = (object: ItemSelector.OnSelected<String> {
                override fun onItemSelected(item: String?, index: Int) {
                    adapter.setOrderState(index)
                    requireView().findViewById<TextView>(ViewIds.mf_left_text).text = item
                    requireView().findViewById<LinearLayout>(ViewIds.mf_left_layout).tag = index
                    presenter?.loadFollower(orderType = index.toString())
                }
            })
        }
    }

    private val accountTypeSelector: ItemSelector<String> by lazy {
        ItemSelector<String>(hostContext, menuRightArray.asList()).apply {
            onSelected = (object: ItemSelector.OnSelected<String> {
                override fun onItemSelected(item: String?, index: Int) {
                    requireView().findViewById<TextView>(ViewIds.mf_right_text).text = item
                    requireView().findViewById<LinearLayout>(ViewIds.mf_right_layout).tag = index
                    // The first entry sends an empty idType and any other entry sends "0", so
                    // index 1 and index 2 both request with "0".
                    val followType = if (index == 0) "" else "0"
                    presenter?.loadFollower(idType = followType)
                }
            })
        }
    }

    /**
     * Only the type string of the picked entry is used for the request; the index is ignored.
     */
    private val filterSelector: FollowTypeSelector by lazy {
        FollowTypeSelector(hostContext).apply {
            onSelectedListener = (object: FollowTypeSelector.OnSelectedListener {
                override fun onSelected(index: Int, type: String) {
                    // 请求当前类型的数据
                    presenter?.loadFollower(type = type)
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_follower

    override fun initView() {
        requireView().findViewById<RecyclerView>(ViewIds.mf_recycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.mf_recycler).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.mf_recycler).itemAnimator = DefaultItemAnimator()
        // The adapter is bound to the same RecyclerView that the empty view and the load-more
        // listener below are given.
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.mf_recycler))
        adapter.setEmptyView(R.layout.empty_no_news, requireView().findViewById<RecyclerView>(ViewIds.mf_recycler))

        adapter.disableLoadMoreIfNotFullPage()
        // Reaching the end of the list asks the presenter for the next page, whose result arrives
        // in onLoadMoreFollower.
        adapter.setOnLoadMoreListener({
            presenter?.loadMoreFollower()
        }, requireView().findViewById<RecyclerView>(ViewIds.mf_recycler))

        requireView().findViewById<LinearLayout>(ViewIds.mf_left_layout).setOnClickListener {
            // Before any pick the tag is null and the index falls back to 0, which matches the
            // first label set at the end of initView. The tag holds an Int, so it survives the
            // toString and toInt round trip.
            val state = it.tag?.toString()?.toInt() ?: 0
            typeSelector.show()
            typeSelector.setTopbarTitle("")
            typeSelector.setCurrentIndex(state)
        }

        requireView().findViewById<LinearLayout>(ViewIds.mf_right_layout).setOnClickListener {
            val state = it.tag?.toString()?.toInt() ?: 0
            accountTypeSelector.show()
            accountTypeSelector.setTopbarTitle("")
            accountTypeSelector.setCurrentIndex(state)
        }

        requireView().findViewById<ImageView>(ViewIds.mf_filter).setOnClickListener {
            // Checking isShowing keeps a second tap from showing the popup again while it is open.
            if (!filterSelector.isShowing) {
                // 在筛选按钮下方靠右弹出
                filterSelector.showAsDropDown(requireView().findViewById<ImageView>(ViewIds.mf_filter), DisplayUnits.dpToPx(-16f), 0, Gravity.END)
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mf_swipe).setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mf_swipe).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter?.loadFollower()
            }
        })

        // Both labels start on entry 0 of their arrays, in line with the 0 fallback used when a
        // layout has no tag.
        requireView().findViewById<TextView>(ViewIds.mf_left_text).text = menuLeftArray[0]
        requireView().findViewById<TextView>(ViewIds.mf_right_text).text = menuRightArray[0]
    }

    override fun initData() {
        // Posting defers the spinner and the first request until the swipe layout has been
        // attached and laid out.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mf_swipe).post {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.mf_swipe).isRefreshing = true
            presenter?.loadFollower()
        }
    }

    override fun createPresenter(): MyFollowerPresenter? {
        return MyFollowerPresenter(this)
    }

    override fun onLoadFollower(data: IMyFollowerPager, limit: Int) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mf_swipe).isRefreshing = false
        // Totals are shown with two decimals, for example 3.1 as "3.10".
        requireView().findViewById<TextView>(ViewIds.mf_income_total).text = String.format("%.2f", data.getTotalIncome())
        requireView().findViewById<TextView>(ViewIds.mf_toll_total).text = String.format("%.2f", data.getTotalAmount())
        // setNewData replaces everything shown, because this callback answers a fresh first-page
        // request.
        adapter.setNewData(data.getList())
        adapter.loadMoreComplete()
        // A short page ends paging: with a limit of 20, a page of 7 calls loadMoreEnd, while a
        // full page of 20 leaves load-more active.
        if (data.getSize() < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    override fun onLoadMoreFollower(data: IMyFollowerPager, limit: Int) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mf_swipe).isRefreshing = false
        requireView().findViewById<TextView>(ViewIds.mf_income_total).text = String.format("%.2f", data.getTotalIncome())
        requireView().findViewById<TextView>(ViewIds.mf_toll_total).text = String.format("%.2f", data.getTotalAmount())
        // addData appends the page to the rows already shown, unlike the replace in
        // onLoadFollower.
        adapter.addData(data.getList())
        adapter.loadMoreComplete()
        if (data.getSize() < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mf_swipe).isRefreshing = false
        // Every failure marks load-more as failed, but only code 1 shows the message to the user.
        adapter.loadMoreFail()
        if (code == 1) {
            ToastUtils.showToast(this, msg!!)
        }
    }

}
