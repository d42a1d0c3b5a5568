/*
 * Lets the user search chat groups by keyword, join a group from a result row and open the chat of
 * a group they belong to. A search starts from the Enter key, a pull-to-refresh or each onResume,
 * and all three reach loadSearchResults, which replaces the adapter's rows. Scrolling to the end
 * calls onLoadMoreRequested, which appends rows through the same GroupRequests instance. A page
 * with fewer than 10 rows, or with no list at all, ends paging. Every path reads the query from
 * the input field at the moment it runs.
 */
package net.lannevio.copymaster.group_news.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.GroupRequests;
import net.lannevio.copymaster.group_news.bean.JoinGroup;
import net.lannevio.copymaster.group_news.bean.SearchGroup;
import net.lannevio.copymaster.group_news.group.adapter.SearchGroupAdapter;
import net.lannevio.copymaster.util2.ToastHelper;
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class SearchGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View
        .OnKeyListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * Minimum gap between handled join taps: a tap at 5000 ms is handled, one at 5800 ms is
     * dropped because 800 is not over 1000, and one at 6100 ms is handled.
     */
    public static final long CLICK_INTERVAL_MS = 1000L;
    EditText searchInput;
    TextView headerRecommend;
    RecyclerView resultList;
    SwipeRefreshLayout refreshLayout;
    private SearchGroupAdapter resultAdapter;
    /**
     * Created on first use in loadSearchResults, which onResume reaches through onRefresh, so it
     * exists before a row can be tapped or more rows requested.
     */
    private GroupRequests searchModel;
    /**
     * Time of the last handled join tap in epoch milliseconds; starting at 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchGroupActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_group;
    }

    /**
     * Rejects empty or whitespace-only input with a toast built from the field's hint; otherwise
     * closes the keyboard and runs a fresh search.
     */
    private void onSearchSubmit() {
        String search = searchInput.getText().toString();
        if (TextUtils.isEmpty(search) || TextUtils.isEmpty(search.trim())) {
            String message = String.format(getString(R.string.toast_input), searchInput.getHint().toString());
            ToastHelper.showToastDebounced(message);
            return;
        }
        hideKeyboard();
        loadSearchResults(search);
    }

    private void hideKeyboard() {
        // peekDecorView returns null while the window has no decor view, and then there is no
        // window token to hide the keyboard from.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }
        }
    }

    private void loadSearchResults(String search) {
        // The join and load-more paths use this field without a null check, so they depend on this
        // lazy creation having run.
        if (searchModel == null) searchModel = new GroupRequests();

        searchModel.searchGroups(search, new ResultListener<SearchGroup>() {

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onStart() {
                super.onStart();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(SearchGroup data) {
                // setNewData replaces any earlier rows, so a new search or refresh never mixes
                // with the previous query's results.
                List<SearchGroup.DataBean.ListBean> list = data.getData().getList();
                resultAdapter.setNewData(list);
                // Results come in pages of 10, so a short or missing first page means nothing more
                // is left and load-more is switched off at once.
                if (list == null || list.size() < 10) {
                    resultAdapter.loadMoreEnd(true);
                }
            }
        });
    }

    @Override
    public void initView() {
        ImageView back = (ImageView) findViewById(R.id.top_bar_back);
        searchInput = (EditText) findViewById(R.id.edt_search);
        headerRecommend = (TextView) findViewById(R.id.tv_header_recommend_group);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        resultList = (RecyclerView) findViewById(R.id.rv_search);

        searchInput.setOnKeyListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //刷新
        setSwipeRefreshLayoutColor(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        //列表
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchGroupAdapter(R.layout.item_search_group);
        resultAdapter.setOnItemChildClickListener(this);
        resultAdapter.setOnItemClickListener(this);
        // Shown by the adapter whenever the row list is empty.
        resultAdapter.setEmptyView(R.layout.layout_common_rv_empty_view, resultList);
        // Binding to resultList lets the adapter call onLoadMoreRequested when the user scrolls to
        // the last row.
        resultAdapter.setOnLoadMoreListener(this, resultList);
        resultList.setAdapter(resultAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final SearchGroup.DataBean.ListBean item =
                (SearchGroup.DataBean.ListBean) adapter.getItem(position);
        // A null item means no row backs this position, so the tap is ignored.
        if (item == null) {
            return;
        }
        if (view.getId() == R.id.tv_join_status) {
            long now = System.currentTimeMillis();
            // Debounce: only taps more than CLICK_INTERVAL_MS after the previous handled tap go
            // on.
            if (now - lastClickTime > CLICK_INTERVAL_MS) {
                // Recorded before the login and membership checks, so a tap that only opens the
                // login prompt still starts a new interval.
                lastClickTime = now;

                // Without login parameters the user is asked to sign in and no request is sent.
                if (App.getInstance().getLoginParam() == null) {
                    LoginPromptDialog dialog = new LoginPromptDialog(this);
                    dialog.show();
                    return;
                }

                // The user already belongs to this group, so the join button does nothing; a tap
                // on the row itself opens the chat instead.
                if (item.getChatGroupUserFlg()) {
                    return;
                }

                searchModel.joinGroup(item.getChatGroupId(), new ResultListener<JoinGroup>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        showLoadingDialog();

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(JoinGroup data) {
                        // Marks the row's item as joined and redraws, so the button updates and a
                        // row tap now opens the chat without another search.
                        item.setChatGroupUserFlg(true);
                        resultAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchGroup.DataBean.ListBean item =
                (SearchGroup.DataBean.ListBean) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Only groups the user belongs to open a chat; rows not yet joined ignore the tap until a
        // join succeeds.
        if (item.getChatGroupUserFlg()) {
            ChatActivity.startChatActivity(this, item.getChatGroupId(),
                    item.getHxGroupId(), item.getChatGroupName(), item.getChatGroupImg(), 1,
                    SearchGroupActivity.class.getSimpleName(), "");
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts once per Enter press. The ACTION_DOWN check skips the key-up event, and the
        // repeat-count check skips auto-repeats while the key is held. Returning true consumes the
        // key.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            onSearchSubmit();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Reads the current field text, so editing the box without submitting changes the query
        // used for the next page.
        String searchKey = searchInput.getText().toString();
        searchModel.loadMoreGroups(searchKey, new ResultListener<SearchGroup>() {

            @Override
            public void onSuccess(SearchGroup data) {
                List<SearchGroup.DataBean.ListBean> list = data.getData().getList();
                // A missing list ends paging; otherwise the rows are appended, and a full page
                // keeps paging open: 10 rows lead to loadMoreComplete, 7 rows to loadMoreEnd.
                if (list == null) {
                    resultAdapter.loadMoreEnd();
                } else {
                    resultAdapter.addData(list);
                    if (list.size() < 10) {
                        resultAdapter.loadMoreEnd();
                    } else {
                        resultAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Marks the load-more attempt as failed in the adapter so its footer leaves the
                // loading state.
                resultAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Unlike onSearchSubmit, this path has no empty-text check, so a refresh sends whatever is
        // in the field.
        loadSearchResults(searchInput.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are fetched again each time the screen returns to the foreground, including its
        // first start.
        onRefresh();
    }
}
