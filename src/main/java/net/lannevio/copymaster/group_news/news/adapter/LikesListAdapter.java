/*
 * Binds each like entry to a row showing a circular avatar loaded with Glide, the user name, a
 * time, and a fixed like_article line. One requestOptions field serves every row.
 */
package net.lannevio.copymaster.group_news.news.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.copymaster.group_news.bean.LikesList;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class LikesListAdapter extends BaseQuickAdapter<LikesList.DataBean.ListBean, BaseViewHolder> {

    /**
     * default_profile serves as both placeholder and error image, so rows without a usable URL
     * still show an avatar.
     */
    private RequestOptions requestOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.default_profile)
            .error(R.drawable.default_profile)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public LikesListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikesList.DataBean.ListBean item) {
        String userImg = item.getUserImg();
        Glide.with(mContext).load(userImg).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_user_img));
        helper.setText(R.id.tv_name,item.getUserName());
        helper.setText(R.id.tv_date,item.getRegTime());
        // The same string resource fills every row; no field of the item is used here.
        helper.setText(R.id.tv_content, R.string.like_article);
    }
}
