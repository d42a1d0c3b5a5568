/*
 * Fragment base that inflates the layout from getLayoutId2 and calls subclass hooks from the
 * lifecycle: initListeners in onCreateView, initViews in onViewCreated, loadData on every onStart,
 * and top-bar and language changes on every onResume. The host, its context and rootView are
 * lateinit fields set in onCreateView, so any use before that throws. findViewCached remembers
 * lookups, and onDestroyView empties that cache.
 */
package net.lannevio.copymaster.basic

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import net.lannevio.copymaster.util2.DisplayUnits
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.marketmaster.appdemo.mt4.R

abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId2(): Int
    lateinit var rootView: View
    lateinit var mActivity: FragmentActivity
    lateinit var mContext: Context
    // The host activity and its context
    val hostActivity: FragmentActivity get() = mActivity
    val hostContext: Context @JvmName("hostContext") get() = mContext
    fun getHostContext(): Context = mContext
    private var viewCache: HashMap<Int, View>? = null
    abstract fun loadData()
    abstract fun initViews()

    open fun initListeners() {

    }

    /**
     * The host must be a BaseActivity, or this cast throws.
     */
    fun showLoading() {
        (mActivity as BaseActivity).showLoadingDialog()
    }

    fun hideLoading() {
        (mActivity as BaseActivity).hideLoadingDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mActivity = activity!!
        mContext = activity!!
        rootView = inflater.inflate(getLayoutId2(), container, false)
        initListeners()
        return rootView
    }

    @SuppressLint("ResourceAsColor")
    override fun onResume() {
        super.onResume()
        val topBar = rootView.findViewById<View>(R.id.top_bar_nav)
        if (topBar != null) {
            // Reads the global setting force_black, using 0 when it is unset, and only the value 1
            // sets the top bar height to 40dp.
            val lightOnOff = Settings.Global.getInt(mActivity.contentResolver, "force_black", 0)
            if (lightOnOff == 1) {
                val vl = topBar.layoutParams
                vl.height = DisplayUnits.dpToPx(40.0f)
                topBar.layoutParams = vl
            }
        }
        LanguageUtil.applyStoredLanguage(mActivity)
    }

    override fun onStart() {
        super.onStart()
        // This runs on each start, so data loads every time the fragment starts again, not just
        // once.
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Clears the cached views
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * findViewById that caches the views it has looked up
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // Only non-null results are stored, so a missing id is looked up again next time, and with
        // no view the result is null cast to T.
        if (view == null && getView() != null) {
            view = getView()!!.findViewById(id)
            if (view != null) {
                viewCache!![id] = view
            }
        }
        return view as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
