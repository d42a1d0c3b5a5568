/*
 * Loads the share list of one source in pages of 10 through ShareListService. loadShares restarts
 * at offset 0, and loadMoreShares continues from the instance field pageOffset. Both update that
 * field only when a full page of 10 arrives, so loadShares should run first on an instance. The
 * listener gets onFinish first, then onSuccess or onError, then onStart.
 */
package net.lannevio.copymaster.callback.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.group_news.bean.SharesList;
import net.lannevio.copymaster.service.ShareListService;

/**
 * 获取分享列表的请求类
 */
public class ShareListRequests {

    /**
     * Next offset to request; both methods share it, and it changes only in success callbacks.
     */
    private int pageOffset = 0;

    /**
     * 从头加载转发列表
     */
    public void loadShares(String srcId, int srcType, final ResultListener<SharesList> listener){
        listener.onFinish();
        // Reset before the request so that a fresh load never continues an older offset.
        pageOffset = 0;
        ShareListService service = App.getInstance().getRetrofit().create(ShareListService.class);
        Map<String,String>map = new HashMap<>(4);
        map.put("srcId",srcId);
        map.put("srcType",String.valueOf(srcType));
        map.put("offset", String.valueOf(pageOffset));
        map.put("limit", String.valueOf(10));
        service.getShareList(map).enqueue(new ResultCallback<SharesList>() {
            @Override
            public void onSuccess(SharesList bean) {
                listener.onSuccess(bean);
                final List<SharesList.DataBean.ListBean> list = bean.getData().getList();
                // A full first page advances the offset by the response's own offset field; fewer
                // than 10 items leave it at 0.
                if(list != null && list.size() >= 10){
                    pageOffset += bean.getData().getOffset();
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
     * 从当前偏移量加载更多转发
     */
    public void loadMoreShares(String srcId, int srcType, final ResultListener<SharesList> listener){
        listener.onFinish();
        ShareListService service = App.getInstance().getRetrofit().create(ShareListService.class);
        Map<String,String>map = new HashMap<>(4);
        map.put("srcId",srcId);
        map.put("srcType",String.valueOf(srcType));
        map.put("offset", String.valueOf(pageOffset));
        map.put("limit", String.valueOf(10));
        service.getShareList(map).enqueue(new ResultCallback<SharesList>() {
            @Override
            public void onSuccess(SharesList sharesList) {
                listener.onSuccess(sharesList);
                final List<SharesList.DataBean.ListBean> list = sharesList.getData().getList();
                if(list != null && list.size() >= 10){
                    // Load-more advances by the count received: 10 items at offset 10 give 20,
                    // while 4 items leave it at 10.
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
