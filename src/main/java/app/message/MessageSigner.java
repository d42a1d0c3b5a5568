/*
 * Builds the checksum text by copying the message's values into a TreeMap and appending each pair
 * in key order.
 */
package app.message;

import java.util.Map;
import java.util.TreeMap;

/**
 * Canonical text of a message for checksums: its fields sorted by name as name=value pairs joined
 * by '&amp;', so both ends get the same text whatever the map order.
 */
public final class MessageSigner {

    private MessageSigner() {
    }

    public static String serialize(MessageObj message) {
        StringBuilder sb = new StringBuilder();
        // Keys sort in String order, so {b=2, a=1} gives a=1&b=2 and an empty message gives an
        // empty string; values are written as they are, without escaping.
        for (Map.Entry<String, String> e : new TreeMap<>(message.copyValues()).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
