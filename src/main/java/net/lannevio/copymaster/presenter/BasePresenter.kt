package net.lannevio.copymaster.presenter

import net.lannevio.copymaster.basic.ResultCallback

/**
 * Holds the view handed to onResult until onFinish clears it, so late callbacks see null.
 */
open class BasePresenter<V> : ResultCallback<V> {
    private var value: V? = null
    override fun onResult(value: V) {
        this.value = value
    }

    fun getValue(): V? {
        return value
    }

    override fun onFinish() {
        value = null
    }

    fun setValueDirect(value: V?) {
        this.value = value
    }

    // The presenters attach their view under these names too
    fun attachView(view: V) = onResult(view)

    fun setLifecycleOwner(view: V) = onResult(view)

    val view: V?
        get() = value
}
