/*
 * Turns emoji tokens into image spans for display and assembles outgoing text. drawable checks one
 * token and paints its dot; build(Context, CharSequence) scans a text with the same pattern and
 * calls drawable on each hit; the List overload only joins text and sets no spans.
 */
package net.lannevio.copymaster.chat.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import net.lannevio.copymaster.chat.PriceListEntity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoji tokens of EmojiData in a text as pictures (a plain coloured dot each, its colour
 * by the emoji's number); other text stays as it is.
 */
public class EmojiSpanBuilder {
    /**
     * Exactly two digits, so "[e7]" and "[e123]" never match; "[e00]" and "[e99]" match but
     * drawable rejects them by range.
     */
    private static final Pattern TOKEN = Pattern.compile("\\[e(\\d{2})]");

    /** The picture of an emoji token, or null for text that is no emoji token. */
    public static Drawable drawable(Context context, String token) {
        Matcher m = TOKEN.matcher(token);
        if (!m.matches()) return null;
        int n = Integer.parseInt(m.group(1));
        if (n < 1 || n > EmojiData.COUNT) return null;
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        // The hue steps 5 degrees per emoji (360 / 72), so n = 18 gives hue 90.
        dot.getPaint().setColor(Color.HSVToColor(new float[]{(n * 360f / EmojiData.COUNT), 0.8f, 0.9f}));
        // 20 dp in pixels, e.g. 40 px at density 2; the bounds are set here because ImageSpan
        // draws within them.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        dot.setIntrinsicWidth(size);
        dot.setIntrinsicHeight(size);
        dot.setBounds(0, 0, size, size);
        return dot;
    }

    public static Spannable build(Context context, CharSequence text) {
        SpannableString span = new SpannableString(text);
        Matcher m = TOKEN.matcher(text);
        // find walks the matches left to right without overlap; tokens that drawable rejects stay
        // plain text.
        while (m.find()) {
            Drawable d = drawable(context, m.group());
            if (d != null) span.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static Spannable buildSpan(Context context, String name) {
        return build(context, name);
    }

    /** The text to send: the message followed by the quoted price lines. */
    public static String build(List<PriceListEntity> prices, String content) {
        // Each price line gets its own line after the content: "hi" with one line
        // "XAUUSD(1950.1,1950.5)" gives "hi", a newline, then that line; an empty list returns the
        // content unchanged.
        StringBuilder text = new StringBuilder(content);
        for (PriceListEntity price : prices) text.append('\n').append(price.getText());
        return text.toString();
    }
}
