/*
 * Carries one MF message in two parts: text fields kept in insertion order, and a separate queue
 * of objects read once through a cursor. getContent and setContent convert the fields to and from
 * the separator text, and raw keeps the text last received.
 */
package net.lannevio.copymaster.convert;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * One message of the MF connection: its type and version (the code "type|version", e.g. "7|4"),
 * named text values, and the objects (lists of orders, ticks, ...) that a command posts to its
 * handler, read in order with hasNext/next.
 * <p>
 * As text (the content that EncryptedPacketCodec carries) each value is a record "key FS value RS",
 * with the field separator FS = \u0011 and the record separator RS = \u0012, as in MessageObj.
 */
public class ProfileData {
    public static final char FIELD_SEPARATOR = (char) 17;
    public static final char RECORD_SEPARATOR = (char) 18;

    private final int type;
    private final int version;
    /**
     * LinkedHashMap keeps first-insertion order: putting an existing key again changes its value
     * but not its place in getContent.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<Object> data = new ArrayList<>();
    /**
     * Only moves forward and is never reset, so each object is read once.
     */
    private int cursor = 0;
    private String raw;

    public ProfileData(int type, int version) {
        this.type = type;
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    /** "type|version", e.g. "7|4". */
    public String getCode() {
        return type + "|" + version;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /** The value of key, or null when there is none. */
    public String getValue(String key) {
        return values.get(key);
    }

    /** The value of key, or "" when there is none. */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean hasValue(String key) {
        return values.containsKey(key);
    }

    /** Adds one object to the ones hasNext/next read. */
    public void setData(Object value) {
        data.add(value);
    }

    public boolean hasNext() {
        return cursor < data.size();
    }

    public Object next() {
        // Reading past the end throws IndexOutOfBoundsException from the list; check hasNext
        // first.
        return data.get(cursor++);
    }

    /** The values as text, records in the order they were put. */
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append(e.getKey()).append(FIELD_SEPARATOR)
                    .append(e.getValue() == null ? "" : e.getValue()).append(RECORD_SEPARATOR);
        }
        return sb.toString();
    }

    /**
     * Replaces the values with those of the text; a record without a field separator is a key with
     * the value "", empty records are skipped, and a repeated key keeps its last value.
     */
    public void setContent(String content) {
        // raw keeps this text even if put changes the values later; for null it stays null and
        // getRaw falls back to getContent, which is then "".
        raw = content;
        values.clear();
        if (content == null) return;
        // StringTokenizer drops empty tokens, which is why empty records vanish: "a FS 1 RS RS b"
        // yields a = "1" and b = "".
        StringTokenizer records = new StringTokenizer(content, String.valueOf(RECORD_SEPARATOR));
        while (records.hasMoreTokens()) {
            String record = records.nextToken();
            // Splits at the first FS only, so any later FS stays inside the value.
            int sep = record.indexOf(FIELD_SEPARATOR);
            if (sep < 0) values.put(record, "");
            else values.put(record.substring(0, sep), record.substring(sep + 1));
        }
    }

    /** The text the values came from (for logs); the values' own text when they were put one by one. */
    public String getRaw() {
        return raw != null ? raw : getContent();
    }

    /** The values as a JSON object (for logs). */
    public String getJson() {
        return new JSONObject(values).toString();
    }

    @Override
    public String toString() {
        return "ProfileData{" + getCode() + " " + values + ", " + data.size() + " objects}";
    }
}
