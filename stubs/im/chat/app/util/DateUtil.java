// Stand-in for the chat UI library's date helper (im.chat.*, served by no registry): message times
// and whether two messages are close enough to share one time label (within 5 minutes).
package im.chat.app.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

public class DateUtil {
    public static boolean isCloseInTime(long time, long otherTime) {
        return Math.abs(time - otherTime) < 5 * 60 * 1000L;
    }

    public static String formatTime(Context context, Date date) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (!DateUtils.isToday(date.getTime())) flags |= DateUtils.FORMAT_SHOW_DATE;
        return DateUtils.formatDateTime(context, date.getTime(), flags);
    }
}
