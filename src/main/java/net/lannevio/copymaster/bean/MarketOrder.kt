/*
 * A market-order request shared by three backends. Each secondary constructor fills only the
 * fields its backend uses and leaves the rest at the primary defaults (empty text, 0, 0f). For a
 * close, SL, TP and priceTag stay at their defaults; for both new-order forms, positionID stays 0.
 * contractSize is the only var, stamped after construction.
 */
package net.lannevio.copymaster.bean

import java.util.UUID

/**
 * A market order, or the market close of a position when [positionID] is set.
 *
 * [volume] is in lots; [contractSize] is stamped from the symbol's config just before sending, so
 * the raw quantity is volume × contractSize. [type] is the EnOrderType ordinal (0 buy, 1 sell),
 * [orderPrice] the price seen when ordering, [dev] the allowed slippage and [priceTag] the tag of
 * the quote the price came from. Each order gets its own [userRequestID], so a reply can be
 * matched to it.
 *
 * The screens build it in three forms: the SignalR order (group and B_S, in the hub's names),
 * the close of a position (account and session) and the MF order (user number and session id).
 */
class MarketOrder(
    val symbol: String,
    val type: Int,
    val volume: Double,
    val orderPrice: Float,
    val SL: Float = 0f,
    val TP: Float = 0f,
    val priceTag: String = "",
    val dev: Long = 0L,
    val positionID: Long = 0L,
    val groupId: String = "",
    val group: String = "",
    val accountId: Long = 0L,
    val session: String = "",
    val userNo: String = "",
    val sessionID: String = "",
    val comment: String = "",
    var contractSize: Float = 0f,
) {
    /**
     * Set once per instance from a random UUID by the property initializer, which every
     * constructor path runs through the primary one. Two orders built from the same arguments
     * therefore carry different IDs. The value is no constructor parameter, so it cannot be passed
     * in.
     */
    val userRequestID: String = UUID.randomUUID().toString()

    /** The SignalR order. */
    constructor(
        GROUP_ID: String,
        GROUP: String,
        symbol: String,
        B_S: Int,
        VOLUME: Double,
        OPEN_PRICE: Float,
        SL: Float,
        TP: Float,
        OFFSET: Long,
        priceTag: String,
    ) : this(
        symbol = symbol, type = B_S, volume = VOLUME, orderPrice = OPEN_PRICE, SL = SL, TP = TP,
        priceTag = priceTag, dev = OFFSET, groupId = GROUP_ID, group = GROUP,
    )

    /** The close of position [positionId]. */
    constructor(
        accountId: Long,
        session: String,
        symbol: String,
        type: Int,
        volume: Double,
        price: Float,
        offset: Long,
        positionId: Long,
        comment: String,
    ) : this(
        symbol = symbol, type = type, volume = volume, orderPrice = price, dev = offset,
        positionID = positionId, accountId = accountId, session = session, comment = comment,
    )

    /** The MF order. */
    constructor(
        userNo: String,
        sessionID: String,
        symbol: String,
        type: Int,
        volume: Double,
        orderPrice: Float,
        slippage: Long,
        priceTag: String,
    ) : this(
        symbol = symbol, type = type, volume = volume, orderPrice = orderPrice, priceTag = priceTag,
        dev = slippage, userNo = userNo, sessionID = sessionID,
    )
}
