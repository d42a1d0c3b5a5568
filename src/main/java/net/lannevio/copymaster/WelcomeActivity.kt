/*
 * Starts push registration when the view is built, asks the presenter to load data and, once that
 * is done, to load the metal list. The first showLoading call opens MainActivity and finishes this
 * screen.
 */
package net.lannevio.copymaster

import android.content.Intent
import net.lannevio.copymaster.activity.MainActivity
import net.lannevio.copymaster.basic.WelcomeBaseActivity
import net.lannevio.copymaster.basic.WelcomeView
import net.lannevio.copymaster.presenter.WelcomePresenter
import net.lannevio.copymaster.pushy.PushyRegistrationTask
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The launcher: loads and stores the product list, then opens the main screen.
 */
class WelcomeActivity : WelcomeBaseActivity<WelcomePresenter>(), WelcomeView {

    /** A fetch of the product list (BaseActivity.asyncfetch) hands its text here. */
    interface OnFetchCompleteListener {
        fun onSuccess(s: String?)
    }

    /**
     * Set by the first showLoading, so that later calls start nothing.
     */
    private var opened = false

    override fun getLayoutId(): Int = R.layout.activity_welcome

    override fun createPresenter(): WelcomePresenter = WelcomePresenter(this)

    override fun initView() {
        PushyRegistrationTask(this).execute()
    }

    override fun initData() {
        mvpPresenter?.loadData()
    }

    override fun onLoadData() {
        mvpPresenter?.loadMetal()
    }

    override fun showLoading() {
        runOnUiThread {
            // Checked and set on the UI thread, so calls from any thread open the main screen at
            // most once. A screen that is already finishing opens nothing.
            if (!opened && !isFinishing) {
                opened = true
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }
}
