package net.lannevio.copymaster.bean

/**
 * The names of a trader, looked up by id for the position lists.
 */
class TraderNicknames(
    val traderId: String = "",
    val nickName: String = "",
    val name: String = "",
)
