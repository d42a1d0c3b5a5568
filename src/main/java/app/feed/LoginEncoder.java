/*
 * Formats both times with a fresh SimpleDateFormat in the JVM's default time zone, joins them
 * behind the site name, and Base64-encodes the UTF-8 bytes of the result.
 */
package app.feed;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the login token of the real-time price feed: the site name and the two times
 * (yyyyMMddHHmmss) joined by '|', in URL-safe Base64 without padding, so the token holds no '*'
 * and no line end.
 */
final class LoginEncoder {

    private LoginEncoder() {
    }

    static String encode(String site, Date from, Date to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String plain = site + "|" + format.format(from) + "|" + format.format(to);
        // The URL-safe alphabet puts '-' and '_' in place of '+' and '/', and dropping padding
        // removes '='.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }
}
