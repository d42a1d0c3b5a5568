package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.DeleteGroupUser;
import net.lannevio.copymaster.group_news.bean.GroupDetail;
import net.lannevio.copymaster.group_news.bean.UpdateGroupImage;
import net.lannevio.copymaster.group_news.bean.UpdateGroupInfo;

import okhttp3.MultipartBody;

import t.b;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 群组详情页的请求
 */
public interface GroupDetailService {

    /**
     * 获取群组详情
     */
    @GET("group/detail/{groupId}")
    b<GroupDetail> getGroupDetail(@Header("token") String token, @Path("groupId") String groupId, @Query("tradeAccount") String tradeAccount);

    /**
     * 踢出群成员
     * @param userId 群成员注册id
     */
    @DELETE("group/users/{tradeAccount}")
    b<DeleteGroupUser> deleteGroupUser(@Header("token") String token,
                                          @Path("tradeAccount") String tradeAccount,
                                          @Query("actionType") String actionType,
                                          @Query("groupId") String groupId,
                                          @Query("userId") String userId);

    /**
     * 更改群组图片
     */
    @Multipart
    @POST("group/detail/img/{groupId}")
    b<UpdateGroupImage> updateGroupImage(@Header("token") String token,
                                            @Path("groupId") String groupId,
                                            @Query("tradeAccount") String tradeAccount,
                                            @Part MultipartBody.Part file);

    /**
     * 更改群组信息
     */
    @POST("group/detail/{groupId}")
    b<UpdateGroupInfo> updateGroupInfo(@Header("token") String token,
                                          @Path("groupId") String groupId,
                                          @QueryMap Map<String,String> map);
}
