/*
 * Sends the group search, load-more and join requests through Retrofit and reports each result to
 * a ResultListener. searchGroups resets the instance field pageOffset to 0. A full page of results
 * advances it, and loadMoreGroups sends whatever value the last completed response left, so a
 * search should run first on the same instance. Each method calls the listener's onFinish before
 * building its request, then onSuccess or onError, then onStart.
 */
package net.lannevio.copymaster.callback.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.group_news.bean.JoinGroup;
import net.lannevio.copymaster.group_news.bean.SearchGroup;
import net.lannevio.copymaster.service.GroupService;

/**
 * 群组的请求
 */
public class GroupRequests {

    /**
     * Offset of the next page to request; it is written only inside response callbacks, so it
     * reflects whichever request completed last.
     */
    private int pageOffset = 0;

    /**
     * 搜索群
     */
    public void searchGroups(String queryKey, final ResultListener<SearchGroup> listener){
        listener.onFinish();
        pageOffset = 0;     //重新搜索,pageOffset重新置为0
        GroupService service = App.getInstance().getRetrofit().create(GroupService.class);
        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String,String> map = new HashMap<>(5);
        String tradeAccount = "";
        // With no login param or an empty account id, the tradeAccount query key is left out.
        if(loginParam != null){
            tradeAccount = loginParam.getAccountId();
            if(!TextUtils.isEmpty(tradeAccount)){
                map.put("tradeAccount",tradeAccount);
            }
        }
        if(!TextUtils.isEmpty(queryKey)){   //关键字
            map.put("keyword",queryKey);
        }
        map.put("offset", String.valueOf(pageOffset));
        map.put("limit", String.valueOf(10));
        // enqueue is asynchronous: the method returns at once, and the callback later runs the
        // listener and the offset update.
        service.searchGroupList(tradeAccount,map).enqueue(new ResultCallback<SearchGroup>() {
            @Override
            public void onSuccess(SearchGroup bean) {
                // The listener sees the bean before pageOffset changes, so a load-more started
                // from within onSuccess still sends the old offset.
                listener.onSuccess(bean);
                final List<SearchGroup.DataBean.ListBean> list = bean.getData().getList();
                // A page under 10 items counts as the last one and the offset stays put. A full
                // page adds the response's own offset field, e.g. 0 plus a returned 10 gives 10.
                if(list != null && list.size() >= 10){
                    pageOffset +=bean.getData().getOffset();
                }
                listener.onStart();

            }

            @Override
            public void showError(String msg) {
                super.showError(msg);
                listener.onError(msg);
                listener.onStart();
            }
        });
    }

    /**
     * 加入群组
     */
    public void joinGroup(String groupId, final ResultListener<JoinGroup> listener){
        listener.onFinish();
        GroupService service = App.getInstance().getRetrofit().create(GroupService.class);
        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String,String> map = new HashMap<>();
        map.put("groupId",groupId);
        // Needs a logged-in user: the token and account id are read from the login param without a
        // null check, and groupId goes in the query string.
        service.joinGroupUsers(loginParam.getAccessToken(),loginParam.getAccountId(), map)
                .enqueue(new ResultCallback<JoinGroup>() {
                    @Override
                    public void onSuccess(JoinGroup bean) {
                        listener.onSuccess(bean);
                        listener.onStart();
                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                        listener.onError(msg);
                        listener.onStart();
                    }
                });
    }

    /**
     * 查询更多群组(按照查询关键字的查询)
     */
    public void loadMoreGroups(String queryKey, final ResultListener<SearchGroup> listener){
        listener.onFinish();
        GroupService service = App.getInstance().getRetrofit().create(GroupService.class);
        LoginParam loginParam = App.getInstance().getLoginParam();
        Map<String,String> map = new HashMap<>(5);
        String tradeAccount = "";
        if(loginParam != null){
            tradeAccount = loginParam.getAccountId();
            if(!TextUtils.isEmpty(tradeAccount)){
                map.put("tradeAccount",tradeAccount);
            }
        }
        if(!TextUtils.isEmpty(queryKey)){   //关键字
            map.put("keyword",queryKey);
        }
        map.put("offset", String.valueOf(pageOffset));
        map.put("limit", String.valueOf(10));
        service.searchGroupList(tradeAccount,map).enqueue(new ResultCallback<SearchGroup>() {
            @Override
            public void onSuccess(SearchGroup searchGroup) {
                 listener.onSuccess(searchGroup);
                final List<SearchGroup.DataBean.ListBean> list = searchGroup.getData().getList();
                // Load-more adds the count actually received: 10 items at offset 10 give 20, while
                // 7 items leave it at 10, so a repeat call asks for the same page.
                if(list != null && list.size() >= 10){
                    pageOffset += list.size();
                }
                listener.onStart();
            }

            @Override
            public void showError(String msg) {
                super.showError(msg);
                listener.onError(msg);
                listener.onStart();
            }
        });
    }
}
