package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.CollectsList;

import t.b;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取收藏列表的接口
 */
public interface CollectListService {
    /**
     * 获取收藏列表
     */
    @GET("interact/getCollectList")
    b<CollectsList> getCollectList(@QueryMap Map<String,String> map);
}
