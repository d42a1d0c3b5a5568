/*
 * Loads the collection list, optionally filtered by keyword, in pages of ten, passing App's access
 * token and account id with an offset and limit map. Both methods share the instance offset but
 * handle it differently: loadMoreMyCollects sets it to 0 before building its request and
 * afterwards adds the server's getOffset(), while loadMyCollects sends the current value and
 * afterwards adds the page length. The listener gets onFinish before the request and onStart after
 * the response.
 */
package net.lannevio.copymaster.callback.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.group_news.bean.MyCollect;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.service.MyCollectService;

public class MyCollectApi {

    private int offset = 0;

    public MyCollectApi() {

    }

    public void loadMoreMyCollects(String keyWord, final ResultListener<MyCollect> listener) {
        listener.onFinish();
        // Because of this reset, the request always carries offset 0, whatever earlier responses
        // added.
        offset = 0;

        LoginParam loginParam = App.getInstance().getLoginParam();

        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        // A null or empty keyword leaves the keyword key out, so only offset and limit are sent.
        if (!TextUtils.isEmpty(keyWord)) {
            map.put("keyword", keyWord);
        }
        App.getInstance()
                .getRetrofit().a(MyCollectService.class)
                .getMyCollects(loginParam.getAccessToken(), loginParam.getAccountId(), map)
                .a(new ResultCallback<MyCollect>() {
                    @Override
                    public void onSuccess(MyCollect myCollect) {
                        listener.onSuccess(myCollect);
                        List<MyCollect.DataBean.ListBean> tempList = myCollect.getData().getList();
                        if (tempList != null && tempList.size() >= 10) {
                            // E.g. a full page whose data reports offset 10 moves offset from 0 to
                            // 10.
                            offset += myCollect.getData().getOffset();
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

    public void loadMyCollects(String keyWord, final ResultListener<MyCollect> listener) {
        listener.onFinish();
        LoginParam loginParam = App.getInstance().getLoginParam();

        Map<String, String> map = new HashMap<>();
        // Uses offset as earlier responses left it, e.g. 10 after one full page, with no reset.
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        if (!TextUtils.isEmpty(keyWord)) {
            map.put("keyword", keyWord);
        }
        App.getInstance()
                .getRetrofit().a(MyCollectService.class)
                .getMyCollects(loginParam.getAccessToken(), loginParam.getAccountId(), map)
                .a(new ResultCallback<MyCollect>() {
                    @Override
                    public void onSuccess(MyCollect myCollect) {
                        listener.onSuccess(myCollect);
                        List<MyCollect.DataBean.ListBean> tempList = myCollect.getData().getList();
                        if (tempList != null && tempList.size() >= 10) {
                            // Grows by the list length only for a page of 10 or more; a shorter
                            // page leaves offset as it was.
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
                });;
    }
}
