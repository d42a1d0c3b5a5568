/*
 * Binds one member per row with name, circle-cropped avatar and a state icon chosen from the
 * item's select flag at bind time.
 */
package net.lannevio.copymaster.group_news.group.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.copymaster.group_news.bean.GroupDetail;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * The group's members for the owner to remove: avatar, name and a state icon that shows whether
 * the member is selected (tapping it toggles the selection).
 */
public class GroupMemberManagerAdapter extends BaseQuickAdapter<GroupDetail.DataBean.ChatGroupUserListBean, BaseViewHolder> {
    public GroupMemberManagerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupDetail.DataBean.ChatGroupUserListBean item) {
        helper.setText(R.id.item_tv_name, item.getUserName());
        Glide.with(mContext).load(item.getUserImg()).apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.def_userimg).error(R.drawable.def_userimg)).into((ImageView) helper.getView(R.id.item_iv_img));
        ((ImageView) helper.getView(R.id.item_iv_state)).setImageResource(item.isSelect() ? R.drawable.member_selected : R.drawable.member_unselected);
        // Routes taps on the icon to the adapter's item-child click listener, where the selection
        // is handled.
        helper.addOnClickListener(R.id.item_iv_state);
    }
}
