/*
 * Declares the message endpoints. getMessages posts three form fields without any header. The
 * secretary endpoints use the "token" header plus the trade account in the path. They list
 * messages of one msgType, paged by limit and offset passed as strings, and delete messages of one
 * msgType.
 */
package net.lannevio.copymaster.api

import net.lannevio.copymaster.bean.IMessage
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.SecretaryMessage

import t.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageService {

    /**
     * Takes no header, so only the three form fields a, b and c identify the request.
     */
    @FormUrlEncoded
    @POST("msg/getMsg")
    fun getMessages(
        @Field("a") a: String,
        @Field("b") b: String,
        @Field("c") c: String
    ): Call<IResult<IPager<IMessage>>>


    /**
     * 激活接口（分页获取最新的秘书通知信息）
     */
    @GET("msg/getSecretaryMsgList/{tradeAccount}")
    fun getSecretaryMessages(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("msgType") type: String,
        @Query("limit") limit: String,
        @Query("offset") currentCount: String
    ): Call<IResult<IPager<SecretaryMessage>>>


    /**
     * 禁用接口（删除某类消息）
     */
    @POST("msg/deleteSecretaryMsg/{tradeAccount}")
    fun deleteSecretaryMessage(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Query("msgType") type: String
    ): Call<IResult<String>>
}
