/*
 * Shows one chat group's details and lets the signed-in user act on it: clearing the local chat
 * history, leaving the group, or, as owner, editing its name, description and picture. initView
 * reads the launch extras, wires the click handlers and calls loadGroupDetail. The success
 * callback of loadGroupDetail stores the response in groupData and picks the owner or member
 * layout by comparing the login aid with the owner id. Editors and the picture picker report back
 * through onActivityResult, which updates both the views and groupData, so onBackPressed can
 * return the current name, image and a cleared-history flag to the caller. After leaving, a dialog
 * sends the user to the screen named by the class_activity extra.
 */
package net.lannevio.copymaster.group_news.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.List;

import app.picture.PictureHelper;
import net.lannevio.copymaster.activity.web.GuideActivity;
import net.lannevio.copymaster.activity.web.WebVideoActivity;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.GroupApi;
import net.lannevio.copymaster.group_news.bean.DeleteGroupUser;
import net.lannevio.copymaster.group_news.bean.GroupDetail;
import net.lannevio.copymaster.group_news.bean.UpdateGroupImage;
import net.lannevio.copymaster.group_news.group.adapter.GroupMemberGridAdapter;
import net.lannevio.copymaster.group_news.group.dialog.DeletedMemberDialog;
import net.lannevio.copymaster.live.dialog.ClickListener;
import net.lannevio.copymaster.util2.ToastHelper;
import net.lannevio.copymaster.widget.NoScrollGridView;
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * 群组详情页面
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that start uses to open this screen; the caller receives the intent built in
     * onBackPressed.
     */
    public static final int REQUEST_CODE = 1001;

    private String groupId;
    private String chatId;
    /**
     * Read from the launch extras, 0 when absent; only the value 1 makes a renamed group also
     * retitle the top bar.
     */
    private int chatType;
    private TextView topBarTitle;
    private ImageView ownerAvatar;
    private TextView ownerNameView;
    private TextView memberCountView;
    private NoScrollGridView memberGridView;
    private LinearLayout chatInfoLayout;
    private TextView chatGroupDescView;
    private LinearLayout chatGroupInfoLayout;
    private TextView groupNameDetailView;
    private TextView groupDescView;
    private ImageView groupImageView;
    private TextView exitGroupView;
    private GroupMemberGridAdapter memberAdapter;
    /**
     * Latest group data from the server, null until the first load succeeds; handlers that need it
     * return early while it is still null.
     */
    private GroupDetail.DataBean groupData;
    /**
     * Set true when either clear button is tapped, even if no conversation is found, and returned
     * to the caller as isDeleteMsg.
     */
    private boolean deleteMsg;// 是否清空了聊天消息

    /**
     * Name of the screen that opened this one; showReturnDialog compares it with four fixed names
     * to choose where to go after leaving.
     */
    private String classActivity;
    private String classActivityJson;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                EMConversation conversation = (EMConversation) msg.obj;
                if (conversation != null) {
                    if (conversation.getAllMsgCount() == 0) {
                        ToastHelper.showToastResId(R.string.toast_clear_msg_success);
                    } else {
                        ToastHelper.showToastResId(R.string.toast_clear_msg_fail);
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    public void initView() {
        // The extra keys read here must match the ones that start writes.
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        chatId = intent.getStringExtra("chatId");
        chatType = intent.getIntExtra("chatType", 0);
        classActivity = intent.getStringExtra("class_activity");
        classActivityJson = intent.getStringExtra("classActivityJson");
        topBarTitle = (TextView) findViewById(R.id.top_bar_title);
        ImageView topBarBack = (ImageView) findViewById(R.id.top_bar_back);
        ownerAvatar = (ImageView) findViewById(R.id.iv_avatar);
        ownerNameView = (TextView) findViewById(R.id.tv_group_owner_name);
        memberCountView = (TextView) findViewById(R.id.tv_group_num);
        memberGridView = (NoScrollGridView) findViewById(R.id.nsgv_group_member);
        chatInfoLayout = (LinearLayout) findViewById(R.id.ll_chat_info);
        chatGroupDescView = (TextView) findViewById(R.id.tv_chat_group_desc);
        TextView deleteChatMsgView = (TextView) findViewById(R.id.tv_delete_chat_msg);
        chatGroupInfoLayout = (LinearLayout) findViewById(R.id.ll_chat_group_info);
        LinearLayout groupNameLayout = (LinearLayout) findViewById(R.id.ll_group_name);
        groupNameDetailView = (TextView) findViewById(R.id.tv_group_name_detail);
        LinearLayout groupDescLayout = (LinearLayout) findViewById(R.id.ll_group_desc);
        groupDescView = (TextView) findViewById(R.id.tv_group_desc);
        TextView groupManagerView = (TextView) findViewById(R.id.tv_group_manager);
        RelativeLayout groupImgLayout = (RelativeLayout) findViewById(R.id.rl_group_img);
        groupImageView = (ImageView) findViewById(R.id.iv_group_img);
        TextView deleteMsgView = (TextView) findViewById(R.id.tv_delete_msg);
        exitGroupView = (TextView) findViewById(R.id.tv_exit_group);

        topBarBack.setOnClickListener(this);
        deleteChatMsgView.setOnClickListener(this);
        groupNameLayout.setOnClickListener(this);
        groupDescLayout.setOnClickListener(this);
        groupManagerView.setOnClickListener(this);
        groupImgLayout.setOnClickListener(this);
        deleteMsgView.setOnClickListener(this);
        exitGroupView.setOnClickListener(this);

        //设置群成员GridView的数据
        memberAdapter = new GroupMemberGridAdapter(this);
        // The adapter is attached before the first load, so onSuccess only has to hand it the
        // member list.
        memberGridView.setAdapter(memberAdapter);
        //请求数据
        loadGroupDetail(true);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker or editor leaves the
        // screen as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 300) {
                //选择图片后返回
                String imagePath = PictureHelper.getPathFromResult(data);
                //上传到服务器进行更新
                updateGroupImage(imagePath);
            } else if (requestCode == 3000) {
                //群描述修改成功后更新界面
                String groupDesc = data.getStringExtra("update_group_desc");
                groupDescView.setText(groupDesc);
                // Keeping groupData in step means a second edit starts from the new text rather
                // than the loaded one.
                groupData.setChatGroupSummary(groupDesc);
            } else if (requestCode == 4000) {
                //修改群名称成功后更新界面
                String groupName = data.getStringExtra("update_group_name");
                groupNameDetailView.setText(groupName);
                // onBackPressed hands this name back to the caller.
                groupData.setChatGroupName(groupName);
                if (chatType == 1) {
                    topBarTitle.setText(groupName);
                }
            } else if (requestCode == GroupMemberManagerActivity.REQUEST_CODE) {
                //从群管理页面返回后刷新数据
                loadGroupDetail(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK; name and image are added only once group data has
        // loaded.
        Intent intent = new Intent();
        intent.putExtra("isDeleteMsg", deleteMsg);
        if (groupData != null) {
            intent.putExtra("groupName", groupData.getChatGroupName());
            intent.putExtra("groupImg", groupData.getChatGroupImg());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                onBackPressed();
                break;
            case R.id.tv_delete_chat_msg://删除聊天消息
            case R.id.tv_delete_msg:
                // The flag is set before the lookup, so the caller is told about a clear even when
                // the conversation is null.
                deleteMsg = true;
                EMConversation conversation = EMClient.getInstance().chatManager().
                        getConversation(chatId);
                if (conversation != null) {
                    // The result of the clear is not checked here; messageHandler checks the
                    // message count 1000 ms later.
                    conversation.clearAllMessages();
                    //最终删除成功还是失败需要通过conversation.getAllMsgCount()来判断
                    Message message = messageHandler.obtainMessage();
                    message.obj = conversation;
                    message.what = 100;
                    messageHandler.sendMessageDelayed(message, 1000);
                }
                break;
            case R.id.tv_exit_group:
                // Leaving needs a login, loaded data and a non-owner user; only the missing-login
                // case gives feedback, the other two return silently.
                LoginParam loginParam = App.getInstance().getLoginParam();
                if (loginParam == null) {
                    LoginPromptDialog dialog = new LoginPromptDialog(this);
                    dialog.show();
                    return;
                }
                if (groupData == null) {
                    return;
                }
                //群主无法退出群组
                if (loginParam.getAid().equals(groupData.getOwnerId())) {
                    return;
                }
                //退出群聊
                exitGroup();
                break;
            case R.id.ll_group_name:
                if (App.getInstance().getLoginParam() == null) {
                    LoginPromptDialog dialog = new LoginPromptDialog(this);
                    dialog.show();
                    return;
                }
                if (groupData == null) {
                    return;
                }
                // The editor's new value comes back through onActivityResult.
                UpdateGroupNameActivity.launch(this, groupId, groupData.getChatGroupName());
                break;
            case R.id.ll_group_desc:
                if (App.getInstance().getLoginParam() == null) {
                    LoginPromptDialog dialog = new LoginPromptDialog(this);
                    dialog.show();
                    return;
                }
                if (groupData == null) {
                    return;
                }
                UpdateGroupDescActivity.launch(this, groupId, groupData.getChatGroupSummary());
                break;
            case R.id.tv_group_manager:
                if (App.getInstance().getLoginParam() == null) {
                    LoginPromptDialog dialog = new LoginPromptDialog(this);
                    dialog.show();
                    return;
                }
                // Only groupId is passed, so no groupData check is needed; returning with
                // GroupMemberManagerActivity.REQUEST_CODE triggers a reload without the loading
                // dialog.
                GroupMemberManagerActivity.start(this, groupId);
                break;
            case R.id.rl_group_img:
                if (App.getInstance().getLoginParam() == null) {
                    LoginPromptDialog dialog = new LoginPromptDialog(this);
                    dialog.show();
                    return;
                }
                // The picked image returns through onActivityResult and goes to updateGroupImage.
                PictureHelper.takePicture(this);
                break;

        }
    }

    /**
     * 跳转当前页面的方法
     */
    public static void start(Activity fromActivity, String groupId, String chatId,
                             int chatType, String classActivity, String classActivityJson) {
        // Opened for a result with REQUEST_CODE, so the caller receives what onBackPressed sets.
        Intent intent = new Intent(fromActivity, GroupDetailActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("class_activity", classActivity);
        intent.putExtra("classActivityJson", classActivityJson);
        fromActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 请求数据
     *
     * @param showLoading 是否显示Loading进度对话框
     */
    private void loadGroupDetail(boolean showLoading) {
        // initView passes true; refreshes after member management or after leaving pass false, so
        // those refreshes show no loading dialog.
        GroupApi.getGroupDetail(groupId, new ResultListener<GroupDetail>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (showLoading) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (showLoading) {
                    hideLoadingDialog();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(GroupDetail groupDetail) {
                //得到的数据
                groupData = groupDetail.getData();

                // One circle-cropped option set, with default_profile as placeholder and error
                // image, is shared by the group picture and the owner avatar.
                RequestOptions options = new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.default_profile)
                        .error(R.drawable.default_profile)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                //显示数据到页面上
                if (App.getInstance().getLoginParam().getAid().equals(groupData.getOwnerId())) {
                    //群主
                    chatInfoLayout.setVisibility(View.GONE);
                    // The owner gets the editable name, description and picture rows and no exit
                    // button; any other user gets the read-only description and the exit button.
                    chatGroupInfoLayout.setVisibility(View.VISIBLE);
                    groupNameDetailView.setText(groupData.getChatGroupName());
                    groupDescView.setText(groupData.getChatGroupSummary());
                    Glide.with(GroupDetailActivity.this).load(groupData.getChatGroupImg())
                            .apply(options).into(groupImageView);
                    //群主无法退出群聊
                    exitGroupView.setVisibility(View.GONE);
                } else {
                    //普通群成员
                    chatInfoLayout.setVisibility(View.VISIBLE);
                    chatGroupInfoLayout.setVisibility(View.GONE);
                    chatGroupDescView.setText(groupData.getChatGroupSummary());
                    exitGroupView.setVisibility(View.VISIBLE);
                }
                //显示标题文本
                topBarTitle.setText(groupData.getChatGroupName());
                //给群主头像
                Glide.with(GroupDetailActivity.this).load(groupData.getOwnerImg())
                        .apply(options).into(ownerAvatar);
                ownerNameView.setText(groupData.getOwnerName());

                //给群成员
                List<GroupDetail.DataBean.ChatGroupUserListBean> members = groupData.getChatGroupUserList();
                // With 5 members the label reads the member string followed by "(5)"; with 0
                // members the grid is hidden but the label still shows "(0)".
                int size = members.size();
                memberCountView.setText(getString(R.string.str_group_member) + "(" + size + ")");
                memberAdapter.setMembers(members);
                if (size == 0) {
                    memberGridView.setVisibility(View.GONE);
                } else {
                    memberGridView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 退群
     */
    private void exitGroup() {
        // On success the return dialog appears first, the exit button is hidden, and a quiet
        // reload refreshes the member list behind the dialog.
        GroupApi.quitGroup(groupId, new ResultListener<DeleteGroupUser>() {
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
            public void onSuccess(DeleteGroupUser result) {
                //退出成功后，弹出对话框；对话框点击“确定”按钮后跳转到原来的页面上
                showReturnDialog();
                //退出群聊后，此处应该不可见
                exitGroupView.setVisibility(View.GONE);
                //退出成功后更新数据
                loadGroupDetail(false);
            }
        });
    }

    /**
     * 退群之后弹出返回的对话框；对话框点击“确定”按钮后跳转到原来的页面上
     */
    private void showReturnDialog() {
        // The dialog shows the group name from groupData.
        DeletedMemberDialog dialog = new DeletedMemberDialog(this,
                groupData.getChatGroupName(), true);
        dialog.setListener(new ClickListener() {
            @Override
            public void onClickView(View v, Object data) {
                switch (v.getId()) {
                    case R.id.tv_define:
                        // The three activity cases use FLAG_ACTIVITY_CLEAR_TOP, so an existing
                        // instance in the back stack comes to the front and the screens above it
                        // close. WebVideoActivity is restarted from the saved JSON instead. Any
                        // other name makes the confirm button do nothing here.
                        if (classActivity.equals("ChatGroupActivity")) {
                            Intent intent = new Intent(GroupDetailActivity.this, ChatGroupActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (!TextUtils.isEmpty(classActivityJson)) {
                                intent.putExtra("classActivityJson", classActivityJson);
                            }
                            startActivity(intent);
                            finish();
                        } else if (classActivity.equals("GuideActivity")) {
                            Intent intent = new Intent(GroupDetailActivity.this, GuideActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (!TextUtils.isEmpty(classActivityJson)) {
                                intent.putExtra("classActivityJson", classActivityJson);
                            }
                            startActivity(intent);
                            finish();
                        } else if (classActivity.equals("SearchGroupActivity")) {
                            Intent intent = new Intent(GroupDetailActivity.this, SearchGroupActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (!TextUtils.isEmpty(classActivityJson)) {
                                intent.putExtra("classActivityJson", classActivityJson);
                            }
                            startActivity(intent);
                            finish();
                        } else if (classActivity.equals("WebVideoActivity")) {
                            WebVideoActivity.Companion.startFromJson(GroupDetailActivity.this, classActivityJson);
                            finish();
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 上传到服务器进行更新群头像
     *
     * @param imagePath 图片路径
     */
    private void updateGroupImage(String imagePath) {
        // The server's returned URL is stored in groupData so onBackPressed hands it back, while
        // the view shows the locally picked file at imagePath.
        GroupApi.updateGroupImage(groupId, imagePath, new ResultListener<UpdateGroupImage>() {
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
            public void onSuccess(UpdateGroupImage result) {
                //群头像图片的url地址
                String imageUrl = result.getData();
                //显示到界面上
                groupData.setChatGroupImg(imageUrl);
                // The picture view is made visible in case it was hidden.
                if (groupImageView.getVisibility() != View.VISIBLE) {
                    groupImageView.setVisibility(View.VISIBLE);
                }
                RequestOptions options = RequestOptions.circleCropTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_profile)
                        .error(R.drawable.default_profile);
                Glide.with(GroupDetailActivity.this).load(imagePath)
                        .apply(options).into(groupImageView);
            }
        });
    }
}
