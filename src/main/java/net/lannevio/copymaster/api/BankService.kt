/*
 * Declares the Retrofit endpoints for bank accounts, fund records and withdrawals. Each method
 * only describes an HTTP request, and its response body is read into IResult around the payload
 * type. There are two request styles. The bank/ and file/ endpoints send a "token" header and put
 * the trade account into the URL path. The cms/ endpoints send an "at" header with form-encoded
 * fields. Callers must supply the matching credential for each group.
 */
package net.lannevio.copymaster.api

import net.lannevio.copymaster.bean.BankInfo
import net.lannevio.copymaster.bean.Capital
import net.lannevio.copymaster.bean.CapitalBlotter
import net.lannevio.copymaster.bean.CapitalItem
import net.lannevio.copymaster.bean.Country
import net.lannevio.copymaster.bean.ICapitalPager
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.PayInfo
import net.lannevio.copymaster.bean.UploadFileResult

import okhttp3.MultipartBody

import t.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface BankService {

    @GET("bank/user/{tradeAccount}")
    fun getBankInfo(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String
    ): Call<IResult<BankInfo>>


    /**
     * The currentCount argument is sent under the query name offset, next to limit.
     */
    @GET("bank/getMoneyList/{tradeAccount}")
    fun getMoneyList(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("limit") limit: Int,
        @Query("offset") currentCount: Int
    ): Call<IResult<IPager<CapitalItem>>>


    /**
     * This POST has no body, so both values travel as URL query parameters a and b.
     */
    @POST("bank/outcome/{tradeAccount}")
    fun submitOutcome(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("a") a: String,
        @Query("b") b: String
    ): Call<IResult<String>>


    /**
     * All eight values go into the URL query as a to h, in declared order. Swapping two arguments
     * of the same String type would still compile.
     */
    @POST("bank/bankCreate/{tradeAccount}")
    fun createBank(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("a") a: String,
        @Query("b") b: String,
        @Query("c") c: String,
        @Query("d") d: String,
        @Query("e") e: String,
        @Query("f") f: String,
        @Query("g") g: String,
        @Query("h") h: String
    ): Call<IResult<String>>

    @Multipart
    @POST("bank/income/{tradeAccount}")
    fun submitIncome(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("a") amount: String,
        @Query("b") selectedBAID: String,
        @Query("c") remark: String,
        @Part file: MultipartBody.Part
    ): Call<IResult<String>>

    /**
     * V1.2.3 标记旧接口为已废弃
     */
    @Deprecated(message = "V1.2.3 方法废弃")
    @Multipart
    @POST("file/uploadImg/{tradeAccount}/{type}")
    fun uploadImage(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Path("type") type: String,
        @Part file: MultipartBody.Part
    ): Call<IResult<UploadFileResult>>


    /**
     * No paging parameters are sent, yet the result is still wrapped in an IPager.
     */
    @GET("bank/getPayInfo/{tradeAccount}")
    fun getPayInfo(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String
    ): Call<IResult<IPager<PayInfo>>>


    @GET("bank/countries/{tradeAccount}")
    fun getCountries(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String
    ): Call<IResult<IPager<Country>>>


    /**
     * Unlike the bank/ calls, this one authenticates with the "at" header and carries no trade
     * account in the path.
     */
    @FormUrlEncoded
    @POST("cms/getUserData")
    fun getCapital(
        @Header("at") at: String,
        @Field("a") a: String,
        @Field("b") b: String
    ): Call<IResult<Capital>>


    /**
     * The page index, page size and search condition are all sent as strings in form fields a, b
     * and c. Results come back in ICapitalPager rather than IPager.
     */
    @FormUrlEncoded
    @POST("cms/depositHistory")
    fun getDepositHistory(
        @Header("at") at: String,
        @Field("a") pageIndex: String,
        @Field("b") pageSize: String,
        @Field("c") searchCond: String
    ): Call<IResult<ICapitalPager<CapitalBlotter>>>


    /**
     * Same request shape as getDepositHistory, posted to a different path.
     */
    @FormUrlEncoded
    @POST("cms/withdrawHistory")
    fun getWithdrawHistory(
        @Header("at") at: String,
        @Field("a") pageIndex: String,
        @Field("b") pageSize: String,
        @Field("c") searchCond: String
    ): Call<IResult<ICapitalPager<CapitalBlotter>>>


    /**
     * Sends four form fields a to d, together with the "at" header.
     */
    @FormUrlEncoded
    @POST("cms/withdraw")
    fun submitWithdraw(
        @Header("at") at: String,
        @Field("a") a: String,
        @Field("b") b: String,
        @Field("c") c: String,
        @Field("d") d: String
    ): Call<IResult<String>>

}
