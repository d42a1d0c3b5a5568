/*
 * Binds one chat group per row: the group's image is loaded circle-cropped, and the local
 * conversation attached to the item, when present, supplies the preview text and the unread count.
 * Without a conversation the row falls back to the group summary and a count of zero.
 */
package net.lannevio.copymaster.group_news.group.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import net.lannevio.copymaster.group_news.bean.ChatGroupList;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * The user's chat groups: image, name, and from the local conversation the last message and the
 * count of unread ones (hidden when there are none).
 */
public class ChatGroupAdapter extends BaseQuickAdapter<ChatGroupList.DataBean.ListBean, BaseViewHolder> {
    public ChatGroupAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatGroupList.DataBean.ListBean item) {
        Glide.with(mContext).load(item.getChatGroupImg())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.default_group).error(R.drawable.default_group))
                .into((ImageView) helper.getView(R.id.iv_group_img));
        helper.setText(R.id.tv_group_name, item.getChatGroupName());
        EMConversation conversation = item.getEmConversation();
        // A null conversation and a conversation with no messages both leave last null, so the
        // summary stays as the text.
        EMMessage last = conversation == null ? null : conversation.getLastMessage();
        String text = item.getChatGroupSummary();
        if (last != null) {
            // Only a text body shows its words; any other kind of body shows the generic media
            // string instead.
            text = last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : mContext.getString(R.string.chat_msg_media);
        }
        helper.setText(R.id.tv_last_msg, text == null ? "" : text);
        int unread = conversation == null ? 0 : conversation.getUnreadMsgCount();
        helper.setText(R.id.tv_unread, String.valueOf(unread));
        // setGone shows the badge when its second argument is true, so a count of 0 hides it and a
        // count of 3 shows "3".
        helper.setGone(R.id.tv_unread, unread > 0);
    }
}
