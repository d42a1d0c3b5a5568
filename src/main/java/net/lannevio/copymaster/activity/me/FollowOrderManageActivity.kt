/*
 * Shows a screen with two tabs, followers and follower orders, that share one frame. Each tab
 * selection builds a new fragment and replaces whatever the frame holds, so a tab's state is lost
 * when the user leaves it. The static start helper launches the screen from any Context, and
 * initView opens it on the follower tab.
 */
package net.lannevio.copymaster.activity.me

import android.content.Context
import android.content.Intent
import kotlinx.android.synthetic.main.activity_follow_order_setup.*
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.BasePresenterFragment
import net.lannevio.copymaster.fragment.follow.FollowerOrderFragment
import net.lannevio.copymaster.fragment.follow.MyFollowerFragment
import net.lannevio.marketmaster.appdemo.mt4.R

class FollowOrderManageActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FollowOrderManageActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_follow_order_setup
    }

    override fun initView() {
        top_bar_group_left.text = getString(R.string.follower)
        top_bar_group_right.text = getString(R.string.follower_order)
        top_bar_back.setOnClickListener {
            this.finish()
        }

        // Every check builds a fresh fragment instance, so switching back to a tab reloads it from
        // scratch.
        top_bar_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.top_bar_group_left -> {
                    showFragment(MyFollowerFragment())
                }
                R.id.top_bar_group_right -> {
                    showFragment(FollowerOrderFragment())
                }
            }
        }
        // Shows the follower tab at startup, since the radio listener only fires when the
        // selection changes.
        showFragment(MyFollowerFragment())
    }

    override fun showFinish(): Boolean = true

    private fun showFragment(fragment: BasePresenterFragment<*>) {
        // Replace removes the fragment currently in fos_frame before adding the new one, so only
        // one tab is ever attached.
        supportFragmentManager.beginTransaction().replace(R.id.fos_frame, fragment).commit()
        supportFragmentManager.beginTransaction().show(fragment)
    }

    override fun initData() {
    }
}
