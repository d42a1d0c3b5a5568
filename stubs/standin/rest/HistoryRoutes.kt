// Stand-in REST server: the trade account's history (impl.HistoryService), a page at a time, from
// the records the trading stand-ins made (standin.trading.Records): closed positions of a period
// or a date range, and balance changes. A period type is 0 today, 1 the last 7 days, 2 the last
// month, 3 the last 3 months; a date range runs from startTime to endTime (yyyy-MM-dd, the end
// excluded) in this server's zone. A page answers its rows, their number (size), the offset of
// the next page (offset) and the totals of the whole range.
package standin.rest

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import standin.trading.Records

object HistoryRoutes {

    private class Bad(message: String) : Exception(message)

    /** The range asked for, as [from, to) in milliseconds. */
    private fun range(req: Request): LongRange {
        val zone = ZoneId.systemDefault()
        val start = req["startTime"].orEmpty()
        val end = req["endTime"].orEmpty()
        if (start.isNotEmpty() || end.isNotEmpty()) {
            try {
                val from = if (start.isEmpty()) 0L else LocalDate.parse(start).atStartOfDay(zone).toInstant().toEpochMilli()
                val to = if (end.isEmpty()) Long.MAX_VALUE else LocalDate.parse(end).atStartOfDay(zone).toInstant().toEpochMilli()
                return from until to
            } catch (e: DateTimeParseException) {
                throw Bad("bad date")
            }
        }
        val now = ZonedDateTime.now(zone)
        val from = when (req["type"].orEmpty()) {
            "0" -> now.toLocalDate().atStartOfDay(zone)
            "1" -> now.minusDays(7)
            "2" -> now.minusMonths(1)
            "3" -> now.minusMonths(3)
            "" -> return 0L until Long.MAX_VALUE
            else -> throw Bad("bad type")
        }
        return from.toInstant().toEpochMilli() until Long.MAX_VALUE
    }

    private fun number(req: Request, name: String): Int =
        req[name]?.toIntOrNull()?.takeIf { it >= 0 } ?: throw Bad("bad $name")

    /** The page of [rows] the request asks for, with the pager's fields and the range's [totals]. */
    private fun <T> page(req: Request, rows: List<T>, item: (T) -> Map<String, Any?>, totals: Map<String, Any?>): Reply {
        val offset = number(req, "offset")
        val limit = number(req, "limit")
        val part = rows.drop(offset).take(limit)
        return RestServer.ok(mapOf("list" to part.map(item), "size" to part.size, "offset" to offset + part.size) + totals)
    }

    /** A closed position as the app's ClosedPosition reads it (its fields are capitalised). */
    private fun closed(c: Records.Closed) = mapOf(
        "Ticket" to c.ticket, "PositionID" to c.ticket, "Symbol" to c.symbol, "Type" to c.type, "Volume" to c.volume,
        "OpenPrice" to c.openPrice, "ClosedPrice" to c.closePrice, "Price" to c.closePrice,
        "SL" to c.sl, "TP" to c.tp, "Swap" to c.swap, "Commission" to c.commission, "Taxes" to c.taxes,
        "Profit" to c.profit, "Time" to c.closeTime, "Trader" to c.trader, "IsFollow" to c.isFollow,
    )

    private fun closedPositions(req: Request): Reply {
        val account = req.segment(2)!!
        val r = range(req)
        val rows = Records.closed(account).filter { it.closeTime in r }
        return page(req, rows, ::closed, mapOf("totalVol" to rows.sumOf { it.volume }, "totalPrice" to rows.sumOf { it.profit }))
    }

    private fun capital(req: Request): Reply {
        val account = req.segment(2)!!
        val r = range(req)
        val rows = Records.capital(account).filter { it.time in r }
        return page(req, rows, { mapOf("profit" to it.amount, "time" to it.time, "action" to it.action) },
            mapOf("inTotal" to rows.filter { it.amount > 0 }.sumOf { it.amount },
                "outTotal" to rows.filter { it.amount < 0 }.sumOf { -it.amount }))
    }

    /** Answers a logged-in request (a token header), or the failure the app shows. */
    private fun guarded(handler: (Request) -> Reply): (Request) -> Reply = { req ->
        if (req.header("token").isNullOrBlank()) RestServer.fail("1", "not logged in")
        else try { handler(req) } catch (e: Bad) { RestServer.fail("1", e.message ?: "bad request") }
    }

    fun install() {
        RestServer.route("GET", "history/closedPositions/{tradeAccount}", guarded(::closedPositions))
        RestServer.route("GET", "history/closedPositionsByDate/{tradeAccount}", guarded(::closedPositions))
        RestServer.route("GET", "history/capital/{tradeAccount}", guarded(::capital))
    }
}
