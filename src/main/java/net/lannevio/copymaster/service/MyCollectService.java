/*
 * Declares the Retrofit GET endpoint for one account's collect list.
 */
package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.MyCollect;

import t.b;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 我的群收藏列表
 */
public interface MyCollectService {
    /**
     * Token in the token header, account id in the URL path, and each map entry as a query
     * parameter.
     */
    @GET("interact/getMyCollectList/{tradeAccount}")
    b<MyCollect> getMyCollects(@Header("token") String token,
                                  @Path("tradeAccount") String tradeAccount,
                                  @QueryMap Map<String,String> map);
}
