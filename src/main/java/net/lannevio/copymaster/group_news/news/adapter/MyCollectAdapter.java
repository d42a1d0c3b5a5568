/*
 * Binds the user's collected items to rows with a cover image, title and publish time. The image
 * is loaded uncropped with Glide using one shared options object.
 */
package net.lannevio.copymaster.group_news.news.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.copymaster.group_news.bean.MyCollect;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class MyCollectAdapter extends BaseQuickAdapter<MyCollect.DataBean.ListBean, BaseViewHolder> {

    /**
     * moren serves as both placeholder and error image, and with no crop transform the cover keeps
     * its own shape.
     */
    private RequestOptions requestOptions =new RequestOptions()
            .placeholder(R.drawable.moren)
            .error(R.drawable.moren)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    public MyCollectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollect.DataBean.ListBean item) {

        Glide.with(mContext).load(item.getCollectImg()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_news_img));
        // BaseViewHolder.setText casts the view to TextView, so these iv_ ids must be text views
        // in the row layout.
        helper.setText(R.id.iv_news_title,item.getCollectTitle());
        helper.setText(R.id.iv_news_pub_time,item.getCollectPubTime());

}
}
