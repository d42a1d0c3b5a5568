package net.lannevio.copymaster.bean

/**
 * The detail of one wallet record: the subscription's [trader] or [follower] and its length in
 * days ([longTime]), or the payment's way ([payTypeName]) and [status] (0 pending, 1 done, else
 * failed); [regTime] in milliseconds.
 */
class RecordDetail(
    val aid: String = "",
    val orderId: String = "",
    val trader: String? = null,
    val follower: String = "",
    val longTime: Int = 0,
    val payTypeName: String? = null,
    val status: Int = 0,
    val remark: String? = null,
    val regTime: Long = 0L,
)
