package net.lannevio.copymaster.bean

/**
 * One page of the deposit or withdrawal records; [total] is the record count of the whole list.
 */
class ICapitalPager<T>(
    val list: ArrayList<T> = ArrayList(),
    val total: Int = 0,
    val offset: Int = 0,
)
