/*
 * Declares the Retrofit GET endpoint for an expert's detail; expertId and tradeAccount go into the
 * query string as separate parameters.
 */
package net.lannevio.copymaster.service;

import net.lannevio.copymaster.group_news.bean.TeacherDetail;

import t.b;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 老师们详情页接口
 */
public interface ExpertDetailService {
    @GET("user/getExpertDetail2")
    b<TeacherDetail> getExpertDetail(@Query("expertId") String expertId,
                                        @Query("tradeAccount") String tradeAccount);
}
