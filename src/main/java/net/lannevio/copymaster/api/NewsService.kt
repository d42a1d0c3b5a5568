/*
 * Declares three form-encoded POST endpoints under financeInfo/, none of which sends an auth
 * header. News and articles share the same page and time fields in a and b and return IPager
 * results. The economic calendar adds a language field and returns a plain list.
 */
package net.lannevio.copymaster.api

import net.lannevio.copymaster.bean.HotPointNews
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.NewsCalendar
import net.lannevio.copymaster.bean.ProNews

import t.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The list endpoints differ only in path and element type, so callers choose between them by
 * content kind.
 */
interface NewsService {


    /**
     * 获取热点新闻列表
     */
    @FormUrlEncoded
    @POST("financeInfo/getNews")
    fun getNews(
        @Field("a") page: String,
        @Field("b") time: String
    ): Call<IResult<IPager<HotPointNews>>>


    /**
     * 获取资讯列表
     */
    @FormUrlEncoded
    @POST("financeInfo/getArticle")
    fun getArticles(
        @Field("a") page: String,
        @Field("b") time: String
    ): Call<IResult<IPager<ProNews>>>


    /**
     * 经济日历
     * post
     */
    @FormUrlEncoded
    @POST("financeInfo/getEcalendar")
    fun getEconomicCalendar(
        @Field("a") type: String,
        @Field("b") lang: String,
        @Field("c") time: String
    ): Call<IResult<List<NewsCalendar>>>


}
