package net.lannevio.copymaster.bean

/**
 * A notification of the account secretary: [msgType] 1 system, 2 trading, 3 to 5 events (the
 * notification screen's filter), [pubTime] in milliseconds.
 */
class SecretaryMessage(
    val aid: String = "",
    val msgType: Int = 0,
    val msgTitle: String = "",
    val msgContent: String = "",
    val pubTime: Long = 0L,
)
