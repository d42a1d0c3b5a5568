/*
 * Declares the Retrofit GET endpoint for the comment list, with every map entry sent as a query
 * parameter.
 */
package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.CommentsList;

import t.b;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取评论列表
 */
public interface CommentListService {
    @GET("interact/getCommentList")
    b<CommentsList> getCommentList(@QueryMap Map<String,String> map);
}
