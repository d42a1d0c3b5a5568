/*
 * Builds the token list anew on each call, so a caller may change the returned list without
 * affecting others.
 */
package net.lannevio.copymaster.chat.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji set: tokens "[e01]" .. "[e72]" as they travel in message text (three pages of the
 * picker: 31, 31 and the rest).
 */
public class EmojiData {
    public static final int COUNT = 72;

    public static List<String> loadEmojis() {
        List<String> list = new ArrayList<>();
        // %02d pads to two digits, so i = 7 gives "[e07]", matching the two-digit pattern
        // EmojiSpanBuilder reads.
        for (int i = 1; i <= COUNT; i++) list.add(String.format("[e%02d]", i));
        return list;
    }

    public static List<String> getEmojis() {
        return loadEmojis();
    }
}
