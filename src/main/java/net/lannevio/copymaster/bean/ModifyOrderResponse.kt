package net.lannevio.copymaster.bean

/**
 * The trading server's answer to a change request (order, stops or password): [rtnCode] 0 or
 * 10009 means done, anything else is a trade return code that HintText explains.
 */
class ModifyOrderResponse(val rtnCode: Int = 0)
