/*
 * Lists the comments for one source ID and type with load-more paging, and routes taps on a
 * comment's reply button and image. The host activity must implement ClickListener; onAttach
 * enforces this, and reply taps from logged-in users are forwarded to the host. Arguments come
 * from newInstance. onCreateView wires the adapter and starts the first load, and load-more reuses
 * the CommentsApi instance that the first load creates. Users who are not logged in get a login
 * prompt instead of the reply callback.
 */
package net.lannevio.copymaster.group_news.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.CommentsApi;
import net.lannevio.copymaster.group_news.bean.CommentsList;
import net.lannevio.copymaster.group_news.news.adapter.CommentsListAdapter;
import net.lannevio.copymaster.group_news.watcher.ImagePreview;
import net.lannevio.copymaster.live.dialog.ClickListener;
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * The fragment is both the load-more source and the child-click handler for its own adapter.
 */
public class CommentsListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    private static final String ARG_SRC_ID = "srcId";
    private static final String ARG_SRC_TYPE = "srcType";

    private String srcId;
    private int srcType;

    /**
     * The host activity, held as ClickListener; set in onAttach and cleared in onDestroy so the
     * fragment keeps no reference to it after destruction.
     */
    private ClickListener commentClickListener;
    /**
     * Created by loadComments on first use; onLoadMoreRequested calls it without a null check and
     * relies on onCreateView having already run loadComments.
     */
    private CommentsApi commentsRequest;
    private CommentsListAdapter commentsAdapter;

    public CommentsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement ClickListener makes this cast throw
            // ClassCastException, a RuntimeException. It is rethrown with a message, so attaching
            // fails at once and not at the first reply tap.
            commentClickListener = (ClickListener) context;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new RuntimeException(
                    "activity no implements OnClickDialogOrFragmentViewListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, srcId stays null and srcType stays 0.
        if (getArguments() != null) {
            srcId = getArguments().getString(ARG_SRC_ID);
            srcType = getArguments().getInt(ARG_SRC_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_likes_fragments, container, false);
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_likes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        commentsAdapter = new CommentsListAdapter(R.layout.item_news_comments);
        commentsAdapter.setEmptyView(R.layout.layout_common_rv_empty_view, recyclerView);
        commentsAdapter.setOnLoadMoreListener(this, recyclerView);
        // Child clicks reach onItemChildClick only for views the adapter registers as clickable;
        // this handler reacts to tv_news_reply and iv_comment_img.
        commentsAdapter.setOnItemChildClickListener(this);

        recyclerView.setAdapter(commentsAdapter);

        // The list reloads from the first page each time the view is created.
        loadComments();

        return convertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentClickListener != null) {
            commentClickListener = null;
        }
    }

    public void loadComments() {

        if (commentsRequest == null) {
            commentsRequest = new CommentsApi();
        }

        commentsRequest.loadComments(srcId, srcType, new ResultListener<CommentsList>() {
            @Override
            public void onSuccess(CommentsList commentsList) {

                List<CommentsList.DataBean.ListBean> dataBean = commentsList.getData().getList();

                commentsAdapter.setNewData(dataBean);

                // A first page under 10 rows, or a null list, hides the load-more footer. For
                // example, 4 comments mean no load-more request is ever made.
                if (dataBean == null || dataBean.size() < 10) {
                    commentsAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                // After a failed load, rows already shown are kept; only an adapter reporting no
                // items is reset to null, which gives its empty state.
                if (commentsAdapter.getItemCount() < 1) {
                    commentsAdapter.setNewData(null);
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The tapped row's data; a position the adapter cannot resolve yields null, and the click
        // is ignored.
        final CommentsList.DataBean.ListBean dataBean = (CommentsList.DataBean.ListBean) adapter.getItem(position);

        if (dataBean == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_news_reply:
                // No login parameters means the user is not logged in, so a login prompt is shown
                // and the host is not told.
                if (App.getInstance().getLoginParam() == null) {

                    FragmentActivity activity = getActivity();

                    if (activity == null) {
                        // getActivity() may return null
                        return;
                    }

                    LoginPromptDialog promptDialog = new LoginPromptDialog(activity);
                    promptDialog.show();

                } else if (commentClickListener != null) {
                    // Passes both the tapped view and the comment, so the host can tell which
                    // comment is being replied to.
                    commentClickListener.onClickView(view, dataBean);
                }
                break;
            case R.id.iv_comment_img:
                // Previews only the first attached image; the tap expects getCommentImg to hold at
                // least one entry.
                ImagePreview.start(getActivity(), dataBean.getCommentImg().get(0));
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {

        commentsRequest.loadMoreComments(srcId, srcType, new ResultListener<CommentsList>() {
            @Override
            public void onSuccess(CommentsList commentsList) {

                List<CommentsList.DataBean.ListBean> dataBean = commentsList.getData().getList();

                // A null batch ends paging and keeps the end footer visible.
                if (dataBean == null) {
                    commentsAdapter.loadMoreEnd();
                } else {
                    commentsAdapter.addData(dataBean);
                    // A batch of 10 or more keeps paging open. For example, 10 rows call
                    // loadMoreComplete, and 6 rows call loadMoreEnd.
                    if (dataBean.size() < 10) {
                        commentsAdapter.loadMoreEnd();
                    } else {
                        commentsAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // Leaves the footer in its failed state, so the next page can be requested again.
                commentsAdapter.loadMoreFail();
            }
        });
    }

    public static CommentsListFragment newInstance(String articleId, int srcType) {
        CommentsListFragment fragment = new CommentsListFragment();
        Bundle args = new Bundle();
        // The value passed as articleId is stored under the srcId key, and onCreate reads it into
        // srcId.
        args.putString(ARG_SRC_ID, articleId);
        args.putInt(ARG_SRC_TYPE, srcType);
        fragment.setArguments(args);
        return fragment;
    }
}
