/*
 * Shows the secretary message list with paging, a type filter and a clear-all button, all driven
 * by SecretaryMessagePresenter through the SecretaryView callbacks. initView wires the views and
 * the adapter, and initData asks for the first page. The presenter answers with
 * showSecretaryMessages for a fresh list, appendSecretaryMessages for further pages,
 * onSecretaryEmpty or onLoadFailed. The adapter holds both the shown list and the load-more state
 * that these callbacks advance.
 */
package net.lannevio.copymaster.activity.me

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.R.id
import net.lannevio.copymaster.adapter.NotifyManageAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.SecretaryView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.SecretaryMessage
import net.lannevio.copymaster.presenter.message.SecretaryMessagePresenter
import net.lannevio.copymaster.util2.DisplayUnits
import net.lannevio.copymaster.widget.dialog.NoticeTypeSelector
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 秘书消息管理页面
 */
public class NotifyManageActivity : BasicMvpActivity<SecretaryMessagePresenter>(), SecretaryView {

    private val adapter by lazy { NotifyManageAdapter() }
    /**
     * The filter popup is built on first use, and choosing a type reloads the list for that type
     * and then closes the popup.
     */
    private val pop by lazy {
        NoticeTypeSelector(this).apply {
            setOnSelectedListener(object : NoticeTypeSelector.OnSelectedListener {
                override fun onSelected(position: Int, type: String) {
                    presenter?.loadData(type)
                    this@apply.dismiss()
                }
            })
        }
    }

    public override fun getLayoutId(): Int {
        return R.layout.activity_notify_manage
    }

    public override fun createPresenter(): SecretaryMessagePresenter? {
        return SecretaryMessagePresenter(this)
    }

    public override fun initView() {
        findViewById<TextView>(id.top_bar_title).text = getString(R.string.me_notification)
        findViewById<ImageView>(id.top_bar_back).setOnClickListener { finish() }
        // The filter icon is visible only when featureFlagG8 is set; its click listener is
        // attached either way, but a gone view cannot be tapped.
        if (App.getInstance().featureFlagG8)
            findViewById<ImageView>(id.top_bar_filter).visibility = View.VISIBLE
        else
            findViewById<ImageView>(id.top_bar_filter).visibility = View.GONE
        findViewById<ImageView>(id.top_bar_filter).setOnClickListener { v ->
            if (!pop.isShowing) {
                // The popup is anchored below the filter icon, 8dp down with no horizontal offset,
                // aligned to the end edge.
                pop.showAsDropDown(
                    v, DisplayUnits.dpToPx(.0f), DisplayUnits.dpToPx(8f), Gravity.END)
            }
        }
        findViewById<ImageView>(id.top_bar_clear).setOnClickListener {
            presenter?.deleteAll()
        }

        findViewById<RecyclerView>(id.recycler).apply {
            layoutManager = LinearLayoutManager(this@NotifyManageActivity)
            adapter = this@NotifyManageActivity.adapter
            itemAnimator = DefaultItemAnimator()
        }.also { adapter.bindToRecyclerView(it) }
        // Scrolling to the end of the list asks the presenter for the next page.
        adapter.setOnLoadMoreListener({ presenter?.loadMore() },
            findViewById<RecyclerView>(id.recycler)
        )
    }

    public override fun initData() {
        presenter?.loadData()
    }

    /**
     * Any failure puts load-more into its failed state, but a toast appears only for a positive
     * errorCode, in which case error must be non-null or the !! throws.
     */
    override fun onLoadFailed(errorCode: Int, error: String?) {
        adapter.loadMoreFail()
        if (errorCode > 0)
            ToastUtils.show(this@NotifyManageActivity, error!!)
    }

    /**
     * A page shorter than limit means nothing is left to load, e.g. limit 20 with 12 items ends
     * load-more, while exactly 20 leaves it open.
     */
    override fun showSecretaryMessages(secretaries: MutableList<SecretaryMessage>, limit: Int) {
        adapter.setNewData(secretaries)
        adapter.loadMoreComplete()
        if (secretaries.size < limit)
            adapter.loadMoreEnd(true)
    }

    /**
     * Appended pages follow the same short-page rule as the first page.
     */
    override fun appendSecretaryMessages(secretaries: MutableList<SecretaryMessage>, limit: Int) {
        adapter.addData(secretaries)
        adapter.loadMoreComplete()
        if (secretaries.size < limit)
            adapter.loadMoreEnd(true)
    }

    /**
     * Passing null clears the shown list.
     */
    override fun onSecretaryEmpty() {
        adapter.setNewData(null)
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, NotifyManageActivity::class.java))
        }
    }
}
