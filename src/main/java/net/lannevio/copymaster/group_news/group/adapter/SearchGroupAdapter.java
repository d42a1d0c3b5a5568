/*
 * Binds one found group per row; the join label is picked from the item's membership flag, and
 * taps on it reach the adapter's item-child click listener.
 */
package net.lannevio.copymaster.group_news.group.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.copymaster.group_news.bean.SearchGroup;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * Found groups: image, name, summary and a join button that reads "Joined" once the user belongs
 * to the group.
 */
public class SearchGroupAdapter extends BaseQuickAdapter<SearchGroup.DataBean.ListBean, BaseViewHolder> {
    public SearchGroupAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGroup.DataBean.ListBean item) {
        Glide.with(mContext).load(item.getChatGroupImg())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.default_group).error(R.drawable.default_group))
                .into((ImageView) helper.getView(R.id.iv_group_img));
        helper.setText(R.id.tv_group_name, item.getChatGroupName());
        // A null summary shows as empty.
        helper.setText(R.id.tv_group_summary, item.getChatGroupSummary() == null ? "" : item.getChatGroupSummary());
        // setText with a string resource id: true gives the joined label, false the join label.
        helper.setText(R.id.tv_join_status, item.getChatGroupUserFlg() ? R.string.group_joined : R.string.group_join);
        // The label is clickable whatever its text, so the listener also sees taps on groups
        // already joined.
        helper.addOnClickListener(R.id.tv_join_status);
    }
}
