/*
 * Renders a chat conversation as ListView rows, one for each EMMessage in the inherited items
 * list. getItemViewType sorts each message into one of 21 row kinds by direction, body type and
 * text attributes such as share_expert, message_share_id and reply_name. getView then inflates or
 * reuses the matching layout, keeps its views in a holder stored on the view tag, and hands that
 * holder to a bind method. Before binding, the contacts list rewrites the sender's name and img
 * attributes on the message, and the bind methods display those attributes. Taps and long presses
 * go to the inherited itemListener and selectListener, and product names inside text become
 * clickable coloured spans.
 */
package com.easemob.chatlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.easemob.chatlib.bean.ChatContact;
import com.easemob.chatlib.view.ClickableMovementMethod;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import chat.config.AppResources;
import im.chat.app.util.DateUtil;
import im.chat.app.util.EmojiUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ListDataAdapter<EMMessage>, whose items list, getItem, itemListener and selectListener
 * are used throughout; every bind method reads its message from items by position.
 */
public class EmChatAdapter extends ListDataAdapter<EMMessage> {

    /**
     * Row kinds returned by getItemViewType. They must stay distinct and within 0..20, because
     * getViewTypeCount reports 21 and ListView recycles views only among rows of the same kind.
     */
    private static final int VIEW_TYPE_RECEIVE_TEXT = 0;
    private static final int VIEW_TYPE_RECEIVE_IMAGE = 1;
    private static final int VIEW_TYPE_RECEIVE_VIDEO = 2;
    private static final int VIEW_TYPE_RECEIVE_LOCATION = 3;
    private static final int VIEW_TYPE_RECEIVE_VOICE = 4;
    private static final int VIEW_TYPE_RECEIVE_FILE = 5;
    private static final int VIEW_TYPE_RECEIVE_CMD = 6;
    private static final int VIEW_TYPE_SEND_TEXT = 7;
    private static final int VIEW_TYPE_SEND_IMAGE = 8;
    private static final int VIEW_TYPE_SEND_VIDEO = 9;
    private static final int VIEW_TYPE_SEND_LOCATION = 10;
    private static final int VIEW_TYPE_SEND_VOICE = 11;
    private static final int VIEW_TYPE_SEND_FILE = 12;
    private static final int VIEW_TYPE_SEND_CMD = 13;
    /**
     * Reply, share and trader kinds are all TXT messages, split out by attributes; getItemViewType
     * tests those attributes in a fixed order.
     */
    private static final int VIEW_TYPE_SEND_REPLY = 14;
    private static final int VIEW_TYPE_RECEIVE_REPLY = 15;
    private static final int VIEW_TYPE_SEND_SHARE_NEWS = 16;
    private static final int VIEW_TYPE_RECEIVE_SHARE_NEWS = 17;
    private static final int VIEW_TYPE_SEND_SHARE_TRADER = 18;
    private static final int VIEW_TYPE_RECEIVE_SHARE_TRADER = 19;
    /**
     * Highest kind, which is why getViewTypeCount returns 21. Only sent TXT messages can map to
     * it.
     */
    private static final int VIEW_TYPE_EXIT_CHAT_GROUP_TYPE_CMD = 20;

    /**
     * Created once from the constructor's context and used by getView to inflate every row layout.
     */
    private final LayoutInflater inflater;
    /**
     * Used for Glide loads, emoji parsing, time formatting and the empty fallback View in getView.
     */
    private Context context;
    /**
     * Compared with a received reply's reply_name in bindReceiveReply. While it is null or empty,
     * the quoted name is always shown as it was sent.
     */
    private String currentUsername;
    /**
     * The list passed to setContacts, held by reference. applyContactInfo reads it on every
     * getView, refreshSenderInfo edits its elements, and removeContactsWithMessages removes
     * entries from the caller's list itself.
     */
    private List<ChatContact> contacts;
    /**
     * Scratch list shared by bindTextWithProducts and findAllIndexes. The caller clears it,
     * findAllIndexes appends match offsets, and the caller reads them right away, so the list
     * holds offsets for only one keyword at a time.
     */
    private ArrayList<Integer> matchPositions = new ArrayList<>();


    /**
     * Passes the message list to the superclass, and the bind methods read it back from there as
     * items.
     */
    public EmChatAdapter(Context context, List<EMMessage> items) {
        super(items);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Set this before rows are drawn so that received replies quoting the current user show the
     * str_yours label instead of the raw name.
     */
    public void setCurrentUsername(String currentUsername) {
        this.currentUsername = currentUsername;
    }

    /**
     * Drops every contact whose huanxinId equals the from of any given message. Matches are
     * gathered into removeSet and removed only after both loops, because removing from contacts
     * while iterating it would throw ConcurrentModificationException. Null or empty inputs do
     * nothing. A contact that matches several messages is added to removeSet more than once, which
     * removeAll handles.
     */
    public void removeContactsWithMessages(List<EMMessage> messageList) {
        if (contacts != null && contacts.size() != 0 && messageList != null && messageList.size() != 0) {
            List<ChatContact> removeSet = new ArrayList<>();
            for (ChatContact contact : contacts) {
                String huanxinId = contact.getHuanxinId();  //环信ID(账号)
                for (EMMessage message : messageList) {
                    String from = message.getFrom();
                    // Logs one line per contact and message pair, so the output grows with
                    // contacts times messages.
                    Log.e("chat", "接收cmd：huanxinId = " + huanxinId + "; from = " + from);
                    if (huanxinId.equals(from)) {
                        removeSet.add(contact);
                    }
                }
            }
            if (removeSet.size() != 0) {
                contacts.removeAll(removeSet);
            }
        }
    }

    /**
     * Stores the caller's list as is. Later changes to it take effect on the next getView, because
     * applyContactInfo reads it for each row.
     */
    public void setContacts(List<ChatContact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Copies sender details from messages into the matching contacts, which is the reverse of
     * applyContactInfo. For each contact, every message from its huanxinId overwrites username and
     * avatar with the message's name and img attributes, so the last such message in list order
     * wins. An absent attribute reads as empty and blanks the field. Example: a contact named A
     * with messages from it named B and then C ends up named C. The list is returned unchanged.
     */
    public List<EMMessage> refreshSenderInfo(List<EMMessage> messageList) {
        if (contacts != null && contacts.size() != 0 && messageList != null && messageList.size() != 0) {
            for (ChatContact contact : contacts) {
                String huanxinId = contact.getHuanxinId();  //环信ID(账号)
                String avatar = contact.getAvatar(); //头像
                String username = contact.getUsername();  //环信昵称
                for (EMMessage message : messageList) {
                    String from = message.getFrom();  //发送消息的ID
                    Log.e("chat", "接收：huanxinId = " + huanxinId + "; from = " + from);
                    if (huanxinId.equals(from)) {
                        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
                        String sendUsername = message.getStringAttribute("name", ""); //发送人昵称
                        Log.e("chat", "接收：sendUserImg = " + sendUserImg + "; sendUsername = " + sendUsername);
                        // Only differing values are written. equals against a null contact field
                        // returns false, so a null username or avatar is always replaced.
                        if (!sendUsername.equals(username)) {
                            contact.setUsername(sendUsername);
                        }
                        if (!sendUserImg.equals(avatar)) {
                            contact.setAvatar(sendUserImg);
                        }
                    }
                }
            }
        }
        return messageList;
    }

    /**
     * Must equal the number of row kinds, 0 through 20, so that ListView keeps a separate recycle
     * pool for each kind.
     */
    @Override
    public int getViewTypeCount() {
        return 21;
    }

    /**
     * Chooses the row kind from direction, then body type. For TXT bodies it then tests attributes
     * in a fixed order: the exit-group flag (sent messages only), share_expert, message_share_id,
     * reply_name, and otherwise plain text. The first non-empty attribute wins, so a text carrying
     * both share_expert and reply_name becomes a trader card. Missing string attributes default to
     * empty and are skipped.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage message = items.get(position);
        EMMessage.Direct direction = message.direct();
        EMMessage.Type type = message.getType();
        if (direction == EMMessage.Direct.SEND) {
            switch (type) {
                case TXT:
                    // Only sent messages check this flag. A received text with the flag set is
                    // classified by the later attributes instead.
                    boolean isExitChatGroupCmd = message.getBooleanAttribute("is_exit_chat_group", false);
                    if (isExitChatGroupCmd) {
                        return VIEW_TYPE_EXIT_CHAT_GROUP_TYPE_CMD;
                    }
                    String shareExpert = message.getStringAttribute("share_expert", "");
                    if (!TextUtils.isEmpty(shareExpert)) {
                        return VIEW_TYPE_SEND_SHARE_TRADER;
                    }
                    // Tested after share_expert, so a message that carries both attributes is
                    // never shown as news.
                    String shareNewsId = message.getStringAttribute("message_share_id", "");
                    if (!TextUtils.isEmpty(shareNewsId)) {
                        return VIEW_TYPE_SEND_SHARE_NEWS;
                    }
                    String replyName = message.getStringAttribute("reply_name", "");
                    if (!TextUtils.isEmpty(replyName)) {
                        return VIEW_TYPE_SEND_REPLY;
                    } else {
                        return VIEW_TYPE_SEND_TEXT;
                    }
                case IMAGE:
                    return VIEW_TYPE_SEND_IMAGE;
                case VIDEO:
                    return VIEW_TYPE_SEND_VIDEO;
                case LOCATION:
                    return VIEW_TYPE_SEND_LOCATION;
                case VOICE:
                    return VIEW_TYPE_SEND_VOICE;
                case FILE:
                    return VIEW_TYPE_SEND_FILE;
                case CMD:
                    return VIEW_TYPE_SEND_CMD;
            }
        } else {
            // Received messages follow the same attribute order as sent ones, except there is no
            // exit-group check.
            switch (type) {
                case TXT:
                    String shareExpert = message.getStringAttribute("share_expert", "");
                    if (!TextUtils.isEmpty(shareExpert)) {
                        return VIEW_TYPE_RECEIVE_SHARE_TRADER;
                    }
                    String shareNewsId = message.getStringAttribute("message_share_id", "");
                    if (!TextUtils.isEmpty(shareNewsId)) {
                        return VIEW_TYPE_RECEIVE_SHARE_NEWS;
                    }
                    String replyName = message.getStringAttribute("reply_name", "");
                    if (!TextUtils.isEmpty(replyName)) {
                        return VIEW_TYPE_RECEIVE_REPLY;
                    } else {
                        return VIEW_TYPE_RECEIVE_TEXT;
                    }
                case IMAGE:
                    return VIEW_TYPE_RECEIVE_IMAGE;
                case VIDEO:
                    return VIEW_TYPE_RECEIVE_VIDEO;
                case LOCATION:
                    return VIEW_TYPE_RECEIVE_LOCATION;
                case VOICE:
                    return VIEW_TYPE_RECEIVE_VOICE;
                case FILE:
                    return VIEW_TYPE_RECEIVE_FILE;
                case CMD:
                    return VIEW_TYPE_RECEIVE_CMD;
            }
        }
        // This is reached only for a message type that no case covers. getView then returns an
        // empty view for it, as it does for types that have no row layout.
        return -1;
    }

    /**
     * Each branch follows one pattern. With no convertView, it inflates the kind's layout, builds
     * the holder and stores it in the tag; otherwise it takes the holder back from the tag. The
     * cast relies on ListView handing back only views created for the same row kind. The bind call
     * then refills every field, because a reused view still shows the previous message.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = items.get(position);
        // Runs before binding so that the name and img attributes read by the bind methods already
        // carry the contact list's values.
        applyContactInfo(message);
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_SEND_SHARE_NEWS:
                SendNewsHolder sholder;
                if (convertView == null) {
                    // attachToRoot is false, so the row gets layout params from parent without
                    // being added to it; ListView adds the returned view itself.
                    convertView = inflater.inflate(AppResources.layout.item_chat_send_share_news, parent, false);
                    sholder = new SendNewsHolder(convertView);
                    convertView.setTag(sholder);
                } else {
                    sholder = (SendNewsHolder) convertView.getTag();
                }
                bindSendNews(sholder, position);
                break;
            case VIEW_TYPE_RECEIVE_SHARE_NEWS:
                ReceiveNewsHolder rhold;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_receive_share_news, parent, false);
                    rhold = new ReceiveNewsHolder(convertView);
                    convertView.setTag(rhold);
                } else {
                    rhold = (ReceiveNewsHolder) convertView.getTag();
                }
                bindReceiveNews(rhold, position);
                break;
            case VIEW_TYPE_SEND_SHARE_TRADER:
                SendTraderHolder straderHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_send_share_trader, parent, false);
                    straderHolder = new SendTraderHolder(convertView);
                    convertView.setTag(straderHolder);
                } else {
                    straderHolder = (SendTraderHolder) convertView.getTag();
                }
                bindSendTrader(straderHolder, position);
                break;
            case VIEW_TYPE_RECEIVE_SHARE_TRADER:
                ReceiveTraderHolder rtraderHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_receive_share_trader, parent, false);
                    rtraderHolder = new ReceiveTraderHolder(convertView);
                    convertView.setTag(rtraderHolder);
                } else {
                    rtraderHolder = (ReceiveTraderHolder) convertView.getTag();
                }
                bindReceiveTrader(rtraderHolder, position);
                break;
            case VIEW_TYPE_EXIT_CHAT_GROUP_TYPE_CMD:
                ExitGroupHolder egHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_exit_group_txt, parent, false);
                    egHolder = new ExitGroupHolder(convertView);
                    convertView.setTag(egHolder);
                } else {
                    egHolder = (ExitGroupHolder) convertView.getTag();
                }
                bindExitGroup(egHolder, position);
                break;
            case VIEW_TYPE_SEND_REPLY:
                SendReplyHolder sendHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_send_reply_txt, parent, false);
                    sendHolder = new SendReplyHolder(convertView);
                    convertView.setTag(sendHolder);
                } else {
                    sendHolder = (SendReplyHolder) convertView.getTag();
                }
                bindSendReply(sendHolder, position);
                break;
            case VIEW_TYPE_RECEIVE_REPLY:
                ReceiveReplyHolder receiveHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_receive_reply_txt, parent, false);
                    receiveHolder = new ReceiveReplyHolder(convertView);
                    convertView.setTag(receiveHolder);
                } else {
                    receiveHolder = (ReceiveReplyHolder) convertView.getTag();
                }
                bindReceiveReply(receiveHolder, position);
                break;
            case VIEW_TYPE_RECEIVE_TEXT:      //收到的文字消息也有可能是系统提醒消息
                PromptHolder promptHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_receive_txt, parent, false);
                    promptHolder = new PromptHolder(convertView);
                    convertView.setTag(promptHolder);
                } else {
                    promptHolder = (PromptHolder) convertView.getTag();
                }
                bindPrompt(promptHolder, position);
                break;
            case VIEW_TYPE_SEND_TEXT:
                SendTextHolder textHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_send_txt, parent, false);
                    textHolder = new SendTextHolder(convertView);
                    convertView.setTag(textHolder);
                } else {
                    textHolder = (SendTextHolder) convertView.getTag();
                }
                bindSendText(textHolder, position);
                break;
            case VIEW_TYPE_SEND_IMAGE:
                SendImageHolder imageHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_send_image, parent, false);
                    imageHolder = new SendImageHolder(convertView);
                    convertView.setTag(imageHolder);
                } else {
                    imageHolder = (SendImageHolder) convertView.getTag();
                }
                bindSendImage(imageHolder, position);
                break;
            case VIEW_TYPE_SEND_VIDEO:
                SendVideoHolder videoHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_send_video, parent, false);
                    videoHolder = new SendVideoHolder(convertView);
                    convertView.setTag(videoHolder);
                } else {
                    videoHolder = (SendVideoHolder) convertView.getTag();
                }
                bindSendVideo(videoHolder, position);
                break;
            case VIEW_TYPE_SEND_VOICE:
                SendVoiceHolder sendVoiceHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_send_voice, parent, false);
                    sendVoiceHolder = new SendVoiceHolder(convertView);
                    convertView.setTag(sendVoiceHolder);
                } else {
                    sendVoiceHolder = (SendVoiceHolder) convertView.getTag();
                }
                bindSendVoice(sendVoiceHolder, position);
                break;
            case VIEW_TYPE_RECEIVE_VOICE:
                ReceiveVoiceHolder receiveVoiceHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_receive_voice, parent, false);
                    receiveVoiceHolder = new ReceiveVoiceHolder(convertView);
                    convertView.setTag(receiveVoiceHolder);
                } else {
                    receiveVoiceHolder = (ReceiveVoiceHolder) convertView.getTag();
                }
                bindReceiveVoice(receiveVoiceHolder, position);
                break;
            case VIEW_TYPE_RECEIVE_IMAGE:
                ReceiveImageHolder receiveImageHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_receive_image, parent, false);
                    receiveImageHolder = new ReceiveImageHolder(convertView);
                    convertView.setTag(receiveImageHolder);
                } else {
                    receiveImageHolder = (ReceiveImageHolder) convertView.getTag();
                }
                bindReceiveImage(receiveImageHolder, position);
                break;
            case VIEW_TYPE_RECEIVE_VIDEO:
                ReceiveVideoHolder receiveVideoHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(AppResources.layout.item_chat_receive_video, parent, false);
                    receiveVideoHolder = new ReceiveVideoHolder(convertView);
                    convertView.setTag(receiveVideoHolder);
                } else {
                    receiveVideoHolder = (ReceiveVideoHolder) convertView.getTag();
                }
                bindReceiveVideo(receiveVideoHolder, position);
                break;
            // Location, file, command and unknown types have no layout here, so the row view is
            // an empty view.
            default:
                // An existing convertView is returned untouched. A row of kind -1 matches
                // AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle it.
                if (convertView == null) {
                    convertView = new View(context);
                }
                break;
        }
        return convertView;
    }

    /**
     * Sent image rows show the avatar from the img attribute, the picture and the send status. A
     * tap on the image or on the failure icon goes to itemListener with that view and the
     * position; a long press on the image goes to selectListener.
     */
    private void bindSendImage(SendImageHolder holder, final int position) {
        bindTime(position, holder.timeView);
        //更新发送人信息
        EMMessage message = items.get(position);
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        String localUrl = body.getLocalUrl();
        // The sent image is drawn from getLocalUrl, the file on this device, not from a remote
        // URL.
        loadImage(context, localUrl, holder.imageView);
        bindSendStatus(message, position, holder.progressBar, holder.sendStateView);
        // Listeners are set again on every bind so that a recycled view reports the current
        // position. Returning false leaves the long press unconsumed, so Android also delivers a
        // click when the finger lifts.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.imageView, position);
                }
                return false;
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.imageView, position);
                }
            }
        });
        // Replaces the identical listener that bindSendStatus just set; a view holds only one
        // OnClickListener at a time.
        holder.sendStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.sendStateView, position);
                }
            }
        });
    }

    /**
     * Binds the same data as bindSendImage, but the picture is the video's local thumbnail and
     * taps are taken on the whole video container.
     */
    private void bindSendVideo(SendVideoHolder holder, final int position) {
        bindTime(position, holder.timeView);
        //更新发送人信息
        EMMessage message = items.get(position);
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        // The cast holds because only VIDEO messages map to the sent video kind.
        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        String thumbPath = body.getLocalThumb();
        loadImage(context, thumbPath, holder.thumbView);
        bindSendStatus(message, position, holder.progressBar, holder.sendStateView);
        holder.videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.videoContainer, position);
                }
            }
        });
        holder.videoContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.videoContainer, position);
                }
                return false;
            }
        });
        holder.sendStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.sendStateView, position);
                }
            }
        });
    }

    /**
     * Shows the voice length followed by an apostrophe, so a getLength() of 5 displays as 5'. Taps
     * and long presses on the voice icon, and taps on the failure icon, go to the listeners as in
     * the other sent rows.
     */
    @SuppressLint("SetTextI18n")
    private void bindSendVoice(SendVoiceHolder holder, final int position) {
        bindTime(position, holder.timeView);
        //更新发送人信息
        EMMessage message = items.get(position);
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        //语音
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        holder.lengthView.setText(body.getLength() + "'");
        bindSendStatus(message, position, holder.progressBar, holder.sendStateView);
        holder.voiceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.voiceView, position);
                }
                return false;
            }
        });
        holder.voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.voiceView, position);
                }
            }
        });
        holder.sendStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.sendStateView, position);
                }
            }
        });
    }

    /**
     * Sent reply rows show the quoted name as stored, the quoted content passed through EmojiUtil,
     * and then the new text through bindTextWithProducts.
     */
    private void bindSendReply(SendReplyHolder holder, final int position) {
        bindTime(position, holder.timeView);

        //更新发送人信息
        EMMessage message = items.get(position);
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        //状态栏
        bindSendStatus(message, position, holder.progressBar, holder.sendStateView);

        //回复内容(名字+内容)
        String replyName = message.getStringAttribute("reply_name", "");
        String replyContent = message.getStringAttribute("reply_content", "");
        holder.replyNameView.setText(replyName);
        holder.replyContentView.setText(EmojiUtil.parseEmoji(context, (CharSequence) replyContent));

        // The long press is taken on the quote block, but messageView is the view reported to
        // selectListener.
        holder.replyContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.messageView, position);
                }
                return false;
            }
        });
        holder.sendStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.sendStateView, position);
                }
            }
        });
        bindTextWithProducts(holder.messageView, message);
    }

    /**
     * Received reply rows replace the quoted name with the str_yours label when it equals
     * currentUsername. They also show the sender's name and avatar next to the quote and the new
     * text.
     */
    private void bindReceiveReply(ReceiveReplyHolder holder, final int position) {
        bindTime(position, holder.timeView);

        EMMessage message = items.get(position);
        String replyContent = message.getStringAttribute("reply_content", "");
        String replyUsername = message.getStringAttribute("reply_name", "");
        // TextUtils.isEmpty guards the equals call, so an unset currentUsername never matches and
        // the raw name is shown.
        if (!TextUtils.isEmpty(currentUsername) && currentUsername.equals(replyUsername)) {
            holder.replyNameView.setText(AppResources.StringIds.str_yours);
        } else {
            holder.replyNameView.setText(replyUsername);
        }
        holder.replyContentView.setText(replyContent);
        //更新发送人信息
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        String sendUsername = message.getStringAttribute("name", ""); //发送人昵称
        holder.usernameView.setText(sendUsername);

        holder.replyContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.replyContainer, position);
                }
                return false;
            }
        });
        bindTextWithProducts(holder.messageView, message);
    }

    /**
     * Received images load from the body's remote URL and show the sender's name, which sent rows
     * leave out.
     */
    private void bindReceiveImage(ReceiveImageHolder holder, final int position) {
        bindTime(position, holder.timeView);
        //更新发送人信息
        EMMessage message = items.get(position);
        // The cast holds because only IMAGE messages map to this row kind.
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        String remoteUrl = body.getRemoteUrl();
        loadImage(context, remoteUrl, holder.imageView);
        String sendUsername = message.getStringAttribute("name", ""); //发送人昵称
        holder.usernameView.setText(sendUsername);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.imageView, position);
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.imageView, position);
                }
                return false;
            }
        });
    }

    /**
     * Received video rows take the thumbnail from the body's thumbnail URL, not from the local
     * thumbnail that bindSendVideo uses.
     */
    private void bindReceiveVideo(ReceiveVideoHolder holder, final int position) {
        bindTime(position, holder.timeView);
        EMMessage message = items.get(position);
        //发送人昵称
        String sendUsername = message.getStringAttribute("name", "");
        holder.usernameView.setText(sendUsername);

        String sendUserImg = message.getStringAttribute("img", "");
        loadCircleImage(context, sendUserImg, holder.avatarView);

        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        String thumbPath = body.getThumbnailUrl();
        loadImage(context, thumbPath, holder.videoThumbView);

        holder.videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.videoContainer, position);
                }
            }
        });

        holder.videoContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.videoContainer, position);
                }
                return false;
            }
        });
    }

    /**
     * Received voice rows show the length, the sender and an unread marker. Taps and long presses
     * are taken on the voice icon.
     */
    @SuppressLint("SetTextI18n")
    private void bindReceiveVoice(ReceiveVoiceHolder holder, final int position) {
        bindTime(position, holder.timeView);
        EMMessage message = items.get(position);
        //语音
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        // The empty-string prefix turns the int into text, so 12 displays as 12'.
        holder.lengthView.setText("" + body.getLength() + "'");

        // The marker is visible until the message reports isListened. It is set both ways so that
        // a recycled row never keeps the previous message's state.
        holder.readStateView.setVisibility(message.isListened() ? View.GONE : View.VISIBLE);
        //联系人头像
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        //昵称
        String sendUsername = message.getStringAttribute("name", ""); //发送人昵称
        holder.usernameView.setText(sendUsername);

        holder.voiceIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.voiceIconView, position);
                }
            }
        });

        holder.voiceIconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.voiceIconView, position);
                }
                return false;
            }
        });
    }

    /**
     * Received plain text rows have two modes, chosen by the groupMsg attribute. When it is
     * msgNotify, the row shows only the time and the body text in promptView. Otherwise the row is
     * a normal bubble with avatar, name and product-aware text. Both branches set every
     * visibility, because a recycled row may come from the other mode.
     */
    private void bindPrompt(PromptHolder holder, final int position) {
        bindTime(position, holder.timeView);

        EMMessage emMessage = items.get(position);
        //更新发送人信息
        String sendUserImg = emMessage.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        String sendUsername = emMessage.getStringAttribute("name", ""); //发送人昵称
        holder.usernameView.setText(sendUsername);

        //通知
        String msgType = emMessage.getStringAttribute("groupMsg", "");
        // The body is cast to a text body; this row kind is only chosen for TXT messages.
        String msgContent = ((EMTextMessageBody) emMessage.getBody()).getMessage();
        // msgType defaults to empty, so a message without groupMsg renders as a normal bubble.
        if (msgType.equals("msgNotify")) {
            holder.promptView.setVisibility(View.VISIBLE);
            holder.promptView.setText(msgContent);

            holder.avatarView.setVisibility(View.GONE);
            holder.messageView.setVisibility(View.GONE);
            holder.usernameView.setVisibility(View.GONE);
        } else {
            holder.promptView.setVisibility(View.GONE);

            holder.avatarView.setVisibility(View.VISIBLE);
            holder.messageView.setVisibility(View.VISIBLE);
            holder.usernameView.setVisibility(View.VISIBLE);
            bindTextWithProducts(holder.messageView, emMessage);
        }

        // These long-press listeners stay attached in notice mode too, where their views are
        // hidden and receive no touches.
        holder.messageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.messageView, position);
                }
                return false;
            }
        });

        holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.avatarView, position);
                }
                return false;
            }
        });
    }

    /**
     * Received trader cards parse share_expert as a JSON object and fill the card from its keys;
     * optString yields an empty string for any missing key. If parsing throws, the exception is
     * only printed and the card views keep whatever they showed before.
     */
    private void bindReceiveTrader(ReceiveTraderHolder holder, final int position) {
        bindTime(position, holder.timeView);

        EMMessage emMessage = items.get(position);
        //更新发送人信息
        String sendUserImg = emMessage.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        String sendUsername = emMessage.getStringAttribute("name", ""); //发送人昵称
        holder.usernameView.setText(sendUsername);

        // getItemViewType picks a trader kind only when this attribute is non-empty, so the empty
        // default is not reached through getView.
        String expert = emMessage.getStringAttribute("share_expert", "");
      //专家信息json格式化
        try {
            JSONObject object = new JSONObject(expert);
            final String traderId = object.optString("traderId");
            String traderImg = object.optString("traderImg");
            String traderName = object.optString("traderName");
            final String traderMotto = object.optString("traderMotto");
            String totalIncome = object.optString("totalIncome");
            String incomeRate = object.optString("incomeRate");
            String balanceNetRate = object.optString("balanceNetRate");
            String followersCount = object.optString("followersCount");

            // Circle-cropped trader picture, cached fully on disk, with the default user image
            // shown while loading and on failure.
            RequestOptions options = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(AppResources.drawable.def_userimg)
                    .error(AppResources.drawable.def_userimg);
            Glide.with(context).load(traderImg).apply(options).into(holder.traderImageView);

            holder.traderNameView.setText(traderName);
            holder.traderDescView.setText(traderMotto);

            holder.totalIncomeView.setText(totalIncome);
            holder.incomeRateView.setText(incomeRate);

            holder.balanceNetRateView.setText(balanceNetRate);
            holder.followersCountView.setText(followersCount);

            // A tap on the card passes the parsed traderId and traderMotto to
            // itemListener.onTagChanged. Both are held as finals so the listener can capture them.
            holder.traderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onTagChanged(traderId, traderMotto);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent trader cards mirror bindReceiveTrader but show no sender name. Their holder has no
     * status views, so bindSendStatus is not called here.
     */
    private void bindSendTrader(SendTraderHolder holder, final int position) {
        bindTime(position, holder.timeView);

        EMMessage message = items.get(position);
        //更新发送人信息
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        // Parsed the same way as in bindReceiveTrader; a JSONException leaves the card views
        // untouched.
        String expert = message.getStringAttribute("share_expert", "");
        try {
            JSONObject object = new JSONObject(expert);
            final String traderId = object.optString("traderId");
            String traderImg = object.optString("traderImg");
            String traderName = object.optString("traderName");
            final String traderMotto = object.optString("traderMotto");

            String totalIncome = object.optString("totalIncome");
            String incomeRate = object.optString("incomeRate");
            String balanceNetRate = object.optString("balanceNetRate");
            String followersCount = object.optString("followersCount");

            RequestOptions options = RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(AppResources.drawable.def_userimg)
                    .error(AppResources.drawable.def_userimg);
            Glide.with(context).load(traderImg).apply(options).into(holder.traderImageView);

            holder.traderNameView.setText(traderName);
            holder.traderDescView.setText(traderMotto);

            holder.totalIncomeView.setText(totalIncome);
            holder.incomeRateView.setText(incomeRate);

            holder.balanceNetRateView.setText(balanceNetRate);
            holder.followersCountView.setText(followersCount);

            holder.traderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemListener != null) {
                        itemListener.onTagChanged(traderId, traderMotto);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Received news cards read the title, content and image from the message_share_title,
     * message_share_content and message_share_image attributes. The image falls back to the app
     * logo while loading and on error.
     */
    private void bindReceiveNews(ReceiveNewsHolder holder, final int position) {
        bindTime(position, holder.timeView);  //时间

        EMMessage emMessage = items.get(position);
        //更新发送人信息
        String sendUserImg = emMessage.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView); //个人头像

        String sendUsername = emMessage.getStringAttribute("name", ""); //发送人昵称
        holder.usernameView.setText(sendUsername);  //个人昵称

        String newsTitle = emMessage.getStringAttribute("message_share_title", "");
        String newsDesc = emMessage.getStringAttribute("message_share_content", "");
        String newsImg = emMessage.getStringAttribute("message_share_image", "");
        // The title view is hidden for an empty title and made visible again otherwise, so a
        // recycled row is always reset.
        if (TextUtils.isEmpty(newsTitle)) {
            holder.newsTitleView.setVisibility(View.GONE);
        } else {
            holder.newsTitleView.setVisibility(View.VISIBLE);
            holder.newsTitleView.setText(newsTitle);  //新闻标题
        }
        holder.newsDescView.setText(newsDesc);  //新闻内容

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(AppResources.drawable.app_logo)
                .error(AppResources.drawable.app_logo);
        Glide.with(context).load(newsImg).apply(options).into(holder.newsImageView);  //新闻图片

        // A tap on the card reports newsInfoContainer and the position; the listener decides what
        // to open from the message at that position.
        holder.newsInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.newsInfoContainer, position);
                }
            }
        });
    }

    /**
     * Sent news cards use the same attributes and image options as bindReceiveNews, and add the
     * send status and a tap on the failure icon.
     */
    private void bindSendNews(SendNewsHolder holder, final int position) {
        bindTime(position, holder.timeView);

        EMMessage message = items.get(position); //消息体
        //更新发送人信息
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        EMMessage emMessage = items.get(position); //消息体
        String newsTitle = emMessage.getStringAttribute("message_share_title", "");
        String newsDesc = emMessage.getStringAttribute("message_share_content", "");
        String newsImg = emMessage.getStringAttribute("message_share_image", "");

        if (TextUtils.isEmpty(newsTitle)) {   //如果标题为空  不显示
            holder.newsTitleView.setVisibility(View.GONE);
        } else {
            holder.newsTitleView.setText(newsTitle);
            holder.newsTitleView.setVisibility(View.VISIBLE);
        }
        holder.newsDescView.setText(newsDesc);

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(AppResources.drawable.app_logo)
                .error(AppResources.drawable.app_logo);
        Glide.with(context).load(newsImg).apply(options).into(holder.newsImageView);  //新闻的图片

        //消息状态
        bindSendStatus(message, position, holder.progressBar, holder.sendStateView);

        holder.newsInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.newsInfoContainer, position);
                }
            }
        });
        holder.sendStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder.sendStateView, position);
                }
            }
        });
    }

    /**
     * Sent plain text rows show the time, avatar and send status, then the text with product links
     * and emoji from bindTextWithProducts.
     */
    private void bindSendText(SendTextHolder holder, final int position) {
        bindTime(position, holder.timeView);
        EMMessage message = items.get(position);
        //更新发送人信息
        String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
        loadCircleImage(context, sendUserImg, holder.avatarView);

        bindSendStatus(message, position, holder.progressBar, holder.sendStateView);
        holder.messageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(holder.messageView, position);
                }
                return false;
            }
        });
        bindTextWithProducts(holder.messageView, message);   //已经涵盖了emoji处理
    }

    /**
     * Exit-group notices show only the time and the text body, with no avatar and no status.
     */
    private void bindExitGroup(ExitGroupHolder holder, final int position) {
        bindTime(position, holder.timeView);

        EMMessage message = items.get(position);
        // The cast holds because only sent TXT messages with the exit-group flag reach this row
        // kind.
        String cmdMessage = ((EMTextMessageBody) message.getBody()).getMessage();
        holder.exitMessageView.setText(cmdMessage);
    }

    /**
     * Overwrites the message's name and img attributes with those of the contact whose huanxinId
     * equals the sender, which is the reverse of refreshSenderInfo. Only differing values are
     * written, and with several matching contacts the last in list order wins. Example: for
     * contact u1 with avatar a.png and a message from u1 whose img is empty, img becomes a.png and
     * the row shows that avatar.
     */
    private void applyContactInfo(EMMessage message) {
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        for (ChatContact chatContact : contacts) {
            String huanxinId = chatContact.getHuanxinId();  //环信ID(账号)
            String avatar = chatContact.getAvatar(); //头像
            String username = chatContact.getUsername();  //环信昵称

            String from = message.getFrom();  //发送消息的ID
            // Logs one line per contact for every row drawn.
            Log.e("chat", "huanxinId = " + huanxinId + "; from = " + from);

            // Skips contacts without an id instead of calling equals on null.
            if (huanxinId != null && huanxinId.equals(from)) {
                String sendUserImg = message.getStringAttribute("img", "");  //发送人头像
                String sendUsername = message.getStringAttribute("name", ""); //发送人昵称
                Log.e("chat", "sendUserImg = " + sendUserImg + "; sendUsername = " + sendUsername);
                if (!sendUsername.equals(username)) {
                    message.setAttribute("name", username);
                }
                if (!sendUserImg.equals(avatar)) {
                    message.setAttribute("img", avatar);
                }
            }
        }
    }

    /**
     * Views of the received text row, looked up once per inflated layout. Each id must exist in
     * item_chat_receive_txt; otherwise findViewById returns null and the bind method throws on
     * that field.
     */
    private static class PromptHolder {
        private TextView timeView;
        private TextView promptView;
        private ImageView avatarView;
        private TextView usernameView;
        private TextView messageView;

        PromptHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.promptView = root.findViewById(AppResources.id.tv_chat_prompt);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.usernameView = root.findViewById(AppResources.id.tv_chat_username);
            this.messageView = root.findViewById(AppResources.id.tv_receive_msg);
        }
    }

    /**
     * Sent text row views; bindSendStatus toggles sendStateView and progressBar.
     */
    private static class SendTextHolder {
        private TextView timeView;
        private ImageView avatarView;
        private ImageView sendStateView;
        private ProgressBar progressBar;
        private TextView messageView;

        SendTextHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.sendStateView = root.findViewById(AppResources.id.iv_send_state);
            this.progressBar = root.findViewById(AppResources.id.pb_loading);
            this.messageView = root.findViewById(AppResources.id.tv_send_msg);
        }
    }

    /**
     * imageView takes both the tap and the long press for a sent image.
     */
    private static class SendImageHolder {
        private TextView timeView;
        private ImageView avatarView;
        private ImageView sendStateView;
        private ProgressBar progressBar;
        private ImageView imageView;

        SendImageHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.sendStateView = root.findViewById(AppResources.id.iv_send_state);
            this.progressBar = root.findViewById(AppResources.id.pb_loading);
            this.imageView = root.findViewById(AppResources.id.iv_send_image);
        }
    }

    /**
     * videoContainer takes taps for the whole sent video, and thumbView shows its local thumbnail.
     */
    private static class SendVideoHolder {
        private TextView timeView;
        private ImageView avatarView;
        private ImageView sendStateView;
        private ProgressBar progressBar;
        private RelativeLayout videoContainer;
        private ImageView thumbView;

        SendVideoHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.sendStateView = root.findViewById(AppResources.id.iv_send_state);
            this.progressBar = root.findViewById(AppResources.id.pb_loading);
            this.videoContainer = root.findViewById(AppResources.id.rl_send_video_msg);
            this.thumbView = root.findViewById(AppResources.id.iv_send_video_pic);
        }
    }

    /**
     * Received image views; usernameView shows the sender's name attribute.
     */
    private static class ReceiveImageHolder {
        private TextView timeView;
        private ImageView avatarView;
        private TextView usernameView;
        private ImageView imageView;

        ReceiveImageHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.usernameView = root.findViewById(AppResources.id.tv_chat_username);
            this.imageView = root.findViewById(AppResources.id.iv_receive_image);
        }
    }

    /**
     * videoContainer is the tap target, and videoThumbView shows the thumbnail loaded from its
     * URL.
     */
    private static class ReceiveVideoHolder {
        private TextView timeView;
        private ImageView avatarView;
        private TextView usernameView;
        private RelativeLayout videoContainer;
        private ImageView videoThumbView;

        ReceiveVideoHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.usernameView = root.findViewById(AppResources.id.tv_chat_username);
            this.videoContainer = root.findViewById(AppResources.id.rl_receive_video);
            this.videoThumbView = root.findViewById(AppResources.id.iv_receive_video);
        }
    }

    private static class SendVoiceHolder {
        private TextView timeView;
        private ImageView avatarView;
        private ImageView sendStateView;
        private ProgressBar progressBar;
        private TextView lengthView;
        private ImageView voiceView;

        /**
         * lengthView shows the duration text, and voiceView is the target for taps and long
         * presses.
         */
        SendVoiceHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.sendStateView = root.findViewById(AppResources.id.iv_send_state);
            this.progressBar = root.findViewById(AppResources.id.pb_loading);
            this.lengthView = root.findViewById(AppResources.id.tv_voice_length);
            this.voiceView = root.findViewById(AppResources.id.iv_send_voice);
        }
    }

    /**
     * Holds only a time and a message line, which is all bindExitGroup fills.
     */
    private static class ExitGroupHolder {   //退出提示
        private TextView timeView;
        private TextView exitMessageView;

        ExitGroupHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.exitMessageView = root.findViewById(AppResources.id.tv_chat_exit_msg);
        }
    }

    /**
     * readStateView is the unread marker that bindReceiveVoice shows until the message is listened
     * to.
     */
    private static class ReceiveVoiceHolder {
        private TextView timeView;
        private ImageView avatarView;
        private TextView usernameView;
        private ImageView voiceIconView;
        private ImageView readStateView;
        private TextView lengthView;

        ReceiveVoiceHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.usernameView = root.findViewById(AppResources.id.tv_chat_username);
            this.voiceIconView = root.findViewById(AppResources.id.iv_receive_voice);
            this.readStateView = root.findViewById(AppResources.id.iv_read_state);
            this.lengthView = root.findViewById(AppResources.id.tv_voice_length);
        }
    }

    /**
     * The card views plus the status views that bindSendStatus toggles.
     */
    private static class SendNewsHolder {
        private TextView timeView;
        private ImageView avatarView;
        private ImageView sendStateView;
        private ProgressBar progressBar;
        private LinearLayout newsInfoContainer;
        private TextView newsTitleView;
        private TextView newsDescView;
        private ImageView newsImageView;

        SendNewsHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.sendStateView = root.findViewById(AppResources.id.iv_send_state);
            this.progressBar = root.findViewById(AppResources.id.pb_loading);
            this.newsInfoContainer = root.findViewById(AppResources.id.ll_send_news_info);
            this.newsTitleView = root.findViewById(AppResources.id.tv_news_title);
            this.newsDescView = root.findViewById(AppResources.id.tv_news_desc);
            this.newsImageView = root.findViewById(AppResources.id.iv_news_img);
        }
    }

    //对方分享新闻
    private static class ReceiveNewsHolder {
        /**
         * Unlike SendNewsHolder, this holder has a username view and no status views.
         */
        private TextView timeView;  //时间
        private ImageView avatarView;  //个人头像
        private TextView usernameView;  //个人昵称
        private LinearLayout newsInfoContainer;
        private TextView newsTitleView;
        private TextView newsDescView;
        private ImageView newsImageView;

        ReceiveNewsHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.usernameView = root.findViewById(AppResources.id.tv_chat_username);
            this.newsInfoContainer = root.findViewById(AppResources.id.ll_receive_news_info);
            this.newsTitleView = root.findViewById(AppResources.id.tv_news_title);
            this.newsDescView = root.findViewById(AppResources.id.tv_news_desc);
            this.newsImageView = root.findViewById(AppResources.id.iv_news_img);
        }
    }

    /**
     * Shares its ids with ReceiveTraderHolder except for the username view, which only the
     * received card has.
     */
    private static class SendTraderHolder {
        private TextView timeView;
        private ImageView avatarView;
        private RelativeLayout traderContainer;
        private ImageView traderImageView;
        private TextView traderNameView;
        private TextView traderDescView;
        private TextView totalIncomeView;
        private TextView incomeRateView;
        private TextView balanceNetRateView;
        private TextView followersCountView;

        SendTraderHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.traderContainer = root.findViewById(AppResources.id.rl_trader_info_detail);
            this.traderImageView = root.findViewById(AppResources.id.iv_trader_img);
            this.traderNameView = root.findViewById(AppResources.id.tv_trader_name);
            this.traderDescView = root.findViewById(AppResources.id.tv_trader_desc);
            this.totalIncomeView = root.findViewById(AppResources.id.tv_chat_total_income_num);
            this.incomeRateView = root.findViewById(AppResources.id.tv_chat_income_rate);
            this.balanceNetRateView = root.findViewById(AppResources.id.tv_chat_balance_net_rate);
            this.followersCountView = root.findViewById(AppResources.id.tv_chat_followers_count);
        }
    }

    /**
     * replyContainer holds the quoted name and content, and messageView holds the new text.
     */
    private static class SendReplyHolder {
        private TextView timeView;
        private ImageView avatarView;
        private ImageView sendStateView;
        private ProgressBar progressBar;
        private LinearLayout replyContainer;
        private TextView replyNameView;
        private TextView replyContentView;
        private TextView messageView;

        SendReplyHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.sendStateView = root.findViewById(AppResources.id.iv_send_state);
            this.progressBar = root.findViewById(AppResources.id.pb_loading);
            this.replyContainer = root.findViewById(AppResources.id.ll_send_reply_msg);
            this.replyNameView = root.findViewById(AppResources.id.tv_reply_send_name);
            this.replyContentView = root.findViewById(AppResources.id.tv_reply_send_content);
            this.messageView = root.findViewById(AppResources.id.tv_send_msg);
        }
    }

    /**
     * Uses ll_send_reply_receive_msg for the quote block and tv_receive_msg for the new text.
     */
    private static class ReceiveReplyHolder {
        private TextView timeView;
        private ImageView avatarView;
        private TextView usernameView;
        private LinearLayout replyContainer;
        private TextView replyNameView;
        private TextView replyContentView;
        private TextView messageView;

        ReceiveReplyHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.usernameView = root.findViewById(AppResources.id.tv_chat_username);
            this.replyContainer = root.findViewById(AppResources.id.ll_send_reply_receive_msg);
            this.replyNameView = root.findViewById(AppResources.id.tv_reply_receive_name);
            this.replyContentView = root.findViewById(AppResources.id.tv_reply_receive_content);
            this.messageView = root.findViewById(AppResources.id.tv_receive_msg);
        }
    }

    /**
     * Same ids as SendTraderHolder plus tv_chat_username for the sender's name.
     */
    private static class ReceiveTraderHolder {
        private TextView timeView;
        private ImageView avatarView;
        private TextView usernameView;
        private RelativeLayout traderContainer;
        private ImageView traderImageView;
        private TextView traderNameView;
        private TextView traderDescView;
        private TextView totalIncomeView;
        private TextView incomeRateView;
        private TextView balanceNetRateView;
        private TextView followersCountView;

        ReceiveTraderHolder(View root) {
            this.timeView = root.findViewById(AppResources.id.tv_chat_time);
            this.avatarView = root.findViewById(AppResources.id.iv_user_avatar);
            this.usernameView = root.findViewById(AppResources.id.tv_chat_username);
            this.traderContainer = root.findViewById(AppResources.id.rl_trader_info_detail);
            this.traderImageView = root.findViewById(AppResources.id.iv_trader_img);
            this.traderNameView = root.findViewById(AppResources.id.tv_trader_name);
            this.traderDescView = root.findViewById(AppResources.id.tv_trader_desc);
            this.totalIncomeView = root.findViewById(AppResources.id.tv_chat_total_income_num);
            this.incomeRateView = root.findViewById(AppResources.id.tv_chat_income_rate);
            this.balanceNetRateView = root.findViewById(AppResources.id.tv_chat_balance_net_rate);
            this.followersCountView = root.findViewById(AppResources.id.tv_chat_followers_count);
        }
    }

    /**
     * 解析文本中包含的产品列表并展示成链接
     */
    private void bindTextWithProducts(TextView textView, EMMessage message) {
        // Only TXT row kinds call this, so the body cast holds.
        String sendMessage = ((EMTextMessageBody) message.getBody()).getMessage();
        // Parallel lists: product_key.get(i) is the key for the name at product_info.get(i).
        ArrayList<String> product_info = new ArrayList<>();
        ArrayList<String> product_key = new ArrayList<>();
        try {
            // Both arrays are read before the loop, so if either read throws HyphenateException
            // both lists stay empty and the text is shown without links.
            JSONArray products_info = message.getJSONArrayAttribute("product_info");
            JSONArray products_key = message.getJSONArrayAttribute("product_key");

            for (int i = 0; i < products_info.length(); i++) {
                try {
                    product_info.add(products_info.get(i).toString());
                    product_key.add(products_key.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // Spans are built only when at least one product name was read.
        if (product_info.size() > 0) {
            SpannableString ss = new SpannableString(sendMessage);
            for (int i = product_info.size() - 1; i >= 0; i--) {
                // Cleared for each product because findAllIndexes only appends to the list.
                matchPositions.clear();
                findAllIndexes(sendMessage, product_info.get(i));
                for (int j = 0; j < matchPositions.size(); j++) {
                    int startIndex = matchPositions.get(j);
                    // Example: with text buy Gold(XAU) and Gold(XAU) and product Gold(XAU), the
                    // matches start at 4 and 18. For the first match endIndex is 13, and since (
                    // sits at offset 4 of the name, the split falls at 8. Gold gets the first
                    // colour and (XAU) the second.
                    int endIndex = matchPositions.get(j) + product_info.get(i).length();

                    final int finalStartIndex = startIndex;
                    final int finalEndIndex = endIndex;
                    int splitIndex = product_info.get(i).indexOf("(");
                    final int finalSplitIndex = finalStartIndex + product_info.get(i).indexOf("(");
                    // Offsets come from indexOf hits and are never -1, so only splitIndex decides.
                    // A product name without ( gets no colour, underline or click span at all.
                    if (splitIndex != -1 && finalStartIndex != -1 && finalEndIndex != -1) {
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#113EAA")), finalStartIndex, finalSplitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF004F")), finalSplitIndex, finalEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Each half gets an underline span whose draw state also sets that half's
                        // colour, so the underline matches its text.
                        ss.setSpan(new UnderlineSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor("#113EAA"));
                                ds.setUnderlineText(true);//有下划线
                            }
                        }, finalStartIndex, finalSplitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new UnderlineSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor("#FF004F"));
                                ds.setUnderlineText(true);//有下划线
                            }
                        }, finalSplitIndex, finalEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // index is copied to a final so that each click span looks up the key of
                        // its own product; a tap passes that key to itemListener.onTagSelected.
                        final int index = i;
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                String productKey = product_key.get(index);
                                if (itemListener != null) {
                                    itemListener.onTagSelected(productKey);
                                }
                            }

                            // Overridden without calling super, so ClickableSpan's default link
                            // colour does not replace the two colours and only the underline is
                            // kept.
                            @Override
                            public void updateDrawState(TextPaint paint) {
                                paint.setUnderlineText(true);
                            }
                        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // Emoji parsing is applied after all product spans are set on ss. TextView passes taps
            // to a ClickableSpan only through a movement method, so ClickableMovementMethod is set
            // before the text.
            Spannable parsePhoneSpan = EmojiUtil.parseEmoji(context, ss);
            textView.setMovementMethod(ClickableMovementMethod.getInstance());
            textView.setText(parsePhoneSpan, TextView.BufferType.SPANNABLE);
        } else {   //不包含产品就不用产品下划线处理了
            // Without products, the text only goes through emoji parsing and no click handling is
            // added.
            Spannable parseEmojiSpan = EmojiUtil.parseEmoji(context, (CharSequence) sendMessage);
            textView.setText(parseEmojiSpan);
        }
    }

    /**
     * Appends the start offset of every non-overlapping occurrence of keyword in sourceText to
     * matchPositions, resuming the search just past each match. Example: keyword aa in aaaa yields
     * 0 and 2, not 1. It does not clear the list itself; bindTextWithProducts clears it before
     * each call.
     */
    private void findAllIndexes(String sourceText, String keyword) {
        int index = 0;
        while (true) {
            index = sourceText.indexOf(keyword, index);
            if (index == -1) {
                break;
            } else {
                matchPositions.add(index);
                index += keyword.length();
            }
        }
    }

    /**
     * Shows the timestamp header on the first row, after any change of sender, and when
     * DateUtil.isCloseInTime reports the two times as not close. It hides the header for a
     * same-sender message that is close in time or earlier than its predecessor. Every path sets
     * visibility, so a recycled header never keeps a stale state.
     */
    private void bindTime(int position, TextView timeView) {
        EMMessage message = items.get(position);
        // position >= 1 keeps position - 1 in range for the lookup of the previous row.
        if (position >= 1) {
            EMMessage prevMessage = getItem(position - 1);
            String prevSendUserName = prevMessage.getFrom();
            String sendUserName = message.getFrom();

            if (prevSendUserName.equals(sendUserName)) {
                long prevTime = prevMessage.getMsgTime();
                long time = message.getMsgTime();
                if (time < prevTime) {
                    timeView.setVisibility(View.GONE);
                } else {
                    if (DateUtil.isCloseInTime(time, prevTime)) {
                        timeView.setVisibility(View.GONE);
                    } else {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(DateUtil.formatTime(context, new Date(message.getMsgTime())));
                    }
                }
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(DateUtil.formatTime(context, new Date(message.getMsgTime())));
            }
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(DateUtil.formatTime(context, new Date(message.getMsgTime())));
        }
    }

    /**
     * Maps the send status to two indicators: INPROGRESS shows the progress bar, FAIL shows the
     * state icon, and any other status, such as SUCCESS, hides both. A tap on the state icon is
     * reported to itemListener with that view and the position.
     */
    private void bindSendStatus(EMMessage message, final int position, ProgressBar progressBar, final ImageView sendStateView) {
        EMMessage.Status status = message.status();
        if (status == EMMessage.Status.INPROGRESS) {
            progressBar.setVisibility(View.VISIBLE);
            sendStateView.setVisibility(View.GONE);
        } else if (status == EMMessage.Status.FAIL) {
            progressBar.setVisibility(View.GONE);
            sendStateView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            sendStateView.setVisibility(View.GONE);
        }
        sendStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(sendStateView, position);
                }
            }
        });
    }
}
