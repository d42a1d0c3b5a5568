package net.lannevio.copymaster.api

import net.lannevio.copymaster.bean.Countries
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.UpdateFileResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import t.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * 资本
 */
interface CmsService {

    /**
     * 身份证
     * 更新身份证
     */
    @Multipart
    @POST("cms/updateIDCard")
    fun updateIdCard(
        @Header("at") at: String,
        @PartMap params: @JvmSuppressWildcards Map<String, RequestBody>
    ): Call<IResult<String>>

    /**
     * 银行卡
     * 银行卡识别
     */
    @Multipart
    @POST("cms/updateBankCard")
    fun updateBankCard(
        @Header("at") at: String,
        @PartMap params: HashMap<String, RequestBody>
    ): Call<IResult<String>>


    /**
     * 身份证检索
     */
    @Multipart
    @POST("cms/uploadFile")
    fun uploadFile(
        @Header("at") at: String,
        @PartMap params: @JvmSuppressWildcards Map<String, RequestBody>,
        @Part file: MultipartBody.Part
    ): Call<IResult<UpdateFileResponse>>


    /**
     * 获取银行列表
     */
    @GET("cms/getBanks")
    fun getBanks(): Call<IResult<List<String>>>


    /**
     * 获取地区
     */
    @GET("cms/getCountryCode")
    fun getCountryCodes(): Call<IResult<Countries>>

}
