/*
 * Binds chat messages to list rows, with the layout chosen by the item type that MessageConverter
 * assigns from direction and message kind. Received rows take the sender's name and avatar from
 * the message's string attributes, while sent rows take them from the logged-in user's LoginParam
 * held by App. Every row shows the message time as a formatted string and a circle-cropped avatar.
 * Sent rows also reflect the delivery status with a loading indicator and a send-state icon. Child
 * views are registered for click and long-click callbacks so the hosting screen can react to taps
 * on bubbles and on the send-state icon.
 */
package net.lannevio.copymaster.chat.adapter;

import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.List;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.bean.LoginParam;
import net.lannevio.copymaster.chat.ChatConstants;
import net.lannevio.copymaster.chat.emoji.EmojiSpanBuilder;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class ChatRoomMultiAdapter extends BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder> {

    /**
     * Registers layouts for received text, image and voice (0, 1, 4) and for the sent equivalents
     * (7, 8, 11); the other codes MessageConverter can produce get no layout here.
     */
    public ChatRoomMultiAdapter(List<ChatItem> data) {
        super(data);
        addItemType(0, R.layout.chat_item_receive_text);
        addItemType(1, R.layout.chat_item_receive_imge);
        addItemType(4, R.layout.chat_item_receive_voice);
        addItemType(7, R.layout.chat_item_send_text);
        addItemType(8, R.layout.chat_item_send_image);
        addItemType(11, R.layout.chat_item_send_voice);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatItem item) {

        // Shared avatar options for every row: circle crop, with the default user image shown
        // while loading and when loading fails.
        RequestOptions options = RequestOptions
                .circleCropTransform()
                .placeholder(R.mipmap.chat_user_img)
                .error(R.mipmap.chat_user_img);

        int type = item.getItemType();
        EMMessage msg = item.getMessage();
        // Rows without a message are left unbound.
        if (msg == null) {
            return;
        }

        // Item types without a case here, such as video, location, file or command, bind nothing.
        switch (type) {

            // received text
            case 0:
                bindReceiveText(holder, msg, options);
                break;

            // received image
            case 1:

                // Sender name and avatar URL come from message attributes and default to "" when
                // absent.
                String imgReceiverName = msg.getStringAttribute(ChatConstants.attrName, "");
                String imgReceiverImgUrl = msg.getStringAttribute(ChatConstants.attrImg, "");
                // The message time is in milliseconds and is formatted by TimeUtils with its
                // default pattern.
                String imgReceiverTime = TimeUtils.millis2String(msg.getMsgTime());

                Glide.with(mContext).load(imgReceiverImgUrl).apply(options).into((ImageView) holder.getView(R.id.item_iv_user_img));
                holder.setText(R.id.item_tv_username, !TextUtils.isEmpty(imgReceiverName) ? imgReceiverName : "");
                holder.setText(R.id.item_tv_time, imgReceiverTime);

                // The cast relies on type 1 only ever being assigned to IMAGE messages by
                // MessageConverter.
                EMImageMessageBody imgReceiverBody = (EMImageMessageBody) msg.getBody();
                RequestOptions imgReceiverOptions = new RequestOptions()
                        .override(320, 320);
                // The received image shows the server thumbnail, resized to 320x320.
                Glide.with(mContext).load(imgReceiverBody.getThumbnailUrl()).apply(imgReceiverOptions).into((ImageView) holder.getView(R.id.iv_receive_image));

                // Tap and long-press on the image are reported to the adapter's child click
                // listeners.
                holder.addOnClickListener(R.id.iv_receive_image);
                holder.addOnLongClickListener(R.id.iv_receive_image);

                break;

            // received voice
            case 4:

                String voicReceiverName = msg.getStringAttribute(ChatConstants.attrName, "");
                String voicReceiverImgUrl = msg.getStringAttribute(ChatConstants.attrImg, "");
                String voicReceiverTime = TimeUtils.millis2String(msg.getMsgTime());

                Glide.with(mContext).load(voicReceiverImgUrl).apply(options).into((ImageView) holder.getView(R.id.item_iv_user_img));
                holder.setText(R.id.item_tv_username, !TextUtils.isEmpty(voicReceiverName) ? voicReceiverName : "");
                holder.setText(R.id.item_tv_time, voicReceiverTime);

                EMVoiceMessageBody voiceReceiverBody = (EMVoiceMessageBody) msg.getBody();
                // Voice length is shown with a trailing apostrophe, for example a length of 5
                // displays as 5'.
                holder.setText(R.id.tv_receive_voice, voiceReceiverBody.getLength() +"'");
                // The unread indicator stays visible until the message has been marked as
                // listened.
                holder.setVisible(R.id.iv_listen_state, !msg.isListened());

                holder.addOnClickListener(R.id.rl_receive_voice);
                holder.addOnLongClickListener(R.id.rl_receive_voice);
                break;

            // sent text
            case 7:
                bindSendText(holder, msg, options);
                break;

            // sent image
            case 8:
                // Sent rows show the current user's avatar and nickname instead of message
                // attributes.
                LoginParam loginParam = App.getInstance().getLoginParam();
                Glide.with(mContext).load(loginParam.getUserImg()).apply(options).into((ImageView) holder.getView(R.id.item_iv_user_img));
                holder.setText(R.id.item_tv_username,!TextUtils.isEmpty(loginParam.getNickName())?loginParam.getNickName():"");
                holder.setText(R.id.item_tv_time,TimeUtils.millis2String(msg.getMsgTime()));

                if (msg.status() == EMMessage.Status.FAIL) {
                    holder.setGone(R.id.iv_send_state, true);
                } else {
                    holder.setGone(R.id.iv_send_state, false);
                }

                EMImageMessageBody body = (EMImageMessageBody) msg.getBody();
                RequestOptions imgOptions = new RequestOptions()
                        .override(320);

                // Prefers the local file the image was sent from and falls back to the remote URL
                // once that file no longer exists.
                String thumbUrl = body.getLocalUrl();
                if (!FileUtils.isFileExists(thumbUrl))
                    thumbUrl = body.getRemoteUrl();

                Log.e("chat","imgUrl="+thumbUrl);
                Glide.with(mContext).load(thumbUrl).apply(imgOptions).into((ImageView) holder.getView(R.id.iv_send_image));
                holder.addOnClickListener(R.id.iv_send_image);
                holder.addOnLongClickListener(R.id.iv_send_image);
                // The send-state icon is clickable so the host can act on a failed send.
                holder.addOnClickListener(R.id.iv_send_state);

                // This later status check decides the final visibility of both the loader and the
                // state icon: the loader is flagged only while INPROGRESS and the icon only on
                // FAIL.
                EMMessage.Status state = msg.status();
                if (state == EMMessage.Status.INPROGRESS) {
                    holder.setGone(R.id.pb_loading, true);
                } else if (state == EMMessage.Status.FAIL) {
                    holder.setGone(R.id.pb_loading, false);
                    holder.setGone(R.id.iv_send_state, true);
                } else {
                    holder.setGone(R.id.pb_loading, false);
                    holder.setGone(R.id.iv_send_state, false);
                }

                break;

            // sent voice
            case 11:
                LoginParam voiceParam = App.getInstance().getLoginParam();
                Glide.with(mContext).load(voiceParam.getUserImg()).apply(options).into((ImageView) holder.getView(R.id.item_iv_user_img));
                holder.setText(R.id.item_tv_username,!TextUtils.isEmpty(voiceParam.getNickName())?voiceParam.getNickName():"");
                holder.setText(R.id.item_tv_time,TimeUtils.millis2String(msg.getMsgTime()));
                // The cast relies on type 11 only being assigned to sent VOICE messages.
                EMVoiceMessageBody sendVoiceBody = (EMVoiceMessageBody) msg.getBody();
                holder.setText(R.id.tv_send_voice, sendVoiceBody.getLength() + "'");
                if (msg.status() == EMMessage.Status.FAIL) {
                    holder.setGone(R.id.iv_send_state, true);
                } else {
                    holder.setGone(R.id.iv_send_state, false);
                }
                holder.addOnClickListener(R.id.rl_send_voice);
                holder.addOnLongClickListener(R.id.rl_send_voice);
                holder.addOnClickListener(R.id.iv_send_state);

                // Same status mapping as for sent images: loader flagged only while INPROGRESS,
                // state icon only on FAIL.
                EMMessage.Status voicState = msg.status();
                if (voicState == EMMessage.Status.INPROGRESS) {
                    holder.setGone(R.id.pb_loading, true);
                } else if (voicState == EMMessage.Status.FAIL) {
                    holder.setGone(R.id.pb_loading, false);
                    holder.setGone(R.id.iv_send_state, true);
                } else {
                    holder.setGone(R.id.pb_loading, false);
                    holder.setGone(R.id.iv_send_state, false);
                }

                break;
        }
    }

    /**
     * Binds a sent text row: user avatar and nickname from LoginParam, time, emoji-rendered body
     * and the delivery status.
     */
    private void bindSendText(BaseViewHolder holder, EMMessage msg, RequestOptions options) {

        EMTextMessageBody textBody = (EMTextMessageBody) msg.getBody();
        String msgStr = textBody.getMessage();

        LoginParam loginParam = App.getInstance().getLoginParam();
        Glide.with(mContext).load(loginParam.getUserImg()).apply(options).into((ImageView) holder.getView(R.id.item_iv_user_img));
        holder.setText(R.id.item_tv_username,!TextUtils.isEmpty(loginParam.getNickName())?loginParam.getNickName():"");
        holder.setText(R.id.item_tv_time,TimeUtils.millis2String(msg.getMsgTime()));
        // The raw text is converted so emoji codes appear as spans inside the bubble.
        Spannable span = EmojiSpanBuilder.build(mContext, (CharSequence) msgStr);
        holder.setText(R.id.tv_send_msg, span);
        // Only long-press is registered on the text bubble; a plain tap on it is not reported.
        holder.addOnLongClickListener(R.id.tv_send_msg);
        holder.addOnClickListener(R.id.iv_send_state);

        // Each status sets both views explicitly, so a recycled row never keeps a state left over
        // from its previous message.
        EMMessage.Status state = msg.status();
        if (state == EMMessage.Status.INPROGRESS) {
            holder.setGone(R.id.pb_loading, true);
            holder.setGone(R.id.iv_send_state, false);
        } else if (state == EMMessage.Status.FAIL) {
            holder.setGone(R.id.pb_loading, false);
            holder.setGone(R.id.iv_send_state, true);
        } else {
            holder.setGone(R.id.pb_loading, false);
            holder.setGone(R.id.iv_send_state, false);
        }

    }

    /**
     * Binds a received text row; unlike sent rows it has no status views, and the name and avatar
     * come from message attributes.
     */
    private void bindReceiveText(BaseViewHolder holder, EMMessage msg, RequestOptions options) {
        EMTextMessageBody textBody = (EMTextMessageBody) msg.getBody();
        String msgStr = textBody.getMessage();

        String receiverName = msg.getStringAttribute(ChatConstants.attrName, "");
        String receiverImgUrl = msg.getStringAttribute(ChatConstants.attrImg, "");
        String receiverTime = TimeUtils.millis2String(msg.getMsgTime());

        Glide.with(mContext).load(receiverImgUrl).apply(options).into((ImageView) holder.getView(R.id.item_iv_user_img));
        holder.setText(R.id.item_tv_username, !TextUtils.isEmpty(receiverName) ? receiverName : "");
        holder.setText(R.id.item_tv_time, receiverTime);

        Spannable span = EmojiSpanBuilder.build(mContext, (CharSequence) msgStr);
        holder.setText(R.id.tv_receive_msg, span);
        holder.addOnLongClickListener(R.id.tv_receive_msg);
    }
}
