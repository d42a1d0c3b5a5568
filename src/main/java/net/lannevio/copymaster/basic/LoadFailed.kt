package net.lannevio.copymaster.basic

/**
 * Shared failure callback; msg defaults to null when only a code is known.
 */
interface LoadFailed {
    fun onLoadFailed(code : Int, msg: String? = null)

    /** The presenters report a server's refusal under this name too. */
    fun showErrorMessage(code: Int, msg: String?) = onLoadFailed(code, msg)
}
