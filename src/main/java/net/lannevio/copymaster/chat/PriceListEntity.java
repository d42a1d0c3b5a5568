/*
 * Immutable holder for one quoted price line; EmojiSpanBuilder.build appends its text unchanged
 * after a newline.
 */
package net.lannevio.copymaster.chat;

/**
 * A price line quoted into a chat message (e.g. "XAUUSD(1950.1,1950.5)"); EmojiSpanBuilder puts the
 * lines after the text.
 */
public class PriceListEntity {
    private final String text;

    public PriceListEntity(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
