/*
 * Adapts Retrofit's Callback to two abstract hooks. Every response, whatever its HTTP status, goes
 * to onRequestResponse. A transport failure prints its stack trace and then calls
 * onRequestFailure, which is not given the Throwable.
 */
package net.lannevio.copymaster.basic

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback whose subclasses handle onRequestResponse and onRequestFailure.
 */
abstract class BaseCallback<T> : Callback<T> {
    abstract fun onRequestResponse(call: Call<T>, response: Response<T>)
    abstract fun onRequestFailure()

    override fun onResponse(call: Call<T>, response: Response<T>) = onRequestResponse(call, response)

    override fun onFailure(call: Call<T>, t: Throwable) {
        t.printStackTrace()
        onRequestFailure()
    }
}
