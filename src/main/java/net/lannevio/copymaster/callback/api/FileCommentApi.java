/*
 * Uploads a file and posts comments through CommentService; each call is a one-shot static method
 * that needs no instance state. Both read the access token and account id from App's LoginParam
 * and bracket the request with the listener's onFinish before and onStart after, whatever the
 * outcome. uploadFile sends the file as a multipart part; addComment sends the comment fields as a
 * string map.
 */
package net.lannevio.copymaster.callback.api;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.group_news.bean.AddCommentNum;
import net.lannevio.copymaster.group_news.bean.UploadFile;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.service.CommentService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileCommentApi {


    public static void uploadFile(String filePath, final ResultListener<UploadFile> listener) {
        listener.onFinish();
        CommentService commentService = App.getInstance().getRetrofit().a(CommentService.class);
        LoginParam loginParam = App.getInstance().getLoginParam();
        String accessToken = loginParam.getAccessToken();
        String accountId = loginParam.getAccountId();
        File file = new File(filePath);
        // The whole file at filePath becomes the body, labelled multipart/form-data; the part is
        // named "file" and keeps the file's own name, e.g. /sdcard/a.png is sent as a.png.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        commentService.uploadImage(accessToken, accountId, 2, part)
                .a(new ResultCallback<UploadFile>() {
                    @Override
                    public void onSuccess(UploadFile uploadFile) {
                        // The listener gets the response object as is; onStart follows after
                        // onSuccess returns.
                        listener.onSuccess(uploadFile);
                        listener.onStart();
                    }

                    @Override
                    public void showError(String message) {
                        super.showError(message);
                        listener.onError(message);
                        listener.onStart();
                    }
                });
    }


    public static void addComment(String srcId, int srcType, String commentContent,
                                  String imgIds, String replyId, final ResultListener<AddCommentNum>listener) {
        listener.onFinish();
        CommentService commentService = App.getInstance().getRetrofit().a(CommentService.class);
        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String, String> map = new HashMap<>();
        map.put("commentContent", commentContent);
        map.put("srcId", srcId);
        map.put("srcType", String.valueOf(srcType));
        // imgIds is put even when null or empty, unlike replyId.
        map.put("imgIds", imgIds);
        // replyCommentId is added only when replyId is non-empty; null or "" leaves that key out
        // of the request.
        if (!TextUtils.isEmpty(replyId)) {
            map.put("replyCommentId", replyId);
        }
        commentService.postComment(loginParam.getAccessToken(), loginParam.getAccountId(), map)
                .a(new ResultCallback<AddCommentNum>() {
                    @Override
                    public void onSuccess(AddCommentNum num) {
                        // onStart runs after onSuccess returns, matching the order on the error
                        // path.
                        listener.onSuccess(num);
                        listener.onStart();
                    }

                    @Override
                    public void showError(String message) {
                        super.showError(message);
                        listener.onError(message);
                        listener.onStart();
                    }
                });
    }



}
