/*
 * Fetches the like list for a source given by srcId and srcType in pages of ten, using
 * LikeListService with only a query map. A single offset field per instance carries the next start
 * between calls: loadLikes zeroes it, loadMoreLikes reads it, and each full-page success moves it
 * forward. The listener's onFinish and onStart bracket every request.
 */
package net.lannevio.copymaster.callback.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.group_news.bean.LikesList;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.service.LikeListService;

public class LikesApi {

    /**
     * Read when the request map is built and written only after a response, so it reflects replies
     * received, not requests sent.
     */
    private int offset = 0;


    /**
     * 加载更多点赞列表
     */
    public void loadMoreLikes(String srcId, int srcType, final ResultListener<LikesList>listener) {
        listener.onFinish();

        LikeListService likeListService = App.getInstance()
                .getRetrofit().a(LikeListService.class);
        Map<String, String> map = new HashMap<>(4);
        map.put("srcId", srcId);
        map.put("srcType", String.valueOf(srcType));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        likeListService.getLikeList(map).a(new ResultCallback<LikesList>() {

            @Override
            public void onSuccess(LikesList likesList) {
                listener.onSuccess(likesList);
                List<LikesList.DataBean.ListBean> tempList = likesList.getData().getList();
                // A page of 10 or more items advances offset by the list length, e.g. offset 20
                // with 10 likes becomes 30, while 7 likes leave it at 20.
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
     * 从头加载点赞列表
     */
    public void loadLikes(String srcId, int srcType, final ResultListener<LikesList>listener) {
        listener.onFinish();
        // Zeroed before the map reads it, so the first page is always requested.
        offset = 0;
        LikeListService likeListService = App.getInstance()
                .getRetrofit().a(LikeListService.class);
        Map<String, String> map = new HashMap<>(4);
        map.put("srcId", srcId);
        map.put("srcType", String.valueOf(srcType));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        likeListService.getLikeList(map).a(new ResultCallback<LikesList>() {

            @Override
            public void onSuccess(LikesList likesList) {
                listener.onSuccess(likesList);
                List<LikesList.DataBean.ListBean> tempList = likesList.getData().getList();
                if (tempList != null && tempList.size() >= 10) {
                    // This path adds the server's getOffset() value instead of counting items.
                    offset += likesList.getData().getOffset();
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
