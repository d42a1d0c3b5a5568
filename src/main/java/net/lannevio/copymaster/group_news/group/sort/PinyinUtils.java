/*
 * Files a name under one letter: its first code point is taken, a Han character is transliterated
 * to ASCII Latin, and anything outside A–Z and a–z becomes "#".
 */
package net.lannevio.copymaster.group_news.group.sort;

import android.icu.text.Transliterator;

/**
 * The index letter of a name: its first letter, a Chinese first character by its pinyin; "#" when
 * the name starts with no letter.
 */
public class PinyinUtils {
    private static Transliterator toLatin;

    public static String getInitials(String name) {
        if (name == null || name.isEmpty()) return "#";
        // offsetByCodePoints keeps a surrogate pair whole instead of cutting it in half.
        String first = name.substring(0, name.offsetByCodePoints(0, 1));
        if (Character.UnicodeScript.of(first.codePointAt(0)) == Character.UnicodeScript.HAN) {
            if (toLatin == null) toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            first = toLatin.transliterate(first);
        }
        char c = first.isEmpty() ? '#' : first.charAt(0);
        // Case is kept: "bob" gives "b", "Bob" gives "B", and "3D" gives "#".
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
    }
}
