/*
 * Binds chat groups as rows with a circular group image and the group name, loading the image with
 * Glide.
 */
package net.lannevio.copymaster.group_news.news.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.copymaster.group_news.bean.ChatGroupList;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class ShareGroupAdapter extends BaseQuickAdapter<ChatGroupList.DataBean.ListBean, BaseViewHolder> {
    public ShareGroupAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatGroupList.DataBean.ListBean item) {
        // Unlike the other adapters, these options are rebuilt on every bind rather than kept in a
        // field. default_group covers both loading and failure.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.default_group)
                .error(R.drawable.default_group)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(item.getChatGroupImg()).apply(requestOptions).into((ImageView) helper.getView(R.id.sg_group_img));
        helper.setText(R.id.sg_group_name,item.getChatGroupName());
    }
}
