package net.lannevio.copymaster.bean

/**
 * A server answer whose data is a list; code "0" means success.
 */
class IResultArray<T>(
    val code: String = "",
    val data: List<T> = emptyList(),
    val message: String = "",
) {
    /**
     * A code that is not an integer throws NumberFormatException.
     */
    val isSuccessful: Boolean
        get() = code.toInt() == 0
}
