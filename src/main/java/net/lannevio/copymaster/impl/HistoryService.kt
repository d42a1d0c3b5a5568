package net.lannevio.copymaster.impl

import net.lannevio.copymaster.bean.IHistoryCapitalPager
import net.lannevio.copymaster.bean.IHistoryPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.sqlite.ClosedPosition
import t.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The trade account's history, a page at a time: [offset] is where the page starts and [limit]
 * its length; the answer's offset is where the next page starts and its size the rows it holds.
 * [type] is the period: 0 today, 1 this week, 2 this month, 3 the last three months; empty for a
 * date range ([startTime] and [endTime] as yyyy-MM-dd, the end excluded).
 */
interface HistoryService {

    /** Closed positions of a period. */
    @GET("history/closedPositions/{tradeAccount}")
    fun getClosedPositions(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("type") type: String
    ): Call<IResult<IHistoryPager<ClosedPosition>>>

    /** Closed positions of a date range. */
    @GET("history/closedPositionsByDate/{tradeAccount}")
    fun getClosedPositionsByDate(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("type") type: String
    ): Call<IResult<IHistoryPager<ClosedPosition>>>

    /** Deposits, withdrawals and other balance changes of a period or of a date range. */
    @GET("history/capital/{tradeAccount}")
    fun getCapitalHistory(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("type") type: String
    ): Call<IResult<IHistoryCapitalPager>>
}
