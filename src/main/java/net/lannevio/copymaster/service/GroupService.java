/*
 * Declares the Retrofit calls for searching groups and joining one; both return a Call that the
 * caller enqueues.
 */
package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.JoinGroup;
import net.lannevio.copymaster.group_news.bean.SearchGroup;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 群组的接口
 */
public interface GroupService {
    @GET("group/list")
    Call<SearchGroup> searchGroupList(@Header("token") String tradeAccount,
                                      @QueryMap Map<String,String> map);

    /**
     * A PUT with the token header, the account id in the URL path, and the group id among the
     * query parameters.
     */
    @PUT("group/users/{tradeAccount}")
    Call<JoinGroup> joinGroupUsers(@Header("token") String token,
                               @Path("tradeAccount") String tradeAccount,
                               @QueryMap Map<String,String> map);
}
