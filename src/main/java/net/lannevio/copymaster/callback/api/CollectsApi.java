/*
 * Pages through a collect list for one source, identified by srcId and srcType, ten entries per
 * request; the request carries only the query map. loadCollects resets the shared offset to 0, and
 * loadMoreCollects continues from it; each response that brings a full page advances it. The
 * listener sees onFinish first, then onSuccess or onError, then onStart.
 */
package net.lannevio.copymaster.callback.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.group_news.bean.CollectsList;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.service.CollectListService;

public class CollectsApi {

    private int offset = 0;


    /**
     * 加载更多收藏列表
     */
    public void loadMoreCollects(String srcId, int srcType, final ResultListener<CollectsList>listener) {
        listener.onFinish();
        CollectListService collectListService = App.getInstance()
                .getRetrofit().a(CollectListService.class);
        // Capacity 4 fits the four query keys srcId, srcType, offset and limit.
        Map<String, String> map = new HashMap<>(4);
        map.put("srcId", srcId);
        map.put("srcType", String.valueOf(srcType));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        collectListService.getCollectList(map).a(new ResultCallback<CollectsList>() {

            @Override
            public void onSuccess(CollectsList collectsList) {
                listener.onSuccess(collectsList);
                List<CollectsList.DataBean.ListBean> tempList = collectsList.getData().getList();
                // Fewer than 10 results leave offset unchanged; a full page of 10 after offset 10
                // moves it to 20.
                if (tempList != null && tempList.size() >= 10) {
                    offset += tempList.size();
                }
                listener.onStart();
            }

            @Override
            public void showError(String message) {
                // Calling super keeps the toast; the listener then gets the same message, which
                // may be empty.
                super.showError(message);
                listener.onError(message);
                listener.onStart();;
            }
        });

    }


    /**
     * 从头加载收藏列表
     */
    public void loadCollects(String srcId, int srcType, final ResultListener<CollectsList>listener) {
        listener.onFinish();
        // Reset before the map is built, so this request always starts at 0, whatever earlier
        // pages advanced.
        offset = 0;
        CollectListService collectListService = App.getInstance()
                .getRetrofit().a(CollectListService.class);
        Map<String, String> map = new HashMap<>(4);
        map.put("srcId", srcId);
        map.put("srcType", String.valueOf(srcType));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        collectListService.getCollectList(map).a(new ResultCallback<CollectsList>() {

            @Override
            public void onSuccess(CollectsList collectsList) {
                listener.onSuccess(collectsList);
                List<CollectsList.DataBean.ListBean> tempList = collectsList.getData().getList();
                if (tempList != null && tempList.size() >= 10) {
                    // Adds the server-reported offset from the response data, not the list size,
                    // e.g. a reported 10 gives offset 10.
                    offset += collectsList.getData().getOffset();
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
}
