/*
 * Shows the users who shared one item as a paged list, loading pages through ShareListRequests
 * into a SharesListAdapter. newInstance puts articleId and srcType in the fragment arguments, and
 * onCreate copies them into fields that both requests send. onCreateView builds the list and its
 * adapter, then loadShares fetches the first page. Scrolling near the end makes the adapter call
 * onLoadMoreRequested, which appends later pages. A page of fewer than 10 rows marks the end of
 * the data.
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
import net.lannevio.copymaster.callback.api.ShareListRequests;
import net.lannevio.copymaster.group_news.bean.SharesList;
import net.lannevio.copymaster.group_news.news.adapter.SharesListAdapter;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class SharesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener{
    private static final String ARG_ARTICLE_ID = "articleId";
    private static final String ARG_SRC_TYPE = "srcType";

    private String articleId;
    private int srcType;

    private SharesListAdapter sharesAdapter;

    private ShareListRequests repository;


    /**
     * Values go into the arguments Bundle rather than fields, so the framework can hand them back
     * when it re-creates the fragment.
     */
    public static SharesFragment newInstance(String param1, int param2) {
        SharesFragment fragment = new SharesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ARTICLE_ID, param1);
        args.putInt(ARG_SRC_TYPE, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, articleId stays null and srcType stays 0, and both requests send
        // those values unchanged.
        if (getArguments() != null) {
            articleId = getArguments().getString(ARG_ARTICLE_ID);
            srcType = getArguments().getInt(ARG_SRC_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_likes_fragments, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_likes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sharesAdapter = new SharesListAdapter(R.layout.item_likes);
        // The empty view replaces the list while the adapter holds no rows, which includes after
        // onError clears the data.
        sharesAdapter.setEmptyView(R.layout.layout_common_rv_empty_view,recyclerView);
        // Registers this fragment as the load-more callback, so onLoadMoreRequested only ever runs
        // against this adapter.
        sharesAdapter.setOnLoadMoreListener(this,recyclerView);
        recyclerView.setAdapter(sharesAdapter);
        // The first page is requested only after sharesAdapter exists, because both callbacks
        // write to it.
        loadShares();
        return view;
    }
    /**
     * The repository is created once and reused, and onLoadMoreRequested uses it without a null
     * check, so this method must run first.
     */
    public void loadShares() {
        if (repository == null) {
            repository = new ShareListRequests();
        }

        repository.loadShares(articleId,srcType, new ResultListener<SharesList>() {
            @Override
            public void onSuccess(SharesList sharesList) {
                List<SharesList.DataBean.ListBean> list = sharesList.getData().getList();
                sharesAdapter.setNewData(list);
                // fewer than a full page of 10 means there is nothing more to load
                if(list == null||list.size()<10){
                    // Passing true hides the load-more footer. For example, a first page of 7 rows
                    // shows those 7 and nothing more is requested.
                    sharesAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The data is cleared only when nothing is on screen, so a failed refresh keeps
                // rows that are already shown; with no rows it brings up the empty view.
                if(sharesAdapter.getItemCount()<1){
                    sharesAdapter.setNewData(null);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // No page number is passed from this fragment; each call sends the same articleId and
        // srcType as the first page.
        repository.loadMoreShares(articleId,srcType,new ResultListener<SharesList>() {
            @Override
            public void onSuccess(SharesList sharesList) {
                List<SharesList.DataBean.ListBean> list = sharesList.getData().getList();
                // A null page ends paging with the default loadMoreEnd(), which keeps the end
                // footer visible, unlike the first-page case.
                if (list == null) {
                    sharesAdapter.loadMoreEnd();
                } else {
                    sharesAdapter.addData(list);
                    // For example, 10 rows are appended and loadMoreComplete allows another
                    // request, while 4 rows are appended and then end the paging.
                    if (list.size() < 10) {
                        sharesAdapter.loadMoreEnd();
                    } else {
                        sharesAdapter.loadMoreComplete();
                    }
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Rows already added stay in place; only the footer switches to its failed state.
                sharesAdapter.loadMoreFail();
            }
        });

    }
}
