/*
 * Base for callbacks in which implementers supply only onSuccess and onError: the response
 * override of a hands the response to onSuccess, and the failure override logs and then calls
 * onError.
 */
package net.lannevio.copymaster.basic

import t.b
import t.d_2
import t.m_2
import net.lannevio.copymaster.util2.Logger2

abstract class ApiCallback<T> : d_2<T> {
    override fun a(call: b<T>, response: m_2<T>) {
        onSuccess(call, response)
        // Once onSuccess returns, the call is cancelled unless it already is.
        if(!call.isCanceled){
            call.cancel()
        }
    }

    /**
     * Failure logs the request method and the message, then calls onError.
     */
    override fun a(call: b<T>, e: Throwable) {
        val logStr = call.request().method() + "\n" + e.message
        Logger2.f("[log-https-error]$logStr")
        e.printStackTrace()
        onError()
    }

    abstract fun onSuccess(call: b<T>, response: m_2<T>)
    abstract fun onError()
}
