/*
 * Shows the images chosen for publishing, where each item is a string handed directly to Glide.
 * Taps on the per-item iv_detele view go to the adapter's child-click listener.
 */
package net.lannevio.copymaster.group_news.news.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.marketmaster.appdemo.mt4.R;

public class PublishPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PublishPicAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        // Options are built fresh on each bind and set no placeholder, so the view shows nothing
        // until the load finishes.
        Glide.with(mContext).load(item).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.iv_pic));
        helper.addOnClickListener(R.id.iv_detele);
    }

}
