/*
 * Declares the Retrofit GET endpoint for the chat group list of one trade account.
 */
package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.ChatGroupList;

import t.b;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 我的AA群列表
 */
public interface GroupListService {
    /**
     * Token in the token header, account id in the URL path, and each map entry as a query
     * parameter.
     */
    @GET("group/list/{tradeAccount}")
    b<ChatGroupList> getChatGroups(@Header("token") String token,
                                      @Path("tradeAccount") String tradeAccount,
                                      @QueryMap Map<String,String> map);
}
