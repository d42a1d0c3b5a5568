/*
 * Lets the user choose a chat group and posts a shared item into it as a Hyphenate group message.
 * Two launchers fill the Intent: one with six news fields, the other with a parcelable
 * ShareTraderInfo. initData reads them back, and onItemClick picks the news or trader path
 * depending on whether trader info is present. The group list pages through one ChatGroupApi
 * instance, created on refresh. A successful send returns RESULT_OK to the launching activity
 * under SHARE_REQUEST_CODE and closes the screen.
 */
package net.lannevio.copymaster.group_news.news;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.ChatGroupApi;
import net.lannevio.copymaster.group_news.bean.ChatGroupList;
import net.lannevio.copymaster.group_news.bean.ShareTraderInfo;
import net.lannevio.copymaster.group_news.news.adapter.ShareGroupAdapter;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * The activity handles swipe-to-refresh, row clicks and load-more for its own adapter.
 */
public class ShareGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Both launchers use this request code, so callers match it in onActivityResult to detect a
     * completed share.
     */
    public static final int SHARE_REQUEST_CODE = 20000;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ShareGroupAdapter mShareGroupAdapter;
    private ChatGroupApi mNewsRequest;

    /**
     * News fields filled by initData from the startWithNews extras; they stay null when the screen
     * is opened through startWithTraderInfo.
     */
    private String shareId;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private int shareType;
    /**
     * When non-null it selects the trader path in onItemClick; only startWithTraderInfo sets it.
     */
    private ShareTraderInfo shareTraderInfo;

    /**
     * Each extra key here must match the one initData reads; the same key names are reused as
     * message attributes in shareNewsToGroup.
     */
    public static void startWithNews(Activity activity, String url, String id, String title, String content, String image, int type) {
        Intent intent = new Intent(activity, ShareGroupActivity.class);
        intent.putExtra("message_share_title", title);
        intent.putExtra("message_share_content", content);
        intent.putExtra("message_share_image", image);
        intent.putExtra("message_share_type", type);
        intent.putExtra("message_share_id", id);
        intent.putExtra("message_share_url", url);

        // Started for a result so that the caller learns whether the share went through.
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_share_group;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        shareTitle = intent.getStringExtra("message_share_title");
        shareContent = intent.getStringExtra("message_share_content");
        shareImage = intent.getStringExtra("message_share_image");
        // A missing type extra gives 1, as happens when the screen is opened through
        // startWithTraderInfo.
        shareType = intent.getIntExtra("message_share_type", 1);
        shareId = intent.getStringExtra("message_share_id");
        shareUrl = intent.getStringExtra("message_share_url");

        // Null when the screen is launched through startWithNews.
        shareTraderInfo = intent.getParcelableExtra("share_trader_info");
    }


    @Override
    public void initView() {
        ImageView back = (ImageView) findViewById(R.id.top_bar_back);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sg_swipe_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sg_recycler_view);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setSwipeRefreshLayoutColor(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mShareGroupAdapter = new ShareGroupAdapter(R.layout.item_share_group);
        mShareGroupAdapter.setEmptyView(R.layout.layout_common_rv_empty_view, recyclerView);
        mShareGroupAdapter.setOnItemClickListener(this);
        mShareGroupAdapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.setAdapter(mShareGroupAdapter);

        // Loads the first page of groups as soon as the views are wired; this also creates
        // mNewsRequest, which onLoadMoreRequested needs.
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


        // A position that resolves to no item returns early, so nothing is sent.
        final ChatGroupList.DataBean.ListBean listBean = (ChatGroupList.DataBean.ListBean) adapter.getItem(position);

        if (listBean == null) {
            return;
        }

        // Presence of trader info decides what is shared; a screen launched with trader info never
        // takes the news path.
        if (shareTraderInfo == null) {
            shareNewsToGroup(listBean);
        }else {
            shareTraderToGroup(listBean);
        }


    }


    @Override
    public void onLoadMoreRequested() {

        // mNewsRequest must already exist, which the onRefresh call in initView ensures before any
        // load-more can fire.
        mNewsRequest.loadMoreChatGroups(new ResultListener<ChatGroupList>() {
            @Override
            public void onSuccess(ChatGroupList chatGroupList) {

                List<ChatGroupList.DataBean.ListBean> dataBean = chatGroupList.getData().getList();

                // A null batch stops paging and leaves the end footer visible.
                if (dataBean == null) {
                    mShareGroupAdapter.loadMoreEnd();
                } else {
                    mShareGroupAdapter.addData(dataBean);
                    // A batch under 10 ends paging. For example, 8 groups are appended and then
                    // loadMoreEnd is called; 10 groups call loadMoreComplete.
                    if (dataBean.size() < 10) {
                        mShareGroupAdapter.loadMoreEnd();
                    } else {
                        mShareGroupAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // The footer shows the failure and load-more stays active, so the page can be
                // requested again.
                mShareGroupAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {

        // The API object is created once and reused, so later refreshes and load-more calls go
        // through the same instance.
        if (mNewsRequest == null) {
            mNewsRequest = new ChatGroupApi();
        }

        mNewsRequest.loadChatGroups(new ResultListener<ChatGroupList>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(ChatGroupList chatGroupList) {

                List<ChatGroupList.DataBean.ListBean> dataBean = chatGroupList.getData().getList();

                // A refresh replaces all rows; a null list empties the adapter and shows the empty
                // view.
                mShareGroupAdapter.setNewData(dataBean);

                // A first page under 10 groups, for example 5, hides the load-more footer so no
                // further page is requested.
                if (dataBean == null || dataBean.size() < 10) {
                    mShareGroupAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });
    }


    private void shareTraderToGroup(ChatGroupList.DataBean.ListBean listBean) {


        // The trader info is serialised to JSON with Gson and used both as the message text and as
        // the share_expert attribute.
        String share_trader = new Gson().toJson(shareTraderInfo);
        Log.e("chat", "share_trader = " + share_trader);

        // The message is addressed to the group's Hyphenate ID from getHxGroupId, while the
        // groupId attribute set below carries getChatGroupId.
        final EMMessage message = EMMessage.createTxtSendMessage(share_trader, listBean.getHxGroupId());
        message.setAttribute("share_expert", share_trader);
        // Sender details come from the stored login; this path requires a logged-in user, since
        // getLoginParam is dereferenced without a check.
        LoginParam loginParam = App.getInstance().getLoginParam();
        message.setAttribute("name", loginParam.getNickName());
        message.setAttribute("unick", loginParam.getIMUserName());
        message.setAttribute("img", loginParam.getUserImg());
        message.setAttribute("group_name", listBean.getChatGroupName());
        message.setAttribute("group_imgUrl", listBean.getChatGroupImg());
        message.setAttribute("groupId", listBean.getChatGroupId());

        message.setDirection(EMMessage.Direct.SEND);

        // Marked as a group chat message so that the Hyphenate ID above is treated as a group, not
        // a single user.
        message.setChatType(EMMessage.ChatType.GroupChat);

        // The callback is attached before sendMessage, so it sees every status change.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {


                // The status callback is moved onto the main thread before the toast, setResult
                // and finish run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("share", "分享交易员=================");
                        message.setStatus(EMMessage.Status.SUCCESS);
                        Toast.makeText(ShareGroupActivity.this, R.string.str_share_success, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        // Returning RESULT_OK tells the launcher that the share was delivered; the
                        // screen then closes.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }

            @Override
            public void onError(int code, String error) {
                Log.e("share", "code = " + code + ";error = " + error);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the screen stays open, so the user can pick a group and try
                        // again.
                        message.setStatus(EMMessage.Status.FAIL);
                        Toast.makeText(ShareGroupActivity.this, R.string.str_share_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

        // Sending is asynchronous; the outcome arrives only through the status callback set above.
        EMClient.getInstance().chatManager().sendMessage(message);

    }

    /**
     * Only the trader info is passed, so the news fields stay null and shareType falls back to 1.
     */
    public static void startWithTraderInfo(Activity activity, ShareTraderInfo shareTraderInfo) {
        Intent intent = new Intent(activity, ShareGroupActivity.class);

        intent.putExtra("share_trader_info", shareTraderInfo);

        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }


    private void shareNewsToGroup(ChatGroupList.DataBean.ListBean listBean) {

        // Fall back to the title when there is no content
        String content = TextUtils.isEmpty(shareContent) ? shareTitle : shareContent;

        // The message text is the title, while the full item goes in attributes under the same
        // keys used in the launch Intent.
        final EMMessage message = EMMessage.createTxtSendMessage(shareTitle, listBean.getHxGroupId());
        message.setAttribute("message_share_title", shareTitle);
        message.setAttribute("message_share_content",
                content);
        message.setAttribute("message_share_image", shareImage);
        // The type travels as an int attribute, for example 1 when no type extra was supplied.
        message.setAttribute("message_share_type", shareType);
        message.setAttribute("message_share_id", shareId);
        message.setAttribute("message_share_url", shareUrl);

        // Needs a logged-in user; the sender's nickname, IM user name and image are read from the
        // stored login.
        LoginParam loginParam = App.getInstance().getLoginParam();
        message.setAttribute("name", loginParam.getNickName());
        message.setAttribute("unick", loginParam.getIMUserName());
        message.setAttribute("img", loginParam.getUserImg());
        message.setAttribute("group_name", listBean.getChatGroupName());
        message.setAttribute("group_imgUrl", listBean.getChatGroupImg());
        message.setAttribute("groupId", listBean.getChatGroupId());

        message.setDirection(EMMessage.Direct.SEND);

        message.setChatType(EMMessage.ChatType.GroupChat);

        // The callback is registered before sendMessage below, so the result of this send is
        // reported to it.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {


                // UI work from the send result is posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("share", "分享新闻=================");
                        message.setStatus(EMMessage.Status.SUCCESS);
                        Toast.makeText(ShareGroupActivity.this, R.string.str_share_success, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        // On success the launcher receives RESULT_OK with SHARE_REQUEST_CODE, and
                        // this screen finishes.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });


            }

            @Override
            public void onError(int code, String error) {
                Log.e("share", "code = " + code + ";error = " + error);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed send shows a toast and keeps the group list open.
                        message.setStatus(EMMessage.Status.FAIL);
                        Toast.makeText(ShareGroupActivity.this, R.string.str_share_fail, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

        // Queues the message with the Hyphenate chat manager; the success or error callback
        // decides whether the screen closes.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

}
