package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.AddCollectNum;
import net.lannevio.copymaster.group_news.bean.AddLikeNum;
import net.lannevio.copymaster.group_news.bean.AddShareNum;
import net.lannevio.copymaster.group_news.bean.ProfessionalReviews;

import t.b;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 点赞，获取用户交互信息，收藏
 */
public interface InteractService {

    /**
     * 点赞
     */
    @POST("interact/like/{tradeAccount}")
    b<AddLikeNum> likeInteract(@Header("token") String token,
                                  @Path("tradeAccount") String tradeAccount,
                                  @QueryMap Map<String,String> map);

    /**
     * 获取用户交互信息
     */
    @GET("interact/getInteractCount")
    b<ProfessionalReviews> getInteractCount(@QueryMap Map<String,String> map);

    /**
     * 收藏
     */
    @POST("interact/collect/{tradeAccount}")
    b<AddCollectNum> collectInteract(@Header("token") String token,
                                        @Path("tradeAccount") String tradeAccount,
                                        @QueryMap Map<String,String> map);

    /**
     * 分享
     */
    @POST("interact/share/{tradeAccount}")
    b<AddShareNum> shareInteract(@Header("token") String token,
                                    @Path("tradeAccount") String tradeAccount,
                                    @QueryMap Map<String,String> map);
}
