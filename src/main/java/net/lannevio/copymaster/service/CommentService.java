package net.lannevio.copymaster.service;

import java.util.Map;

import net.lannevio.copymaster.group_news.bean.AddCommentNum;
import net.lannevio.copymaster.group_news.bean.UploadFile;

import okhttp3.MultipartBody;

import t.b;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 评论接口
 */
public interface CommentService {


    /**
     * 上传图片
     */
    @Multipart
    @POST("file/uploadImg/{tradeAccount}/{type}")
    b<UploadFile> uploadImage(@Header("token") String token,
                                 @Path("tradeAccount") String tradeAccount,
                                 @Path("type") int imgType,
                                 @Part MultipartBody.Part file);

    /**
     * 新增评论
     */
    @POST(("interact/comment/{tradeAccount}"))
    b<AddCommentNum> postComment(@Header("token") String token, @Path("tradeAccount") String tradeAccount,
                                    @QueryMap Map<String,String> map);
}
