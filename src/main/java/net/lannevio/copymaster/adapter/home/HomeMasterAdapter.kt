/*
 * Binds the home tab's masters to rows of nickname and portrait. Glide loads the portrait from
 * userImg, crops it to a circle and shows default_profile until the image arrives.
 */
package net.lannevio.copymaster.adapter.home

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.HomeMaster
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * One page of the home tab's masters: round portrait and name.
 */
class HomeMasterAdapter(context: Context) : BaseQuickAdapter<HomeMaster, BaseViewHolder>(R.layout.item_home_master) {

    init {
        // convert hands mContext to Glide, so the caller's context is assigned here from
        // construction on.
        mContext = context
    }

    override fun convert(helper: BaseViewHolder, item: HomeMaster) {
        helper.setText(R.id.item_home_master_name, item.nickName)
        Glide.with(mContext).load(item.userImg).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_profile))
            .into(helper.getView<ImageView>(R.id.item_home_master_img))
    }
}
