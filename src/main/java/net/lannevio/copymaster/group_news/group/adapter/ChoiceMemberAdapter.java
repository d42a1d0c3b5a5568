/*
 * Binds a flat list that mixes header and member rows in one layout, showing one half of that
 * layout per row according to the item's type.
 */
package net.lannevio.copymaster.group_news.group.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.copymaster.group_news.bean.GroupMember;
import net.lannevio.marketmaster.appdemo.mt4.R;

import java.util.List;

/**
 * Members to pick for a mention, indexed by initials: a header row (type 1) shows the letter, a
 * member row (type 0, the row view llt_select_friend) the avatar and name.
 */
public class ChoiceMemberAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {
    public ChoiceMemberAdapter(List<GroupMember> data) {
        super(R.layout.item_choice_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMember item) {
        boolean header = item.getType() == 1;
        // Set on every bind because rows are recycled: a reused header must lose the member id and
        // a reused member row must regain it, so a click handler can tell the two apart by id.
        helper.itemView.setId(header ? View.NO_ID : R.id.llt_select_friend);
        helper.setGone(R.id.tv_initials, header);
        helper.setGone(R.id.ll_member, !header);
        // Also filled on member rows, where the view is hidden; a null initial shows as empty.
        helper.setText(R.id.tv_initials, item.getInitials() == null ? "" : item.getInitials());
        if (!header) {
            helper.setText(R.id.tv_member_name, item.getMemberName());
            Glide.with(mContext).load(item.getMemberImg()).apply(RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.def_userimg).error(R.drawable.def_userimg)).into((ImageView) helper.getView(R.id.iv_member_img));
        }
    }
}
