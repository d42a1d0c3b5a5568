/*
 * Binds each collect entry to a row showing a circular avatar loaded with Glide, the user name, a
 * time, and a fixed collect_article line. The single requestOptions field is shared by every row
 * this adapter binds.
 */
package net.lannevio.copymaster.group_news.news.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.copymaster.group_news.bean.CollectsList;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class CollectsListAdapter extends BaseQuickAdapter<CollectsList.DataBean.ListBean, BaseViewHolder> {

    /**
     * The default_profile image serves as both placeholder and error image, so a missing or
     * failing URL still shows an avatar. DiskCacheStrategy.ALL caches both the source and the
     * cropped result.
     */
    private RequestOptions requestOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.default_profile)
            .error(R.drawable.default_profile)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public CollectsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectsList.DataBean.ListBean item) {
        String userImg = item.getUserImg();
        Glide.with(mContext).load(userImg).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_user_img));
        helper.setText(R.id.tv_name,item.getUserName());
        helper.setText(R.id.tv_date,item.getRegTime());
        // Every row gets this same string resource, whatever the item holds.
        helper.setText(R.id.tv_content, R.string.collect_article);
    }
}
