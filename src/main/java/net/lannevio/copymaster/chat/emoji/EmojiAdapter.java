/*
 * Binds one picker page: the adapter gets a list of emoji tokens and fills each cell's image from
 * its token.
 */
package net.lannevio.copymaster.chat.emoji;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.lannevio.marketmaster.appdemo.mt4.R;

import java.util.List;

/**
 * A page of the emoji picker: each cell the picture of an emoji token, the "emoji_delete" cell the
 * delete key.
 */
public class EmojiAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EmojiAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.iv_emoji);
        // The delete key has its own drawable; other tokens come from EmojiSpanBuilder.drawable,
        // whose null for an invalid token leaves the cell empty.
        if ("emoji_delete".equals(item)) image.setImageResource(R.drawable.emoji_delete);
        else image.setImageDrawable(EmojiSpanBuilder.drawable(mContext, item));
    }
}
