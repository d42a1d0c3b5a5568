package net.lannevio.copymaster.api

import com.google.gson.JsonObject
import net.lannevio.copymaster.bean.BankInfo
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.PayInfo
import net.lannevio.copymaster.bean.RecordDetail
import net.lannevio.copymaster.bean.WalletIssues
import net.lannevio.copymaster.bean.WalletRecord
import okhttp3.MultipartBody
import t.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 钱包相关的接口
 */
interface WalletApi {

    /**
     * 获取钱包充值比例
     */
    @GET("wallet/getWalletRatio")
    fun getWalletRatio(): Call<IResult<JsonObject>>

    /**
     * @param token token
     * @param tradeAccount 交易账号
     * 根据交易账号获取银行信息
     */
    @GET("bank/user/{tradeAccount}")
    fun getBankInfo(@Header("token") token: String, @Path("tradeAccount") tradeAccount: String): Call<IResult<BankInfo>>

    /**
     * 根据交易记录id获取交易详情
     */
    @GET("wallet/detail/{tradeAccount}/{aid}")
    fun getWalletDetail(@Header("token") token: String, @Path("tradeAccount") tradeAccount: String, @Path("aid") aid: String): Call<IResult<RecordDetail>>

    /**
     * @param token token
     * @param tradeAccount 交易账号
     * @param type 交易类型
     * @param limit 查询数量
     * @param offset 跳过数量
     * 钱包交易记录查询
     */
    @GET("wallet/list/{tradeAccount}/{type}")
    fun getWalletList(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Path("type") type: String, @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Call<IResult<IPager<WalletRecord>>>

    /**
     * @param token token
     * @param tradeAccount 交易账号
     * Mt4账户一键自动入金
     */
    @POST("wallet/incomeMT4/{tradeAccount}")
    fun incomeMT4(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("a") a: String,
        @Query("b") b: String
    ): Call<IResult<String>>

    /**
     * @param token token
     * @param tradeAccount 交易账号
     * 通用钱包入金
     */
    @Multipart
    @POST("wallet/income/{tradeAccount}")
    fun income(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("a") a: String,
        @Query("b") b: String,
        @Part photo: MultipartBody.Part
    ): Call<IResult<String>>

    /**
     * @param token token
     * @param tradeAccount 交易账号
     * 获取支持的银行
     */
    @GET("wallet/getPayWay/{tradeAccount}")
    fun getPayWays(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String
    ): Call<IResult<IPager<PayInfo>>>

    /**
     * @param token token
     * @param tradeAccount 交易账号
     * 钱包出金
     */
    @POST("wallet/out/{tradeAccount}")
    fun withdraw(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String, @Query("d") d: String
    ): Call<IResult<String>>

    /**
     * 获取各功能免责说明
     */
    @GET("wallet/show")
    fun show(): Call<IResult<IPager<WalletIssues>>>


}
