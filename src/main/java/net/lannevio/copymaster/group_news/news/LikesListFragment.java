/*
 * Loads the like entries for one article ID and source type through LikesApi and shows them in a
 * RecyclerView with load-more paging. newInstance puts the arguments in a Bundle, and onCreate
 * reads them. onCreateView creates the adapter and starts loadLikes. Scrolling to the end calls
 * onLoadMoreRequested, which sends only the same arguments, so which batch comes next is left to
 * the one LikesApi instance that both calls share.
 */
package net.lannevio.copymaster.group_news.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.LikesApi;
import net.lannevio.copymaster.group_news.bean.LikesList;
import net.lannevio.copymaster.group_news.news.adapter.LikesListAdapter;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class LikesListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Keys that newInstance and onCreate must share exactly for the arguments to arrive.
     */
    private static final String ARG_ARTICLE_ID = "articleId";
    private static final String ARG_SRC_TYPE = "srcType";

    private String articleId;
    private int srcType;

    /**
     * Created lazily in loadLikes; onLoadMoreRequested uses it unchecked, so loadLikes must run
     * first, which onCreateView ensures.
     */
    private LikesApi likesRequest;
    private LikesListAdapter likesAdapter;

    public LikesListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, articleId is null and srcType is 0 when the requests are made.
        if (getArguments() != null) {
            articleId = getArguments().getString(ARG_ARTICLE_ID);
            srcType = getArguments().getInt(ARG_SRC_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_likes_fragments, container, false);
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_likes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        likesAdapter = new LikesListAdapter(R.layout.item_likes);
        likesAdapter.setEmptyView(R.layout.layout_common_rv_empty_view, recyclerView);
        // Registers this fragment as the load-more source, bound to this RecyclerView's scrolling.
        likesAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(likesAdapter);

        // Every new view requests the first page again, so earlier rows are not kept.
        loadLikes();

        return convertView;
    }

    public static LikesListFragment newInstance(String articleId, int srcType) {
        LikesListFragment fragment = new LikesListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ARTICLE_ID, articleId);
        args.putInt(ARG_SRC_TYPE, srcType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMoreRequested() {

        likesRequest.loadMoreLikes(articleId, srcType, new ResultListener<LikesList>() {
            @Override
            public void onSuccess(LikesList likesList) {

                List<LikesList.DataBean.ListBean> dataBean = likesList.getData().getList();

                // A null batch stops paging, with the end footer left visible.
                if (dataBean == null) {
                    likesAdapter.loadMoreEnd();
                } else {
                    likesAdapter.addData(dataBean);
                    // Fewer than 10 rows are treated as the final batch. For example, 9 rows are
                    // added and then loadMoreEnd is called; 10 rows call loadMoreComplete and
                    // allow another request.
                    if (dataBean.size() < 10) {
                        likesAdapter.loadMoreEnd();
                    } else {
                        likesAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // A failed page leaves load-more active, so it can be requested again.
                likesAdapter.loadMoreFail();
            }
        });
    }

    public void loadLikes() {

        if (likesRequest == null) {
            likesRequest = new LikesApi();
        }

        likesRequest.loadLikes(articleId, srcType, new ResultListener<LikesList>() {
            @Override
            public void onSuccess(LikesList likesList) {

                List<LikesList.DataBean.ListBean> dataBean = likesList.getData().getList();

                // Replaces the list contents; a null list clears it and shows the empty view.
                likesAdapter.setNewData(dataBean);

                // For example, a first page of 2 likes calls loadMoreEnd(true), which hides the
                // footer, so no load-more request follows.
                if (dataBean == null || dataBean.size() < 10) {
                    likesAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // Rows already on screen survive an error; only an adapter reporting no items is
                // reset to null.
                if (likesAdapter.getItemCount() < 1) {
                    likesAdapter.setNewData(null);
                }
            }
        });
    }
}
