/*
 * Backs an adapter view with its own copy of the member list: setMembers replaces the whole list
 * and notifies the view, and getView fills a reused or newly inflated cell with the member's name
 * and circle-cropped avatar.
 */
package net.lannevio.copymaster.group_news.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.lannevio.copymaster.group_news.bean.GroupDetail;
import net.lannevio.marketmaster.appdemo.mt4.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's members on its detail page, each an avatar over a name.
 */
public class GroupMemberGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list; the caller's list is copied in, so later changes to it are not seen
     * until setMembers runs again.
     */
    private final List<GroupDetail.DataBean.ChatGroupUserListBean> members = new ArrayList<>();

    public GroupMemberGridAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<GroupDetail.DataBean.ChatGroupUserListBean> list) {
        members.clear();
        // A null list empties the grid rather than failing.
        if (list != null) members.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setMembers calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false, since the adapter view attaches the cell itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member_grid, parent, false);
        }
        GroupDetail.DataBean.ChatGroupUserListBean member = members.get(position);
        ((TextView) convertView.findViewById(R.id.item_tv_name)).setText(member.getUserName());
        Glide.with(context).load(member.getUserImg()).apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.def_userimg).error(R.drawable.def_userimg)).into((ImageView) convertView.findViewById(R.id.item_iv_img));
        return convertView;
    }
}
