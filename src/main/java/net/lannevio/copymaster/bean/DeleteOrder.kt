package net.lannevio.copymaster.bean

/**
 * A request to cancel pending order [ticket].
 */
class DeleteOrder(val ticket: Long)
