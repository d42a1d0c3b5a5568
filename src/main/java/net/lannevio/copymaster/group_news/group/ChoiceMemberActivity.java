/*
 * Lets the user pick one member of a group and returns that member to the calling screen. The
 * group id arrives in the "groupId" extra set by startForResult. initView reads it, and
 * loadMembers fetches the group's details and converts each user into a GroupMember.
 * buildIndexedList then sorts those members by initials and inserts a header row before each new
 * initials value. The side bar scrolls to the header for the chosen letter, and tapping a member's
 * select view finishes with RESULT_OK and the member under "call_chat_user_info".
 */
package net.lannevio.copymaster.group_news.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.GroupApi;
import net.lannevio.copymaster.group_news.bean.GroupDetail;
import net.lannevio.copymaster.group_news.bean.GroupMember;
import net.lannevio.copymaster.group_news.group.adapter.ChoiceMemberAdapter;
import net.lannevio.copymaster.group_news.group.sort.MemberComparator;
import net.lannevio.copymaster.group_news.group.sort.PinyinUtils;
import net.lannevio.copymaster.group_news.group.ui.HintSideBar;
import net.lannevio.copymaster.group_news.group.ui.SideBar;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class ChoiceMemberActivity extends BaseActivity implements SideBar.OnChooseLetterChangedListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Request code used by startForResult; the caller matches it when the chosen member comes
     * back.
     */
    public static final int REQUEST_CODE = 10001;

    RecyclerView recyclerView;
    HintSideBar sideBar;

    /**
     * Mixed list of header rows (type 1) and member rows (type 0); each buildIndexedList call
     * rebuilds it, and both the adapter and onLetterChanged read it.
     */
    private List<GroupMember> members;
    private ChoiceMemberAdapter adapter;
    /**
     * Index of the last header scrolled to. It is kept across calls, so a letter with no header
     * scrolls back to the previous position, which starts at 0.
     */
    private int scrollPosition;
    private String groupId;

    private void loadMembers() {
        GroupApi.getGroupDetail(groupId, new ResultListener<GroupDetail>() {
            @Override
            public void onFinish() {
                super.onFinish();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(GroupDetail groupDetail) {
                List<GroupDetail.DataBean.ChatGroupUserListBean> list =
                        groupDetail.getData().getChatGroupUserList();

                List<GroupMember> memberList = new ArrayList<>();
                GroupMember member;
                // Each server user becomes a GroupMember with name, image, user id and IM account;
                // initials and type are set later in buildIndexedList.
                for (GroupDetail.DataBean.ChatGroupUserListBean listBean : list) {
                    member = new GroupMember();
                    member.setMemberName(listBean.getUserName());
                    member.setMemberImg(listBean.getUserImg());
                    member.setUserId(listBean.getUserId());
                    member.setHuanXinUserId(listBean.getUserHuanXinAccount()); // the mention names the member by their IM id
                    memberList.add(member);
                }

                buildIndexedList(memberList);
                // Hands the indexed list to the adapter, replacing the null list the adapter was
                // built with in initView.
                adapter.setNewData(members);
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoadingDialog();
            }
        });
    }

    /**
     * 给排序的数据建立索引
     *
     * @param originList 排序数据源
     */
    private void buildIndexedList(List<GroupMember> originList) {
        members = new ArrayList<>();
        // Initials are upper-cased before sorting, so headers and the side bar's letter are
        // compared against upper-case values.
        for (int i = 0; i < originList.size(); i++) {
            String py = PinyinUtils.getInitials(originList.get(i).getMemberName()).toUpperCase();
            originList.get(i).setInitials(py);
        }
        // Sorting puts equal initials next to each other, so the loop below only needs to compare
        // each member with its predecessor.
        Collections.sort(originList, new MemberComparator());

        GroupMember sortModel;
        for (int i = 0; i < originList.size(); i++) {
            // The first member always opens a header, and later members add one only when their
            // initials differ from the previous member's. For example, initials A, A, C yield
            // header A, member, member, header C, member.
            if (i == 0) {
                GroupMember model = originList.get(0);
                sortModel = new GroupMember();
                sortModel.setType(1);
                String initAl = model.getInitials();
                sortModel.setInitials(initAl);
                members.add(sortModel);

                // Members are copied into new type-0 objects rather than reused; only id, name,
                // initials, IM id and image are carried over.
                GroupMember type0Model = new GroupMember();
                type0Model.setUserId(model.getUserId());
                type0Model.setType(0);
                type0Model.setMemberName(model.getMemberName());
                type0Model.setInitials(model.getInitials());
                type0Model.setHuanXinUserId(model.getHuanXinUserId());
                type0Model.setMemberImg(model.getMemberImg());
                members.add(type0Model);
            } else {
                GroupMember model = originList.get(i);
                if (!model.getInitials().equals(originList.get(i - 1).getInitials())) {
                    sortModel = new GroupMember();
                    sortModel.setType(1);
                    String initAl = model.getInitials();
                    sortModel.setInitials(initAl);
                    members.add(sortModel);
                }

                GroupMember type0Model = new GroupMember();
                type0Model.setUserId(model.getUserId());
                type0Model.setType(0);
                type0Model.setMemberName(model.getMemberName());
                type0Model.setInitials(model.getInitials());
                type0Model.setHuanXinUserId(model.getHuanXinUserId());
                type0Model.setMemberImg(model.getMemberImg());
                members.add(type0Model);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_member;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        groupId = getIntent().getStringExtra("groupId");
        TextView title = findViewById(R.id.top_bar_title);
        ImageView imageView = findViewById(R.id.top_bar_back);

        title.setText(R.string.select_remind_man);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sideBar = findViewById(R.id.hintSideBar);
        sideBar.setOnChooseLetterChangedListener(this);

        recyclerView = findViewById(R.id.rv_call_chat_user);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // members is still null here; the real list is supplied later by setNewData in
        // loadMembers.
        adapter = new ChoiceMemberAdapter(members);
        adapter.setEmptyView(R.layout.layout_common_rv_empty_view, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        loadMembers();

    }

    @Override
    public void onLetterChanged(String initials) {
        if (members == null) {
            return;
        }

        // Scans the whole list and keeps the last header whose initials equal the letter. If none
        // matches, scrollPosition keeps its old value and the list scrolls there.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getType() == 1 && members.get(i).getInitials().equals(initials)) {
                scrollPosition = i;
            }
        }
        recyclerView.scrollToPosition(scrollPosition);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GroupMember member = (GroupMember) adapter.getItem(position);
        if (member == null) {
            return;
        }

        // Only a click on the row's select layout returns a result; clicks on any other view id do
        // nothing.
        if (view.getId() == R.id.llt_select_friend) {
            Intent intent = new Intent();
            // GroupMember is put into the extra as an object, so it must be Serializable or
            // Parcelable for the Intent to carry it.
            intent.putExtra("call_chat_user_info", member);

            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }

    }

    @Override
    public void onLetterReleased() {
        // ignore
    }

    /**
     * Passes the group id that initView reads back under the same "groupId" key.
     */
    public static void startForResult(Activity mActivity, String groupId) {
        Intent intent = new Intent(mActivity, ChoiceMemberActivity.class);
        intent.putExtra("groupId", groupId);
        mActivity.startActivityForResult(intent, ChoiceMemberActivity.REQUEST_CODE);
    }

}
