/*
 * Declares the live-show service's Retrofit endpoints. Every call is a form POST whose numbers,
 * such as offset, limit and status, travel as text. The paged lists come back as an IPager inside
 * IResult. Calls made for one anchor put the trade account in the URL path and the access token in
 * the "token" header.
 */
package net.lannevio.copymaster.api

import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.LiveBanner
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.bean.VideoData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import t.Call

/**
 * Live shows: the shows on air and their replays (a page from offset), the live page's banners,
 * the shows of an anchor (a token and trade account of "0" ask for every anchor's), a show's state
 * (1 on air, 2 ended) and the number of viewers in its channel.
 */
interface LiveService {

    /**
     * offset and limit are posted exactly as the caller formats them.
     */
    @FormUrlEncoded
    @POST("live/getLiveVideos")
    fun getLiveVideos(@Field("offset") offset: String, @Field("limit") limit: String): Call<IResult<IPager<VideoData>>>

    /**
     * Posts to live/getReplayVideos, the replay list, with the same paging fields as
     * getLiveVideos.
     */
    @FormUrlEncoded
    @POST("live/getReplayVideos")
    fun getVideos(@Field("offset") offset: String, @Field("limit") limit: String): Call<IResult<IPager<VideoData>>>

    /**
     * The banner type goes out under the form field "a".
     */
    @FormUrlEncoded
    @POST("banner/getBanner")
    fun getBanners(@Field("a") type: String): Call<IResult<LiveBanner>>

    /**
     * tradeAccount is substituted into the URL path; Retrofit throws when the call is built if it
     * is null.
     */
    @FormUrlEncoded
    @POST("live/getLivePlays/{tradeAccount}")
    fun getLivePlays(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Field("limit") limit: String,
        @Field("offset") offset: String
    ): Call<IResult<IPager<LivePlay>>>

    /**
     * status is posted as text, using the states the interface lists: "1" for on air, "2" for
     * ended.
     */
    @FormUrlEncoded
    @POST("live/updateLiveStatus/{tradeAccount}")
    fun updateLiveStatus(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Field("aid") aid: String,
        @Field("status") status: String
    ): Call<IResult<String>>

    /** The same call as [updateLiveStatus]. */
    @FormUrlEncoded
    @POST("live/updateLiveStatus/{tradeAccount}")
    fun updateLiveState(
        @Header("token") token: String,
        @Path("tradeAccount") tradeAccount: String,
        @Field("aid") aid: String,
        @Field("status") status: String
    ): Call<IResult<String>>

    /**
     * The viewer count comes back as a Long inside IResult.
     */
    @FormUrlEncoded
    @POST("live/getLiveRoomPeopleSize")
    fun getLiveRoomPeopleSize(@Field("channelId") channelId: String): Call<IResult<Long>>
}
