/*
 * Shows a paged list of entries for one article ID and source type, fetched through CollectsApi,
 * in a RecyclerView. newInstance stores the arguments in a Bundle, and onCreate reads them back.
 * onCreateView builds the adapter and requests the first page. Reaching the list's end calls
 * onLoadMoreRequested, which adds the next batch. No page number is passed, so which batch comes
 * next depends on the single CollectsApi instance that both calls share.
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
import net.lannevio.copymaster.callback.api.CollectsApi;
import net.lannevio.copymaster.group_news.bean.CollectsList;
import net.lannevio.copymaster.group_news.news.adapter.CollectsListAdapter;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class CollectsListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads; the two must stay identical or the
     * values come back as null and 0.
     */
    private static final String ARG_ARTICLE_ID = "articleId";
    private static final String ARG_SRC_TYPE = "srcType";

    private String articleId;
    private int srcType;

    /**
     * Created lazily by loadCollects and reused for every later page. onLoadMoreRequested has no
     * null check, so the first load must run before any load-more; onCreateView guarantees that
     * order.
     */
    private CollectsApi collectsRequest;
    private CollectsListAdapter collectsAdapter;

    public CollectsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor has no arguments, so articleId stays null
        // and srcType stays 0.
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

        collectsAdapter = new CollectsListAdapter(R.layout.item_likes);
        collectsAdapter.setEmptyView(R.layout.layout_common_rv_empty_view, recyclerView);
        // The load-more listener is bound to this RecyclerView, so onLoadMoreRequested fires when
        // it scrolls to the footer.
        collectsAdapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.setAdapter(collectsAdapter);

        // The first page is requested every time the view is created, so a recreated view reloads
        // from scratch and does not keep its old rows.
        loadCollects();

        return convertView;
    }

    /**
     * Arguments go through setArguments rather than a constructor, so the framework can restore
     * them when it rebuilds the fragment through the empty constructor.
     */
    public static CollectsListFragment newInstance(String articleId, int srcType) {
        CollectsListFragment fragment = new CollectsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ARTICLE_ID, articleId);
        args.putInt(ARG_SRC_TYPE, srcType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMoreRequested() {

        collectsRequest.loadMoreCollects(articleId, srcType, new ResultListener<CollectsList>() {
            @Override
            public void onSuccess(CollectsList collectsList) {

                List<CollectsList.DataBean.ListBean> dataBean = collectsList.getData().getList();

                // A null list means the server has nothing more; the end footer stays visible (no
                // argument passed) and no further requests follow.
                if (dataBean == null) {
                    collectsAdapter.loadMoreEnd();
                } else {
                    collectsAdapter.addData(dataBean);
                    // A batch under 10 counts as the last one. For example, 7 rows are appended
                    // and then loadMoreEnd is called. Exactly 10 rows call loadMoreComplete, so
                    // one more request follows even if it comes back empty.
                    if (dataBean.size() < 10) {
                        collectsAdapter.loadMoreEnd();
                    } else {
                        collectsAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // Marking the footer as failed leaves load-more active, so the same request can be
                // tried again.
                collectsAdapter.loadMoreFail();
            }
        });
    }

    public void loadCollects() {

        if (collectsRequest == null) {
            collectsRequest = new CollectsApi();
        }

        collectsRequest.loadCollects(articleId, srcType, new ResultListener<CollectsList>() {
            @Override
            public void onSuccess(CollectsList likesList) {

                List<CollectsList.DataBean.ListBean> dataBean = likesList.getData().getList();

                // Replaces everything shown; a null list clears the adapter, and the empty view is
                // displayed.
                collectsAdapter.setNewData(dataBean);

                // A short first page ends paging at once. For example, 3 rows call
                // loadMoreEnd(true), which hides the footer so onLoadMoreRequested is never
                // reached.
                if (dataBean == null || dataBean.size() < 10) {
                    collectsAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

                // On failure, rows already shown are kept; the data is reset only when the adapter
                // reports no items, which leaves it in its empty state.
                if (collectsAdapter.getItemCount() < 1) {
                    collectsAdapter.setNewData(null);
                }
            }
        });
    }
}
