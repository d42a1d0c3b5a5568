/*
 * Activity base that builds its presenter through createPresenter and re-applies the stored
 * language on every resume; presenter and mPresenter are read-only aliases of mvpPresenter.
 */
package net.lannevio.copymaster.basic

import android.os.Bundle
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.util2.LanguageUtil

abstract class BasicMvpActivity<P : BasePresenter<*>> : BaseActivity() {
    var mvpPresenter : P? = null
    val presenter: P? get() = mvpPresenter
    val mPresenter: P? get() = mvpPresenter
    abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate, so the presenter already exists while the base
        // activity's onCreate runs.
        mvpPresenter = createPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        LanguageUtil.applyStoredLanguage(this)
    }

}
