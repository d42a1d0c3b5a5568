/*
 * Generic callback that receives a result of type V and a separate finish signal.
 */
package net.lannevio.copymaster.basic

interface ResultCallback<V> {

    fun onResult(result: V)

    fun onFinish()
}
