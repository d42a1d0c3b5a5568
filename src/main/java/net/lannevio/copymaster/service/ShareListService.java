/*
 * Declares the Retrofit GET endpoint that ShareListRequests pages through; each map entry becomes
 * a query parameter.
 */
package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.SharesList;

import t.b;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 转发列表
 */
public interface ShareListService {
    @GET("interact/getShareList")
    b<SharesList> getShareList(@QueryMap Map<String,String> map);
}
