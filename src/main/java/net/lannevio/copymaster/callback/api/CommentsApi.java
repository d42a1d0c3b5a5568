/*
 * Loads comments for one source (srcId, srcType) in pages of ten through CommentListService,
 * keeping the next start in an instance offset field. loadComments restarts at offset 0 and
 * loadMoreComments sends the current value; each success hands the whole response to the listener
 * before the offset is updated. The listener sees onFinish before the request and onStart once the
 * reply or failure is handled.
 */
package net.lannevio.copymaster.callback.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.group_news.bean.CommentsList;
import net.lannevio.copymaster.callback.ResultCallback;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.service.CommentListService;

public class CommentsApi {

    /**
     * Not keyed by srcId, so loadMoreComments for a different source continues from this offset.
     */
    private int offset = 0;

    public CommentsApi() {
    }

    /**
     * 加载更多评论内容
     */
    public void loadMoreComments(String srcId, int srcType, final ResultListener<CommentsList>listener) {
        listener.onFinish();
        CommentListService commentListService = App.getInstance()
                .getRetrofit().a(CommentListService.class);
        Map<String, String> map = new HashMap<>(4);
        map.put("srcId", srcId);
        map.put("srcType", String.valueOf(srcType));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        commentListService.getCommentList(map).a(new ResultCallback<CommentsList>() {

            @Override
            public void onSuccess(CommentsList commentsList) {
                listener.onSuccess(commentsList);
                List<CommentsList.DataBean.ListBean> tempList = commentsList.getData().getList();
                // A page of exactly 10 from offset 0 moves offset to 10; 9 or fewer keep it at 0.
                if (tempList != null && tempList.size() >= 10) {
                    offset += tempList.size();
                }
                listener.onStart();
            }

            @Override
            public void showError(String message) {
                // super.showError toasts a non-empty message; onError then gets the same string,
                // and onStart follows.
                super.showError(message);
                listener.onError(message);
                listener.onStart();;
            }
        });

    }


    /**
     * 从头加载评论内容
     */
    public void loadComments(String srcId, int srcType, final ResultListener<CommentsList>listener) {
        listener.onFinish();

        // Reset before building the map, so the request's offset is 0.
        offset = 0;
        CommentListService commentListService = App.getInstance()
                .getRetrofit().a(CommentListService.class);
        Map<String, String> map = new HashMap<>(4);
        map.put("srcId", srcId);
        map.put("srcType", String.valueOf(srcType));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(10));
        commentListService.getCommentList(map).a(new ResultCallback<CommentsList>() {

            @Override
            public void onSuccess(CommentsList commentsList) {
                listener.onSuccess(commentsList);
                List<CommentsList.DataBean.ListBean> tempList = commentsList.getData().getList();
                if (tempList != null && tempList.size() >= 10) {
                    // Advances by getOffset() from the response rather than by the page length.
                    offset += commentsList.getData().getOffset();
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
