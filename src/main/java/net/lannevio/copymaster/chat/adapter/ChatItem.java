/*
 * Pairs a message with the row type the list adapter uses to pick a layout; the type is fixed at
 * construction, while the message is a public field and can be swapped.
 */
package net.lannevio.copymaster.chat.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hyphenate.chat.EMMessage;

/**
 * One row of a chat list: the message and its row type (MessageConverter / ChatMessageMapper:
 * 0..6 received, 7..13 sent, by message type).
 */
public class ChatItem implements MultiItemEntity {
    private final int itemType;
    public EMMessage message;

    public ChatItem(int itemType, EMMessage message) {
        this.itemType = itemType;
        this.message = message;
    }

    public EMMessage getMessage() {
        return message;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
