/*
 * Runs group management requests (member removal and addition, leaving, image and info updates,
 * detail fetch) through GroupDetailService as static one-shot calls. Each reads the access token
 * and account id from App's LoginParam, sends one request and routes the reply through a
 * ResultCallback whose overrides forward to the caller's ResultListener. Listeners see onFinish
 * first and onStart last, with onSuccess or onError between. Only getGroupDetail checks for a
 * missing LoginParam, and it reports that as an empty error without sending anything.
 */
package net.lannevio.copymaster.callback.api;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.group_news.bean.DeleteGroupUser;
import net.lannevio.copymaster.group_news.bean.GroupDetail;
import net.lannevio.copymaster.group_news.bean.UpdateGroupImage;
import net.lannevio.copymaster.group_news.bean.UpdateGroupInfo;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.service.GroupDetailService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GroupApi {

    /**
     * 删除成员
     */
    public static void removeGroupUser(String groupId, String userId, final ResultListener<DeleteGroupUser>listener) {
        listener.onFinish();
        // Member removal and addition pass the same endpoint different mode strings; userId here
        // goes in the last argument slot, where addGroupUser sends a user name.
        GroupDetailService groupDetailService = App.getInstance().getRetrofit().a(GroupDetailService.class);
        LoginParam loginParam = App.getInstance().getLoginParam();
        // Removal and addition share deleteGroupUser; "2" selects removal here.
        groupDetailService.deleteGroupUser(loginParam.getAccessToken(), loginParam.getAccountId(),
                "2", groupId, userId)
                .a(new ResultCallback<DeleteGroupUser>() {
                    @Override
                    public void onSuccess(DeleteGroupUser deleteGroupUser) {
                        // Success and failure both end in onStart, after onSuccess or onError has
                        // returned.
                        listener.onSuccess(deleteGroupUser);
                        listener.onStart();

                    }

                    @Override
                    public void showError(String message) {
                        super.showError(message);
                        listener.onError(message);
                        listener.onStart();;
                    }
                });
    }

    /**
     * 退群: removes the logged-in user, whom an empty user id stands for.
     */
    public static void quitGroup(String groupId, final ResultListener<DeleteGroupUser> listener) {
        // Delegates with an empty user id, so the listener gets exactly removeGroupUser's sequence
        // of callbacks.
        removeGroupUser(groupId, "", listener);
    }

    /**
     * 修改群图片
     */
    public static void updateGroupImage(String groupId,  String imagePath, final ResultListener<UpdateGroupImage>listener) {
        listener.onFinish();
        GroupDetailService groupDetailService = App.getInstance().getRetrofit().a(GroupDetailService.class);
        LoginParam loginParam = App.getInstance().getLoginParam();
        String accessToken = loginParam.getAccessToken();
        String accountId = loginParam.getAccountId();
        // The image travels as a multipart part named "file" with the local file name; groupId
        // goes as its own argument between the token and the account id.
        File file = new File(imagePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part groupFileBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        groupDetailService.updateGroupImage(accessToken, groupId, accountId, groupFileBody)
                .a(new ResultCallback<UpdateGroupImage>() {
                    @Override
                    public void onSuccess(UpdateGroupImage updateGroupImage) {
                        listener.onSuccess(updateGroupImage);
                        listener.onStart();

                    }

                    @Override
                    public void showError(String message) {
                        super.showError(message);
                        listener.onError(message);
                        listener.onStart();;
                    }
                });
    }


    /**
     * 添加成员
     */
    public static void addGroupUser(String groupId, String userName, final ResultListener<DeleteGroupUser>listener) {
        listener.onFinish();
        GroupDetailService groupDetailService = App.getInstance().getRetrofit().a(GroupDetailService.class);
        LoginParam loginParam = App.getInstance().getLoginParam();
        // Same endpoint as removal, but with "1" and the user name in place of the user id; the
        // response is typed DeleteGroupUser in both cases.
        groupDetailService.deleteGroupUser(loginParam.getAccessToken(), loginParam.getAccountId(),
                "1", groupId, userName)
                .a(new ResultCallback<DeleteGroupUser>() {
                    @Override
                    public void onSuccess(DeleteGroupUser deleteGroupUser) {
                        listener.onSuccess(deleteGroupUser);
                        listener.onStart();

                    }

                    @Override
                    public void showError(String message) {
                        super.showError(message);
                        listener.onError(message);
                        listener.onStart();;
                    }
                });
    }

    /**
     * 获取群详情的内容
     */
    public static void getGroupDetail(String groupId, final ResultListener<GroupDetail>listener) {
        listener.onFinish();
        LoginParam loginParam = App.getInstance().getLoginParam();
        // Only this method guards against a missing LoginParam. It reports onError with an empty
        // string, which shows no toast because showError is bypassed, then calls onStart and
        // returns before any request is sent.
        if (loginParam == null) {
            listener.onError("");listener.onStart();;
            return;
        }
        GroupDetailService groupDetailService = App.getInstance().getRetrofit().a(GroupDetailService.class);
        // Argument order is token, groupId, account id, matching updateGroupImage.
        groupDetailService.getGroupDetail(loginParam.getAccessToken(), groupId, loginParam.getAccountId())
                .a(new ResultCallback<GroupDetail>() {
                    @Override
                    public void onSuccess(GroupDetail groupDetail) {
                        listener.onSuccess(groupDetail);
                        listener.onStart();

                    }

                    @Override
                    public void showError(String message) {
                        // A non-"00" code, a failed response and a transport failure all arrive
                        // here; the toast shows only when the message is non-empty.
                        super.showError(message);
                        listener.onError(message);
                        listener.onStart();;
                    }
                });

    }


    /**
     * 修改组名，组描述
     */
    public static void updateGroupInfo(String groupId, String chatGroupName, String chatGroupSummary,
                                       final ResultListener<UpdateGroupInfo> listener) {
        listener.onFinish();
        LoginParam loginParam = App.getInstance().getLoginParam();
        String accountId = loginParam.getAccountId();
        String accessToken = loginParam.getAccessToken();
        // Capacity 5 covers the at most four keys this map can hold.
        Map<String, String> map = new HashMap<>(5);
        // Null or empty name and summary are left out of the map, e.g. name "Team" with summary ""
        // sends only chatGroupName, groupId and tradeAccount.
        if (!TextUtils.isEmpty(chatGroupName)) {
            map.put("chatGroupName", chatGroupName);
        }
        if(!TextUtils.isEmpty(chatGroupSummary)) {
            map.put("chatGroupSummary", chatGroupSummary);
        }
        map.put("groupId", groupId);
        // The account id goes under the tradeAccount key, and groupId is sent both here and as a
        // separate argument.
        map.put("tradeAccount", accountId);
        GroupDetailService groupDetailService = App.getInstance()
                .getRetrofit()
                .a(GroupDetailService.class);

        // For this request the account id travels only inside the map, not as a separate argument.
        groupDetailService.updateGroupInfo(accessToken, groupId, map).a(new ResultCallback<UpdateGroupInfo>() {
            @Override
            public void onSuccess(UpdateGroupInfo updateGroupInfo) {
                listener.onSuccess(updateGroupInfo);
                listener.onStart();

            }

            @Override
            public void showError(String message) {
                super.showError(message);
                listener.onError(message);
                listener.onStart();;
            }
        });
    }
}
