package net.lannevio.copymaster.bean

/**
 * One page of a list: [list] holds the rows, [size] their count and [offset] where the next page
 * starts.
 */
class IPager<T>(
    val list: ArrayList<T> = ArrayList(),
    val size: Int = 0,
    val offset: Int = 0,
)
