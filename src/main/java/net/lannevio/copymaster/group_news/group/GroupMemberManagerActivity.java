/*
 * Lists a group's members and lets the user remove one. initView sets up the list and loads the
 * group through getGroupDetail. Tapping a row's state icon toggles that member's select flag and
 * records the member as selectedMember, along with its position. The top-bar delete button refuses
 * the owner; for anyone else it asks for confirmation and then calls removeGroupUser. On success
 * the row at the recorded position is removed and the count is recomputed. Going back always
 * returns RESULT_OK, which makes the detail screen reload.
 */
package net.lannevio.copymaster.group_news.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.GroupApi;
import net.lannevio.copymaster.group_news.bean.DeleteGroupUser;
import net.lannevio.copymaster.group_news.bean.GroupDetail;
import net.lannevio.copymaster.group_news.group.adapter.GroupMemberManagerAdapter;
import net.lannevio.copymaster.group_news.group.dialog.ConfirmDeleteMemberDialog;
import net.lannevio.copymaster.live.dialog.ClickListener;
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * 群管理页面
 */
public class GroupMemberManagerActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * GroupDetailActivity matches this code in onActivityResult to reload after this screen
     * closes.
     */
    public static final int REQUEST_CODE = 5000;

    private TextView memberCountView;
    private RecyclerView memberRecyclerView;
    private GroupMemberManagerAdapter memberAdapter;

    /**
     * Adapter position of the last tapped row; deleteMember removes the row at this position, so
     * it must still point at selectedMember.
     */
    private int selectedPosition;
    /**
     * Kept so confirmDeleteMember can compare the owner id; null until the load succeeds.
     */
    private GroupDetail groupDetail;
    /**
     * Only the last tapped member is deleted, even if several rows show the select flag.
     */
    private GroupDetail.DataBean.ChatGroupUserListBean selectedMember;
    private String groupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_member_manager;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        TextView topBarTitleView = (TextView) findViewById(R.id.top_bar_title);
        ImageView backButton = (ImageView) findViewById(R.id.top_bar_back);
        ImageView deleteButton = (ImageView) findViewById(R.id.top_bar_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteMember();
            }
        });

        topBarTitleView.setText(R.string.str_group_manager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        memberCountView = (TextView) findViewById(R.id.tv_member_count);
        //设置群成员RecyclerView的数据
        memberRecyclerView = (RecyclerView) findViewById(R.id.rv_member);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new GroupMemberManagerAdapter(R.layout.item_group_manager_rv);
        // The shared empty layout is shown when the list has no members.
        memberAdapter.setEmptyView(R.layout.layout_common_rv_empty_view, memberRecyclerView);
        memberRecyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnItemChildClickListener(this);
        loadMembers();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //显示被选中的图标
        selectedMember = (GroupDetail.DataBean.ChatGroupUserListBean)adapter.getItem(position);
        if (selectedMember == null) {
            return;
        }
        // Member and position are recorded for any child click, but only the state icon toggles
        // the flag.
        selectedPosition = position;
        switch (view.getId()) {
            case R.id.item_iv_state:
                selectedMember.setSelect(!selectedMember.isSelect());
                memberAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 加载群成员信息
     */
    private void loadMembers() {
        GroupApi.getGroupDetail(groupId, new ResultListener<GroupDetail>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(GroupDetail result) {
                groupDetail = result;
                List<GroupDetail.DataBean.ChatGroupUserListBean> members = groupDetail.
                        getData().getChatGroupUserList();
                // Replaces the whole list, so positions match the freshly loaded order.
                memberAdapter.setNewData(members);
                memberCountView.setText(getString(R.string.str_group_member) + "(" + members.size() + ")");
            }
        });
    }

    /**
     * 确认删除群成员
     */
    private void confirmDeleteMember() {
        // Nothing happens before a row is tapped, or after a delete has cleared the selection.
        if (selectedMember == null) {
            return;
        }
        String aid = selectedMember.getUserId();
        //确认删除时，先判断是否要删除群主
        if (groupDetail.getData().getOwnerId().equals(aid)) {
            //Toast提示“无法删除自己”
            Toast.makeText(this, R.string.can_not_delete_mine, Toast.LENGTH_SHORT).show();
            //并取消掉选择状态
            selectedMember.setSelect(false);
            // Refreshes the list so the owner's select icon disappears.
            memberAdapter.notifyDataSetChanged();
            return;
        }
        //确认删除
        ConfirmDeleteMemberDialog confirmDialog = new ConfirmDeleteMemberDialog(this);
        // Either button clears the flag; cancel refreshes the list now, while confirm leaves the
        // refresh to the deletion.
        confirmDialog.setListener(new ClickListener() {
            @Override
            public void onClickView(View v, Object data) {
                //点击对话框按钮后隐藏掉选择图标
                selectedMember.setSelect(false);
                switch (v.getId()) {
                    case R.id.tv_define:
                        //确定删除
                        String aid = selectedMember.getUserId();
                        deleteMember(aid);
                        break;
                    case R.id.tv_cancel:
                        memberAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // Dismissal by any path also clears the flag and refreshes, which covers closing the
        // dialog without a button.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //对话框消失后取消掉选择状态
                selectedMember.setSelect(false);
                memberAdapter.notifyDataSetChanged();
            }
        });
        confirmDialog.show();
    }

    /**
     * 删除群成员
     * @param aid 该成员的id
     */
    private void deleteMember(String aid) {
        // A missing login shows a prompt instead of sending the request.
        if (App.getInstance().getLoginParam() == null) {
            LoginPromptDialog dialog = new LoginPromptDialog(this);
            dialog.show();
            return;
        }
        GroupApi.removeGroupUser(groupId, aid, new ResultListener<DeleteGroupUser>() {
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

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(DeleteGroupUser result) {
                Toast.makeText(GroupMemberManagerActivity.this, R.string.delete_success,
                        Toast.LENGTH_SHORT).show();
                //更新数据
                memberAdapter.remove(selectedPosition);
                // The removed member is no longer chosen, so the delete button asks for no one.
                selectedMember = null;
                // The count comes from the adapter after the removal, so 6 rows become "(5)".
                memberCountView.setText(getString(R.string.str_group_member)
                        + "(" + memberAdapter.getItemCount() + ")");
            }
        });
    }

    /**
     * 跳转当前页面的方法
     * @param fromActivity 中转的activity
     * @param groupId 群id
     */
    public static void start(Activity fromActivity, String groupId) {
        // Opened for a result with REQUEST_CODE so the detail screen knows to reload.
        Intent intent = new Intent(fromActivity, GroupMemberManagerActivity.class);
        intent.putExtra("groupId", groupId);
        fromActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
