/*
 * Switches between two SubscriptionManageFragment pages, type 0 and type 1, using a radio group.
 * Both fragments are created once and swapped into ss_frame on each check change. The type 0 page
 * is shown when the screen opens.
 */
package net.lannevio.copymaster.activity.me

import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.fragment.follow.SubscriptionManageFragment
import net.lannevio.marketmaster.appdemo.mt4.R

/** The login's subscriptions to paid traders: the running ones (type 0) and the ended ones (type 1). */
class SubscriptionsActivity : BaseActivity() {

    /**
     * Indexes 0 and 1 here match both the type given to each fragment and the index passed to
     * show.
     */
    private val fragments by lazy { listOf(SubscriptionManageFragment.newInstance(0), SubscriptionManageFragment.newInstance(1)) }

    override fun getLayoutId() = R.layout.activity_subscriptions

    override fun initView() {
        findViewById<TextView>(R.id.top_bar_title).text = getString(R.string.subscription_manage)
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener { finish() }
        findViewById<RadioGroup>(R.id.ss_group).setOnCheckedChangeListener { _, checkedId ->
            show(if (checkedId == R.id.ss_ended) 1 else 0)
        }
        show(0)
    }

    private fun show(index: Int) {
        // replace removes whatever page is in the frame; the fragment objects stay in the list and
        // are reused.
        supportFragmentManager.beginTransaction().replace(R.id.ss_frame, fragments[index]).commit()
    }

    override fun initData() {
    }
}
