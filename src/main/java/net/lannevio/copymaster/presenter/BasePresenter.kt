/*
 * Holds one view reference of type V: onResult, attachView, setLifecycleOwner and setValueDirect
 * store it, onFinish clears it to null, and getValue, value and view read it.
 */
package net.lannevio.copymaster.presenter

import net.lannevio.copymaster.basic.ResultCallback

open class BasePresenter<V> : ResultCallback<V> {
    private var held: V? = null
    override fun onResult(value: V) {
        this.held = value
    }

    fun getValue(): V? {
        return held
    }

    override fun onFinish() {
        held = null
    }

    fun setValueDirect(value: V?) {
        this.held = value
    }

    val value: V?
        @JvmName("valueProperty") get() = held

    fun attachView(view: V) = onResult(view)

    fun setLifecycleOwner(view: V) = onResult(view)

    val view: V?
        get() = value
}
