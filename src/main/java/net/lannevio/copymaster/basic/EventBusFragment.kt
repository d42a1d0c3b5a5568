/*
 * Base fragment that ties a presenter and a two-button tips dialog to BaseFragment's lifecycle.
 * Subclasses give the layout, view setup and data load through getLayoutId, initView and initData,
 * and the overrides pass these on to BaseFragment's own hooks. The presenter is created in
 * onViewCreated before the superclass call, and its onFinish runs in onDestroy. A single lazily
 * built dialog serves both showChangeDialog and showTipsLoginDialog, so its buttons open
 * registration or login whichever texts were set.
 */
package net.lannevio.copymaster.basic

import android.os.Bundle
import android.view.View
import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.activity.web.RegisterActivity
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter.ValueHolder
import net.lannevio.copymaster.widget.dialog.TipsDialog
import net.lannevio.marketmaster.appdemo.mt4.R

abstract class EventBusFragment<P : ValueHolder<*>> : BaseFragment() {
    /**
     * MVP Presenter
     */
    var mvpPresenter: P? = null

    /**
     * May return null; mvpPresenter then stays null and onDestroy skips onFinish.
     */
    abstract fun createPresenter(): P?

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()
    override fun getLayoutId2() = getLayoutId()
    override fun initViews() = initView()
    override fun loadData() = initData()

    /**
     * Built on first use, so hostActivity must be ready by then; confirm starts RegisterActivity,
     * cancel starts LogInActivity through start3.
     */
    private val changeDialog : TipsDialog by lazy {
        TipsDialog(hostActivity).apply {
            setOnCallbackListener(object : TipsDialog.OnCallbackListener{
                override fun onConfirm() {
                    RegisterActivity.launcher.start(hostContext)
                }

                override fun cancel() {
                    LogInActivity.LAUNCHER.start3(hostContext,1)
                }
            })
        }
    }
    fun showChangeDialog(){
        // Does nothing while the dialog is showing, so a second call keeps the first call's texts.
        if(!changeDialog.isShowing){
            changeDialog.show()
            changeDialog.setTipsTitle(getString(R.string.account_manager_tips_01))
            changeDialog.setTips(getString(R.string.account_manager_tips_03))
        }
    }

    fun showTipsLoginDialog() {
        if (!changeDialog.isShowing) {
            changeDialog.show()
            changeDialog.setTipsTitle(getString(R.string.tips_login_title))
            changeDialog.setTips(getString(R.string.tips_login_content))
        }
    }

    abstract fun onUpdateDataNews(data: MessageEvent<*>)

    override fun onDestroy() {
        // The presenter finishes before the superclass tears down.
        mvpPresenter?.onFinish()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so any code reached from that call sees the new
        // value.
        mvpPresenter = createPresenter()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
