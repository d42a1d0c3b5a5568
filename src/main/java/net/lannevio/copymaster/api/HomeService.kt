/*
 * Declares two form-encoded POST endpoints for home screen content. Neither sends an auth header,
 * and default arguments let callers omit every parameter.
 */
package net.lannevio.copymaster.api

import net.lannevio.copymaster.bean.HomeBanner
import net.lannevio.copymaster.bean.HomeMaster
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In getExpertList, userId defaults to "100" and is sent in form field b, while tradeAccount goes
 * into the URL query instead of the body.
 */
interface HomeService {

    /**
     * 專家列表
     */
    @FormUrlEncoded
    @POST("user/getExpertList")
    fun getExpertList(
        @Field("b") userId: String = "100",
        @Query("tradeAccount") tradeAccount: String = ""
    ): Call<IResult<IPager<HomeMaster>>>


    /**
     * 首页banner
     * method POST
     */
    @FormUrlEncoded
    @POST("banner/getBanner")
    fun getBanner(@Field("a") type: String = ""): Call<IResult<HomeBanner>>


}
