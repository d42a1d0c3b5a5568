// Stand-in for the chat UI library's emoji helper (im.chat.*, served by no registry): the emoji
// names of the picker (drawables ee_1 .. ee_8) and the "[ee_n]" tokens in text shown as those
// pictures.
package im.chat.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    private static final Pattern TOKEN = Pattern.compile("\\[(ee_\\d+)]");

    public static List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 8; i++) names.add("ee_" + i);
        return names;
    }

    public static Spannable parseEmoji(Context context, CharSequence text) {
        SpannableString span = new SpannableString(text);
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            int id = context.getResources().getIdentifier(m.group(1), "drawable", context.getPackageName());
            if (id == 0) continue;
            Drawable d = context.getResources().getDrawable(id, null);
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            d.setBounds(0, 0, size, size);
            span.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
