/*
 * Declares the Retrofit GET endpoint for the like list; every map entry becomes a query parameter.
 */
package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.LikesList;

import t.b;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 点赞列表
 */
public interface LikeListService {
    @GET("interact/getLikeList")
    b<LikesList> getLikeList(@QueryMap Map<String,String> map);
}
