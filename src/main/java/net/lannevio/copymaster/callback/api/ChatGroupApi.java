/*
 * Pages through the chat group list ten entries at a time, sending the access token and account id
 * from App's LoginParam together with an offset and limit map. Both methods share the instance's
 * offset field: loadChatGroups resets it to 0, and loadMoreChatGroups reuses whatever earlier
 * responses left there. Each call invokes the listener's onFinish before the request and onStart
 * after the response, success or error, with onSuccess or onError in between.
 */
package net.lannevio.copymaster.callback.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.group_news.bean.ChatGroupList;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.service.GroupListService;

public class ChatGroupApi {

    /**
     * Start of the next page. It advances only in the response callbacks, so two loadMore calls
     * made before the first reply both send the same value.
     */
    private int offset = 0;

    public ChatGroupApi() {
    }

    /**
     * 加载更多群聊列表
     */
    public void loadMoreChatGroups(final ResultListener<ChatGroupList>listener) {
        listener.onFinish();

        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        App.getInstance()
                .getRetrofit().a(GroupListService.class)
                .getChatGroups(loginParam.getAccessToken(),loginParam.getAccountId(), map)
                .a(new ResultCallback<ChatGroupList>() {

            @Override
            public void onSuccess(ChatGroupList chatGroupList) {
                listener.onSuccess(chatGroupList);
                List<ChatGroupList.DataBean.ListBean> tempList = chatGroupList.getData().getList();
                // Only a full page of 10 advances the offset, by its size, e.g. 0 becomes 10; a
                // shorter page leaves it unchanged, so the next call asks for the same start
                // again.
                if (tempList != null && tempList.size() >= 10) {
                    offset += tempList.size();
                }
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
     * 从头加载群聊列表
     */
    public void loadChatGroups(final ResultListener<ChatGroupList> listener) {
        listener.onFinish();
        offset = 0;
        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        App.getInstance()
                .getRetrofit().a(GroupListService.class)
                .getChatGroups(loginParam.getAccessToken(),loginParam.getAccountId(), map)
                .a(new ResultCallback<ChatGroupList>() {

                    @Override
                    public void onSuccess(ChatGroupList chatGroupList) {
                        listener.onSuccess(chatGroupList);
                        List<ChatGroupList.DataBean.ListBean> tempList = chatGroupList.getData().getList();
                        if (tempList != null && tempList.size() >= 10) {
                            // Here the offset grows by the server's reported getOffset() rather
                            // than the list size, e.g. a reported 10 takes offset from 0 to 10.
                            offset += chatGroupList.getData().getOffset();
                        }
                        listener.onStart();
                    }

                    @Override
                    public void showError(String message) {
                        super.showError(message);
                        listener.onError(message);
                        listener.onStart();;
                    }
                });;

    }
}
