package net.lannevio.copymaster.bean

/**
 * The trading server's first answer to a new order: a positive [rtnCode] is a rejection (a trade
 * return code HintText explains); otherwise the result follows as a NewMarketOrderResult.
 */
class NewMarketOrderResponse(val rtnCode: Int = 0)
