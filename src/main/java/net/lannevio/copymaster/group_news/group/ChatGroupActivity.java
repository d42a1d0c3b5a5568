/*
 * Shows the user's chat groups fetched through ChatGroupApi, pairing each row with the local
 * EMConversation whose id equals the row's hxGroupId. onRefresh reloads the first page and is
 * triggered by onResume and by both incoming-message callbacks. onLoadMoreRequested appends
 * further pages through the same service object that onRefresh creates, so a logged-in refresh
 * must run before paging. Rows that carry a conversation get a swipe delete menu that removes the
 * conversation from the IM client and the row from the adapter. Tapping a row opens ChatActivity,
 * preferring group details stored in the conversation's last message over the server fields.
 */
package net.lannevio.copymaster.group_news.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import im.chat.config.util.ConversationManager;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.ChatGroupApi;
import net.lannevio.copymaster.group_news.bean.ChatGroupList;
import net.lannevio.copymaster.group_news.group.adapter.ChatGroupAdapter;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class ChatGroupActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Shown instead of recyclerView whenever the list is empty or the user is logged out; every
     * place that changes one of the two views sets the other to the opposite state.
     */
    private LinearLayout emptyLayout;

    private SwipeRefreshLayout refreshLayout;

    private SwipeRecyclerView recyclerView;

    private ChatGroupAdapter listAdapter;

    /**
     * Created lazily in onRefresh and reused by onLoadMoreRequested; it stays null until a refresh
     * has run while logged in.
     */
    private ChatGroupApi groupService;

    /**
     * Builds the right-side delete menu for rows that have a conversation.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int
                position) {
            // Rows whose bean is null or has no paired conversation get an empty menu, so only
            // rows with a conversation can be swiped to delete.
            ChatGroupList.DataBean.ListBean listBean = listAdapter.getItem(position);
            if (listBean == null) {
                return;
            }
            EMConversation conversation = listBean.getEmConversation();
            if (conversation == null) {
                return;
            }

            // Width comes from the dp100 dimension, and height -1 is
            // ViewGroup.LayoutParams.MATCH_PARENT, so the item fills the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp100);
            // Add the delete menu item.
            SwipeMenuItem deleteItem = new SwipeMenuItem(ChatGroupActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText(R.string.str_chat_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Deletes the conversation when its right-side menu item is clicked.
     */
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int
                position) {
            // Closing the menu first keeps the swiped row from staying open, whether or not the
            // row is removed below.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            // -1 is SwipeRecyclerView.RIGHT_DIRECTION, the only side the creator above fills, so
            // clicks on any other side are ignored.
            if (direction == -1) {
                ChatGroupList.DataBean.ListBean listBean = listAdapter.getItem(position);
                if (listBean == null) {
                    return;
                }
                EMConversation conversation = listBean.getEmConversation();
                if (conversation == null) {
                    return;
                }
                String hxGroupId = conversation.conversationId();
                // The true argument also deletes the stored messages of that conversation, not
                // just the conversation entry.
                EMClient.getInstance().chatManager().deleteConversation(hxGroupId, true);
                listAdapter.remove(position);
                // Removing the last row switches to the empty layout without a reload.
                if (listAdapter.getItemCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.top_bar_title);
        ImageView back = findViewById(R.id.top_bar_back);
        ImageView search = findViewById(R.id.iv_search_group);
        refreshLayout = findViewById(R.id.swipe_refresh);
        emptyLayout = findViewById(R.id.ll_empty);
        ImageView emptyImg = findViewById(R.id.iv_empty);
        recyclerView = findViewById(R.id.rv_chat);

        title.setText(R.string.chat_group);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        emptyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchGroupActivity.launch(ChatGroupActivity.this);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchGroupActivity.launch(ChatGroupActivity.this);
            }
        });

        setSwipeRefreshLayoutColor(refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuItemClickListener);

        listAdapter = new ChatGroupAdapter(R.layout.item_chat_group);
        listAdapter.setOnItemClickListener(this);
        // BaseQuickAdapter calls onLoadMoreRequested when recyclerView scrolls to the end of the
        // loaded rows.
        listAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatGroupList.DataBean.ListBean listBean = (ChatGroupList.DataBean.ListBean) adapter.getItem(position);
        if (listBean == null) {
            return;
        }
        // A row without a local conversation opens the group chat from the server fields alone,
        // passing 1 as in the group-chat branch below.
        EMConversation conversation = listBean.getEmConversation();
        if (conversation == null) {
            ChatActivity.startChatActivity(this, listBean.getChatGroupId(), listBean.getHxGroupId(), listBean.getChatGroupName(), listBean.getChatGroupImg(), 1, ChatGroupActivity.class.getSimpleName(), "");
            return;
        }
        // Messages are marked read before the row is rebound, so the row is redrawn with the
        // conversation's updated state before the chat opens.
        conversation.markAllMessagesAsRead();
        listAdapter.notifyItemChanged(position);

        EMMessage message = conversation.getLastMessage();
        // Group conversations take the group id, image and name from the last message's ext
        // attributes, each falling back to the server bean when that key is absent; for example, a
        // message without group_name still opens with listBean's chat group name.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            String chatGroupId = (String) message.ext().get("groupId");
            if (chatGroupId == null) {
                chatGroupId = listBean.getChatGroupId();
            }

            String chatGroupImg = (String) message.ext().get("group_imgUrl");
            if (chatGroupImg == null) {
                chatGroupImg = listBean.getChatGroupImg();
            }

            String chatGroupName = (String) message.ext().get("group_name");
            if (chatGroupName == null) {
                chatGroupName = listBean.getChatGroupName();
            }

            String hxGroupId = conversation.conversationId();
            if (hxGroupId == null) {
                hxGroupId = listBean.getHxGroupId();
            }

            ChatActivity.startChatActivity(this, chatGroupId, hxGroupId, chatGroupName, chatGroupImg, 1, ChatGroupActivity.class.getSimpleName(), "");
        } else {
            String userName;
            String userImg;
            // A last message the user sent supplies other_name and other_img, and a received one
            // supplies name and img; the chosen pair is passed to ChatActivity with an empty group
            // id and 0 instead of 1.
            if (message.direct().name().equals(EMMessage.Direct.SEND.name())) {
                userName = (String) message.ext().get("other_name");
                userImg = (String) message.ext().get("other_img");
            } else {
                userName = (String) message.ext().get("name");
                userImg = (String) message.ext().get("img");
            }
            ChatActivity.startChatActivity(this, "", conversation.conversationId(), userName, userImg, 0, ChatGroupActivity.class.getSimpleName(), "");
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the groupService created by onRefresh; each success appends rows to the current
        // list rather than replacing them.
        groupService.loadMoreChatGroups(new ResultListener<ChatGroupList>() {
            @Override
            public void onSuccess(ChatGroupList chatGroupList) {
                List<ChatGroupList.DataBean.ListBean> list = chatGroupList.getData().getList();
                // A null list means there is no more data, so load-more is ended without adding
                // rows.
                if (list == null) {
                    listAdapter.loadMoreEnd();
                    return;
                }

                // Same pairing as in onRefresh: each new bean gets the local conversation whose id
                // equals its hxGroupId. If several match, the last one in the list wins, and beans
                // with no match are left as they are.
                List<EMConversation> conversationList = ConversationManager.getConversations();
                for (ChatGroupList.DataBean.ListBean bean : list) {
                    String hxGroupId = bean.getHxGroupId();
                    for (EMConversation conversation : conversationList) {
                        String conversationId = conversation.conversationId();
                        if (hxGroupId.equals(conversationId)) {
                            bean.setEmConversation(conversation);
                        }
                    }
                }

                listAdapter.addData(list);
                // Fewer than 10 rows marks the last page; for example, a page of 7 ends load-more,
                // while a page of 10 leaves it armed for another request. Here the end footer
                // stays visible.
                if (list.size() < 10) {
                    listAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Puts the adapter's load-more footer into its failed state so the same page can
                // be requested again.
                listAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Logged-out users get the empty view with no request, and the spinner is stopped because
        // the pull gesture may have started it.
        if (!App.getInstance().isLoggedIn()) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            return;
        }

        if (groupService == null) {
            groupService = new ChatGroupApi();
        }

        groupService.loadChatGroups(new ResultListener<ChatGroupList>() {

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(ChatGroupList chatGroupList) {
                // An empty first page shows the empty layout and ends load-more with the footer
                // hidden (true), so no page request follows.
                List<ChatGroupList.DataBean.ListBean> list = chatGroupList.getData().getList();
                if (list == null || list.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    listAdapter.loadMoreEnd(true);
                    return;
                }

                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                List<EMConversation> conversationList = ConversationManager.getConversations();
                for (ChatGroupList.DataBean.ListBean bean : list) {
                    String hxGroupId = bean.getHxGroupId();
                    for (EMConversation conversation : conversationList) {
                        String conversationId = conversation.conversationId();
                        if (hxGroupId.equals(conversationId)) {
                            bean.setEmConversation(conversation);
                        }
                    }
                }

                // setNewData replaces every row, discarding any pages appended earlier by
                // onLoadMoreRequested.
                listAdapter.setNewData(list);
                // Uses the same 10-row threshold as onLoadMoreRequested, but here the end footer
                // is hidden.
                if (list.size() < 10) {
                    listAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The spinner is stopped in onStart so it clears on both success and error.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume re-pairs the rows with the local conversations as they stand
        // now.
        onRefresh();
    }

    @Override
    protected void onShowCmdMessageReceived(List<EMMessage> list) {
        super.onShowCmdMessageReceived(list);
        // Any command message triggers a full reload of the first page.
        onRefresh();
    }

    @Override
    protected void onShowMessageReceived(List<EMMessage> list) {
        super.onShowMessageReceived(list);
        // Any incoming chat message also reloads the first page, re-pairing rows with their
        // updated conversations.
        onRefresh();
    }

    /**
     * No extras are passed, because all data is fetched in onRefresh.
     */
    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, ChatGroupActivity.class));
    }

}
