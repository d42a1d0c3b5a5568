package net.lannevio.copymaster.api

import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.VideoPlay
import t.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 视频相关请求接口
 */
interface VideoApi {
    /**
     * 获取所有的视频模组
     */
    @FormUrlEncoded
    @POST("live/getVideosModule")
    fun getVideosModule(@Field("a") a: String): Call<IResult<IPager<VideoPlay>>>

    /**
     * 根据模块id，获取视频列表
     */
    @FormUrlEncoded
    @POST("live/getVideos")
    fun getVideos(@Field("a") a: String, @Field("b") b: String, @Field("c") c: Int, @Field("d") d: Int): Call<IResult<IPager<VideoPlay>>>
}
