package net.lannevio.copymaster.api

import com.google.gson.JsonObject
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.IResultArray
import net.lannevio.copymaster.bean.TraderNicknames
import retrofit2.Call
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
}
