/*
 * Activity base that applies the stored language and runs initialize before super.onCreate. It
 * then sets the layout, creates the presenter, calls initView and starts Pushy listening. initData
 * runs in every onStart, and the top bar adjustment runs in every onResume.
 */
package net.lannevio.copymaster.basic

import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import me.pushy.sdk.Pushy
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.util2.DisplayUnits
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.marketmaster.appdemo.mt4.R

abstract class WelcomeBaseActivity<T : BasePresenter<*>> : AppCompatActivity() {
    var mvpPresenter : T? = null
    abstract fun getLayoutId() : Int
    abstract fun createPresenter() : T?
    abstract fun initView()
    abstract fun initData()
    open fun initialize(){}

    // 系统开启 force_black 时，加高顶部栏并涂黑
    private fun hideNotch() {
        val statusBar = findViewById<View>(R.id.top_bar_nav)
        // If the setting is absent it reads as 0, so the bar stays unchanged.
        if (statusBar != null && Settings.Global.getInt(contentResolver, "force_black", 0) == 1) {
            statusBar.layoutParams.apply {
                height = DisplayUnits.dpToPx(40f)
                // Assigning the params back makes the view apply the 40 dp height.
                statusBar.layoutParams = this
            }
            statusBar.setBackgroundColor(Color.BLACK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageUtil.applyStoredLanguage(this)
        initialize()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // This runs after setContentView, so initView can use both the views and mvpPresenter.
        mvpPresenter = createPresenter()
        initView()
        Pushy.listen(this)
    }

    override fun onStart() {
        super.onStart()
        // This runs on each start rather than once, so the data reloads whenever the screen comes
        // back into view.
        initData()
    }

    override fun onResume() {
        super.onResume()
        hideNotch()
    }
}
