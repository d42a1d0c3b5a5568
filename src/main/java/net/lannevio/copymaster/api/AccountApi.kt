/*
 * Declares the account service's Retrofit endpoints; every reply except the captcha image is typed
 * over the service's IResult wrapper. Three methods post to the same account/login form and differ
 * only in the fields they add. Only the avatar and nickname calls send the access token, in the
 * "token" header. createExpAccount sends the captcha's tmpid, read from getCaptcha's response
 * header, together with the code the user typed from that image.
 */
package net.lannevio.copymaster.api

import com.google.gson.JsonObject
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.LoginParam
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import t.b

/**
 * 账户接口: guest and account logins with their tokens, the demo account, the avatar and the nickname.
 */
interface AccountApi {

    /** 游客 token */
    @GET("account/touristToken")
    fun getTouristToken(): b<IResult<LoginParam>>

    /** 游客 token, registering the push token in the language of [lang] (LanguageUtil's index) */
    @GET("account/touristToken")
    fun getTouristTokenByPushToken(@Query("pushToken") pushToken: String?, @Query("lang") lang: Int): b<IResult<LoginParam>>

    /**
     * 登录: [params] carries oncestr and timestamp_now; [pwd] is RSA-encrypted; [type] the login type
     */
    @FormUrlEncoded
    @POST("account/login")
    fun login(@FieldMap params: Map<String, String>, @Field("uid") uid: String, @Field("pwd") pwd: String,
              @Field("type") type: String, @Field("pushToken") pushToken: String? = null): b<IResult<LoginParam>>

    /**
     * Posts the same form as login, but pushToken has no default and must be passed. Retrofit
     * leaves a null field value out of the form.
     */
    @FormUrlEncoded
    @POST("account/login")
    fun loginWithPushToken(@FieldMap params: Map<String, String>, @Field("uid") uid: String, @Field("pwd") pwd: String,
                           @Field("type") type: String, @Field("pushToken") pushToken: String?): b<IResult<LoginParam>>

    /**
     * Posts the login form with one more field, displayName, which is always sent. The entries of
     * params are merged into the same form as the named fields.
     */
    @FormUrlEncoded
    @POST("account/login")
    fun loginWithDisplayName(@FieldMap params: Map<String, String>, @Field("uid") uid: String, @Field("pwd") pwd: String,
                             @Field("type") type: String, @Field("pushToken") pushToken: String?,
                             @Field("displayName") displayName: String): b<IResult<LoginParam>>

    /** 刷新 token */
    @FormUrlEncoded
    @POST("account/refreshToken")
    fun refreshToken(@Field("refreshToken") refreshToken: String, @Field("accountId") accountId: String): b<IResult<LoginParam>>

    /** 图形验证码: a PNG, its id in the response header "tmpid" */
    @GET("account/captcha")
    fun getCaptcha(): b<ResponseBody>

    /** 开模拟账户 */
    @FormUrlEncoded
    @POST("account/createExpAccount")
    fun createExpAccount(@Field("tmpid") tmpid: String, @Field("code") code: String, @Field("mobile") mobile: String,
                         @Field("email") email: String, @Field("name") name: String): b<IResult<String>>

    /** 上传头像 */
    @Multipart
    @POST("account/uploadAvatar")
    fun uploadAvatar(@Header("token") token: String, @PartMap params: @JvmSuppressWildcards Map<String, RequestBody>,
                     @Part file: MultipartBody.Part): b<IResult<JsonObject>>

    /** 修改昵称 */
    @FormUrlEncoded
    @POST("account/modifyNickname")
    fun modifyNickname(@Header("token") token: String, @Field("accountId") accountId: String,
                       @Field("nickName") nickName: String): b<IResult<String>>
}
