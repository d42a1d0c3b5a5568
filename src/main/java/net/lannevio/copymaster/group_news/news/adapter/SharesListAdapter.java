/*
 * Binds each share entry to a row showing a circular avatar loaded with Glide, the user name, a
 * time, and a fixed share_article line. SharesFragment supplies the rows through setNewData and
 * addData.
 */
package net.lannevio.copymaster.group_news.news.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.copymaster.group_news.bean.SharesList;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class SharesListAdapter extends BaseQuickAdapter<SharesList.DataBean.ListBean, BaseViewHolder> {

    /**
     * default_profile serves as both placeholder and error image, and DiskCacheStrategy.ALL keeps
     * both the original and the cropped image on disk.
     */
    private RequestOptions requestOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.default_profile)
            .error(R.drawable.default_profile)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public SharesListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharesList.DataBean.ListBean item) {
        String userImg = item.getUserImg();
        Glide.with(mContext).load(userImg).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_user_img));
        helper.setText(R.id.tv_name,item.getUserName());
        helper.setText(R.id.tv_date,item.getRegTime());
        // Every row gets the same string resource, whatever the item holds.
        helper.setText(R.id.tv_content, R.string.share_article);
    }
}
