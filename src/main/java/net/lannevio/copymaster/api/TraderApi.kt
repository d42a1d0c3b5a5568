package net.lannevio.copymaster.api

import com.google.gson.JsonObject
import net.lannevio.copymaster.bean.ChartYield
import net.lannevio.copymaster.bean.ChartYield2
import net.lannevio.copymaster.bean.FollowSettings
import net.lannevio.copymaster.bean.IMyFollowerPager
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.IResultArray
import net.lannevio.copymaster.bean.KeyAndValueItem
import net.lannevio.copymaster.bean.ListedItem
import net.lannevio.copymaster.bean.Subscriptions
import net.lannevio.copymaster.bean.TraderFollower
import net.lannevio.copymaster.bean.TraderIFollow
import net.lannevio.copymaster.bean.TraderIFollowTotal
import net.lannevio.copymaster.bean.TraderInfo
import net.lannevio.copymaster.bean.TraderNicknames
import net.lannevio.copymaster.bean.TraderOrder
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import t.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 操盘手的相关操作接口
 */
interface TraderApi {

    /**
     * 获取操盘手的所有信息
     */
    @GET("trader/getFullInfo/{traderId}")
    fun getFullInfo(@Path("traderId") traderId: String): Call<IResult<JsonObject>>


    /**
     * 获取申请是否成功
     */
    @GET("trader/getApplyStatus/{tradeAccount}")
    fun getApplyStatus(@Header("token") token: String, @Path("tradeAccount") tradeAccount: String): Call<IResult<Int>>

    /**
     * 根据操盘手id，获取操盘手的昵称
     */
    @GET("trader/getTraderNickNames")
    fun getTraderNickNames(@Query("traderId") traderId: String): Call<IResultArray<TraderNicknames>>

    /**
     * @param token token
     * @param tradeAccount 交易账号
     * 申请交易员（操盘手）
     */
    @POST("trader/apply/{tradeAccount}")
    fun applyTrader(@Header("token") token: String, @Path("tradeAccount") tradeAccount: String): Call<IResult<String>>

    /** Listed traders matching the filters (empty: any), a page at a time. */
    @GET("trader/listed")
    fun getListedTraders(
        @Header("token") token: String, @Query("balance") balance: String, @Query("huiChe") huiChe: String,
        @Query("accountId") accountId: String, @Query("name") name: String, @Query("weeks") weeks: String,
        @Query("winRate") winRate: String, @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Call<IResult<IPager<ListedItem>>>

    /** A trader's profile as [accountId] sees it (followFlag, the price and its discounts). */
    @GET("trader/detail/{traderId}")
    fun getTraderDetail(@Header("token") token: String, @Path("traderId") traderId: String,
                        @Query("accountId") accountId: String): Call<IResult<TraderInfo>>

    /** Follows a trader for [month] months with the first copy settings; code 2: too little wallet money. */
    @FormUrlEncoded
    @POST("trader/follow/{traderId}")
    fun getTradeHistory(
        @Header("token") token: String, @Path("traderId") traderId: String, @Field("accountId") accountId: String,
        @Field("follow") follow: String, @Field("reFollow") reFollow: String, @Field("followMode") followMode: String,
        @Field("followSize") followSize: String, @Field("risk") risk: String, @Field("riskSize") riskSize: String,
        @Field("autoStop") autoStop: String, @Field("autoStopType") autoStopType: String,
        @Field("autoStopSize") autoStopSize: String, @Field("maxPosition") maxPosition: String,
        @Field("month") month: String
    ): Call<IResult<String>>

    /** Income by day of a period (5, 30, 365 days, 0 all). */
    @GET("trader/income/{traderId}")
    fun getIncome(@Path("traderId") traderId: String, @Query("type") type: String): Call<IResult<ChartYield>>

    /** The trader's income rate (y1) and its followers' (y2) over a period. */
    @GET("trader/incomeRate/{traderId}")
    fun getIncomeRate(@Path("traderId") traderId: String, @Query("type") type: String): Call<IResult<ChartYield2>>

    /** Net value against balance. */
    @GET("trader/netAndBalance/{traderId}")
    fun getNetAndBalance(@Path("traderId") traderId: String): Call<IResult<ChartYield>>

    /** Profit by symbol over a period (1 week, 2 month, 3 all). */
    @GET("trader/profitBySymbol/{traderId}")
    fun getProfitBySymbol(@Path("traderId") traderId: String, @Query("type") type: String): Call<IResult<ChartYield>>

    /** A trader's followers (type 0 all, 1 real accounts). */
    @GET("trader/followers/{traderId}")
    fun getTraderFollowers(@Path("traderId") traderId: String, @Query("type") type: String,
                           @Query("limit") limit: Int, @Query("offset") offset: Int): Call<IResult<IPager<TraderFollower>>>

    /** A trader's own orders (type 1 open, 2 closed). */
    @GET("trader/orders/{traderId}")
    fun getTraderOrders(@Path("traderId") traderId: String, @Query("type") type: String,
                        @Query("limit") limit: Int, @Query("offset") offset: Int): Call<IResult<IPager<TraderOrder>>>

    /** The orders a trader's followers copied (type 1 open, 2 closed). */
    @GET("trader/followerOrders/{traderId}")
    fun getFollowerOrders(@Path("traderId") traderId: String, @Query("type") type: String,
                          @Query("limit") limit: Int, @Query("offset") offset: Int): Call<IResult<IPager<TraderOrder>>>

    /** The copy settings of the follow [aid]. */
    @GET("trader/followSettings/{aid}")
    fun getFollowSettings(@Header("token") token: String, @Path("aid") aid: String,
                          @Query("accountId") accountId: String): Call<IResult<FollowSettings>>

    /** Saves the copy settings of the follow [aid] (follow 0 stops following). */
    @FormUrlEncoded
    @POST("trader/followSettings/{aid}")
    fun updateFollowSettings(
        @Header("token") token: String, @Path("aid") aid: String, @Field("accountId") accountId: String,
        @Field("follow") follow: String, @Field("reFollow") reFollow: String, @Field("followMode") followMode: String,
        @Field("followSize") followSize: String, @Field("risk") risk: String, @Field("riskSize") riskSize: String,
        @Field("autoStop") autoStop: String, @Field("autoStopType") autoStopType: String,
        @Field("autoStopSize") autoStopSize: String, @Field("maxPosition") maxPosition: String
    ): Call<IResult<String>>

    /** Totals over the traders the account follows. */
    @GET("trader/followTotal/{accountId}")
    fun getTraderIFollowTotal(@Header("token") token: String, @Path("accountId") accountId: String): Call<IResult<TraderIFollowTotal>>

    /** The traders the account follows (type 1 following, 0 stopped). */
    @GET("trader/follows/{accountId}")
    fun getTraderIFollows(@Header("token") token: String, @Path("accountId") accountId: String, @Query("type") type: String,
                          @Query("limit") limit: Int, @Query("offset") offset: Int): Call<IResult<IPager<TraderIFollow>>>

    /** The followers of the trader logged in, with their totals. */
    @GET("trader/myFollowers/{accountId}")
    fun getMyFollowers(
        @Header("token") token: String, @Path("accountId") accountId: String, @Query("idType") idType: String,
        @Query("orderType") orderType: String, @Query("type") type: String,
        @Query("limit") limit: String = "10", @Query("offset") offset: String = "0"
    ): Call<IResult<IMyFollowerPager>>

    /** The trader's strategy text. */
    @FormUrlEncoded
    @POST("trader/summary/{accountId}")
    fun updateSummary(@Header("token") token: String, @Path("accountId") accountId: String,
                      @Field("summary") summary: String, @Field("title") title: String): Call<IResult<String>>

    /** The subscription price of the trader logged in (points a month, 0 free). */
    @FormUrlEncoded
    @POST("trader/price/{accountId}")
    fun updatePrice(@Header("token") token: String, @Path("accountId") accountId: String,
                    @Field("price") price: String): Call<IResult<String>>

    /** The discounts on longer subscriptions: key months, value the part paid. */
    @GET("trader/discounts")
    fun getDiscounts(): Call<IResult<ArrayList<KeyAndValueItem>>>

    /** The account's subscriptions to paid traders (type 0 running, 1 ended). */
    @GET("trader/subscriptions/{accountId}")
    fun getSubscriptions(@Header("token") token: String, @Path("accountId") accountId: String, @Query("type") type: String,
                         @Query("limit") limit: Int, @Query("offset") offset: Int): Call<IResult<IPager<Subscriptions>>>

    /** Renews a subscription by itself at its end (autoFollow 1) or not (0). */
    @FormUrlEncoded
    @POST("trader/subscription/{orderId}")
    fun updateSubscription(@Header("token") token: String, @Path("orderId") orderId: String,
                           @Field("autoFollow") autoFollow: String): Call<IResult<String>>
}
