package net.lannevio.copymaster.basic

/**
 * Shared failure callback; msg defaults to null when only a code is known.
 */
interface LoadFailed {
    fun onLoadFailed(code : Int, msg: String? = null)

    /** A server's refusal, shown as a failed load. */
    fun showErrorMessage(code: Int, msg: String?) = onLoadFailed(code, msg)
}
