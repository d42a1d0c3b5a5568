/*
 * RecyclerView adapter that renders received live-chat messages, choosing a layout by ChatItem
 * type: 0 for text, 1 for image and 4 for voice. For each row, convert takes the EMMessage from
 * the ChatItem and loads the sender avatar from the message's "img" attribute as a circle. It
 * builds a header from the "name" attribute and the send time. Image and voice rows register child
 * click listeners, so taps on the picture or voice bubble reach the adapter's item-child click
 * listener.
 */
package net.lannevio.copymaster.live;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.List;

import net.lannevio.copymaster.chat.adapter.ChatItem;
import net.lannevio.copymaster.chat.emoji.EmojiSpanBuilder;
import net.lannevio.copymaster.util2.TimeUtils;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class LiveChatMultiAdapter extends BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder> {

    /**
     * Only these three type keys get a layout, so ChatItem types other than 0, 1 and 4 have no
     * layout registered here.
     */
    public LiveChatMultiAdapter(List<ChatItem> data) {
        super(data);
        addItemType(0, R.layout.live_chat_item_receive_text);
        addItemType(1, R.layout.live_chat_item_receive_imge);
        addItemType(4, R.layout.live_chat_item_receive_voice);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatItem item) {
        // Avatar options: circle-crop, with the default user image shown both while loading and
        // when the URL is empty or fails.
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.mipmap.chat_user_img).error(R.mipmap.chat_user_img);
        int itemType = item.getItemType();
        EMMessage emMessage = item.getMessage();
        // With no message the row is left unbound, so a recycled holder keeps whatever it last
        // showed.
        if (emMessage == null) {
            return;
        }
        // Each case casts the message body to a fixed class, so a ChatItem's type must match its
        // body: 0 for text, 1 for image, 4 for voice, or the cast throws ClassCastException.
        switch (itemType) {
            case 0:
                //消息内容
                EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
                String msg = body.getMessage();
                String from = emMessage.getStringAttribute("name", "");
                String header = emMessage.getStringAttribute("img", "");
                Glide.with(mContext).load(header).apply(options).into((ImageView) helper.getView(R.id.item_iv_user_img));
                //发送时间
                long msgTime = emMessage.getMsgTime();
                String msgDate = com.blankj.utilcode.util.TimeUtils.millis2String(msgTime, TimeUtils.getTimeFormat());
                //消息发送者
                StringBuilder fromBuilder = new StringBuilder();
                // The header is filled only when a sender name exists; e.g. name "Tom" gives "Tom
                // <formatted time>", while an empty name leaves the header blank, so the time is
                // hidden too.
                if (!TextUtils.isEmpty(from)) {
                    fromBuilder.append(from);
                    fromBuilder.append(" ");
                    fromBuilder.append(msgDate);
                }
                helper.setText(R.id.item_tv_username, fromBuilder.toString());
                //消息内容
                helper.setText(R.id.item_tv_chat_msg, EmojiSpanBuilder.build(mContext, msg));
                break;

            case 1:
                String name = emMessage.getStringAttribute("name", "");
                String avatar = emMessage.getStringAttribute("img", "");
                Glide.with(mContext).load(avatar).apply(options).into((ImageView) helper.getView(R.id.item_iv_user_img));
                //发送时间
                long sendTime = emMessage.getMsgTime();
                String time = com.blankj.utilcode.util.TimeUtils.millis2String(sendTime, TimeUtils.getTimeFormat());
                //消息发送者
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(name)) {
                    sb.append(name);
                    sb.append(" ");
                    sb.append(time);
                }
                helper.setText(R.id.item_tv_username, sb.toString());
                //加载消息体
                EMImageMessageBody imgBody = (EMImageMessageBody) emMessage.getBody();
                // The thumbnail is decoded at 320x320 to bound memory, whatever the source size.
                RequestOptions options1 = new RequestOptions().override(320, 320);
                Glide.with(mContext).load(imgBody.getThumbnailUrl()).apply(options1).into((ImageView) helper.getView(R.id.iv_recived_image));
                // Registered so that a tap on the picture is delivered to the adapter's item-child
                // click listener instead of the row click.
                helper.addOnClickListener(R.id.iv_recived_image);
                break;

            case 4:
                String vName = emMessage.getStringAttribute("name", "");
                String vAvatar = emMessage.getStringAttribute("img", "");
                Glide.with(mContext).load(vAvatar).apply(options).into((ImageView) helper.getView(R.id.item_iv_user_img));
                //发送时间
                String vTime = com.blankj.utilcode.util.TimeUtils.millis2String(emMessage.getMsgTime(), TimeUtils.getTimeFormat());
                //消息发送者
                StringBuilder vs = new StringBuilder();
                if (!TextUtils.isEmpty(vName)) {
                    vs.append(vName);
                    vs.append(" ");
                    vs.append(vTime);
                }
                helper.setText(R.id.item_tv_username, vs.toString());
                //加载消息体
                EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) emMessage.getBody();
                // Duration is shown with a trailing apostrophe; e.g. a length of 5 displays as
                // "5'".
                int length = voiceBody.getLength();
                helper.setText(R.id.tv_receive_voice, length + "'");
                boolean isListened = emMessage.isListened();
                // The unlistened marker is visible only while the message is not yet marked as
                // listened.
                helper.setVisible(R.id.iv_listen_state, !isListened);
                helper.addOnClickListener(R.id.rl_receive_voice);
                break;
        }
    }
}
