/*
 * Shows the user's collected items in a searchable list with pull-to-refresh and paging. Each
 * resume triggers onRefresh, which creates the MyCollectApi on first use, reloads the first
 * results through loadMoreMyCollects and replaces the adapter's data. A search from the keyboard
 * does the same with a non-blank keyword. When the list scrolls to its end, onLoadMoreRequested
 * calls loadMyCollects on the same repository and appends the results, so it relies on an earlier
 * refresh or search having created it. All three requests use the current search text as filter,
 * and a page with fewer than 10 items ends paging.
 */
package net.lannevio.copymaster.group_news.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.MyCollectApi;
import net.lannevio.copymaster.group_news.bean.MyCollect;
import net.lannevio.copymaster.group_news.news.adapter.MyCollectAdapter;
import net.lannevio.copymaster.util2.ToastHelper;
import net.lannevio.marketmaster.appdemo.mt4.R;

//我的收藏
public class MyCollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,TextView.OnEditorActionListener {

    /**
     * The text here is read fresh by every refresh, load-more and search, so the filter always
     * matches whatever is typed at that moment.
     */
    private EditText searchEdit;
    // 视图刷新控件
    private SwipeRefreshLayout refreshLayout;
    // 分享资讯Adapter
    private MyCollectAdapter adapter;
    // 接口资料对象
    private MyCollectApi repository;

    /**
     * Opens the list with a plain intent; no extras are needed because the data loads in onResume.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCollectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        ImageView backBtn = findViewById(R.id.top_bar_back);
        // 获取搜索控件（EditText）对象
        searchEdit = findViewById(R.id.et_search_words);
        refreshLayout = findViewById(R.id.mc_swipe_refresh);
        searchEdit.setOnEditorActionListener(this);
        // 获取视图显示控件对象
        RecyclerView recyclerView = findViewById(R.id.mc_recycler_view);
        // 设置返回按钮点击事件为点击退出当前视图
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置视图刷新控件的颜色
        setSwipeRefreshLayoutColor(refreshLayout);
        // 实现刷新事件
        refreshLayout.setOnRefreshListener(this);
        // 设置视图显示风格
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 实例化Adapter对象
        adapter = new MyCollectAdapter(R.layout.item_my_collect);
        // 设置空视图
        adapter.setEmptyView(R.layout.layout_common_rv_empty_view, recyclerView);
        // 设置列表数据点击监听器
        adapter.setOnItemClickListener(this);
        // 设置加载更多数据监听器
        adapter.setOnLoadMoreListener(this, recyclerView);
        // 将Adapter与RecyclerView绑定
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the keyboard's send action and an Enter key event; event is non-null only
        // when a key triggered the action, hence the null check. Returning true consumes the
        // action.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            searchCollects();
            return true;
        }
        return false;
    }

    /**
     * 点击列表子项目事件处理
     *
     * @param adapter  Adapter对象
     * @param view     当前子项目Item视图对象
     * @param position Item位置索引值
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 获取分享新闻详情Item对象
        MyCollect.DataBean.ListBean share = (MyCollect.DataBean.ListBean) adapter.getItem(position);
        // getItem returns null for an out-of-range position, so a stale click is ignored.
        if (share == null) {
            return;
        }
        String id = share.getSrcId();
        String title = share.getCollectTitle();
        String desc = share.getCollectTitle();
        String img = share.getCollectImg();
        int posterId = share.getSrcType();      // 获取新闻类型参数
        String shareUrl = share.getCollectUrl();

        ProfessionalReviewsActivity.startProfessionalReviewsActivity(this, shareUrl, id, title, desc, img, posterId);
    }

    /**
     * 加载我们收藏列表的分页数据
     */
    @Override
    public void onLoadMoreRequested() {
        // 获取搜索输入的关键字
        String filter = searchEdit.getText().toString();
        // 获取下一页我们收藏新闻列表数据
        repository.loadMyCollects(filter, new ResultListener<MyCollect>() {
            @Override
            public void onSuccess(MyCollect result) {
                List<MyCollect.DataBean.ListBean> collects = result.getData().getList();
                // For example, a page of 7 items is appended and then ends paging, while a page of
                // exactly 10 marks loading complete so the adapter can request the next page; a
                // null list ends paging without adding anything.
                if (collects == null) {
                    // 分页数据加载显示为结束状态
                    adapter.loadMoreEnd();
                } else {
                    // 将我们收藏新闻列表数据添加到Adapter中进行显示更新
                    adapter.addData(collects);
                    // 判断列表数据是否少于10条
                    if (collects.size() < 10) {
                        // 分页数据加载显示为结束状态
                        adapter.loadMoreEnd();
                    } else {
                        // 分页数据加载显示为完成状态
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // The rows already loaded are kept; only the footer shows the failure.
                super.onError(msg);
                // 分页数据加载显示失败状态
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // 刷新数据前先隐藏键盘
        hideKeyboard();
        // 获取搜索输入的关键字
        String filter = searchEdit.getText().toString();
        // Created on first use; onLoadMoreRequested has no such check and uses the instance made
        // here or in searchCollects.
        if (repository == null) {
            repository = new MyCollectApi();
        }
        // 获取我们收藏新闻列表数据
        repository.loadMoreMyCollects(filter, new ResultListener<MyCollect>() {
            @Override
            public void onStart() {
                super.onStart();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(MyCollect result) {
                // Replacing the data resets the list to the first page; a null or short list
                // (under 10 items) ends paging with the footer hidden, while 10 or more leaves
                // paging open for onLoadMoreRequested.
                List<MyCollect.DataBean.ListBean> collects = result.getData().getList();
                // 将我们收藏新闻列表数据添加到Adapter中进行显示更新
                adapter.setNewData(collects);
                // 判断列表数据是否少于10条
                if (collects == null || collects.size() < 10) {
                    // 分页数据加载显示为结束状态
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // On failure the current rows are kept; the data is cleared only when the adapter
                // reports no items at all.
                if (adapter.getItemCount() < 1) {
                    adapter.setNewData(null);
                }
            }
        });
    }

    /**
     * 获取我们收藏新闻列表数据
     */
    private void searchCollects() {
        // Blank input, including whitespace-only text such as "   ", is refused with a toast built
        // from the field's hint; otherwise the search replaces the list just like a refresh.
        String filter = searchEdit.getText().toString();
        if (TextUtils.isEmpty(filter) || TextUtils.isEmpty(filter.trim())) {
            // 弹出文字信息的Toast
            ToastHelper.showToastDebounced(String.format(getString(R.string.toast_input),
                    searchEdit.getHint().toString()));
        } else {
            hideKeyboard();
            if (repository == null) {
                repository = new MyCollectApi();
            }
            repository.loadMoreMyCollects(filter, new ResultListener<MyCollect>() {
                @Override
                public void onStart() {
                    super.onStart();
                    hideLoadingDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(MyCollect result) {
                    // Same handling as onRefresh: the search result replaces the list rather than
                    // appending to it.
                    List<MyCollect.DataBean.ListBean> collects = result.getData().getList();
                    // 将我们收藏新闻列表数据添加到Adapter中进行显示更新
                    adapter.setNewData(collects);
                    // 判断列表数据是否少于10条
                    if (collects == null || collects.size() < 10) {
                        // 分页数据加载显示为结束状态
                        adapter.loadMoreEnd(true);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (adapter.getItemCount() < 1) {
                        adapter.setNewData(null);
                    }
                }
            });
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // peekDecorView can return null before the window's view exists; then nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                // Flags 0 hides the keyboard however it was shown.
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Nothing to load here; data is fetched from onResume.
     */
    @Override
    public void initData() {

    }

    /** 获取我们收藏新闻列表数据 */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made to collections elsewhere show up
        // when the user comes back.
        onRefresh();
    }
}
