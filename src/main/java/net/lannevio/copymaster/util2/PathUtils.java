/*
 * getPath tries the cheap answers first. It takes a file path straight from the Uri, then the
 * media store's DATA column through queryColumn, and only then copies the content into the cache
 * through copyToCache, which reuses queryColumn for the display name. readCities is separate and
 * parses the asset list with Gson. Every failure ends as null or an empty list rather than an
 * exception.
 */
package net.lannevio.copymaster.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.lannevio.copymaster.bean.CityInfo;

/**
 * File paths of picked content, and the bank form's province/city list.
 */
public final class PathUtils {
    /** The provinces with their cities, in assets: a JSON array of {"province": ..., "cities": [...]}. */
    public static final String CITIES_ASSET = "cities.json";

    private PathUtils() {}

    /**
     * A file path for a picked Uri: the path of a file Uri; for a content Uri the media store's
     * file path where it gives one, else a copy of the content in the cache directory. Null when
     * the Uri is null or can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri with no scheme, such as one parsed from a bare path, is also taken as a plain
        // path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Schemes other than file and content, such as http, get null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) return null;
        String data = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The DATA path is used only if the file can be read. Otherwise the content is copied,
        // which needs only read access to the Uri.
        if (data != null && new File(data).canRead()) return data;
        return copyToCache(context, uri);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // A null cursor or one with no rows gives null. try-with-resources skips close for a
            // null resource.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // a provider without the column
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) name = "picked_" + System.currentTimeMillis();
        // getName keeps only the last path segment of the display name, so the copy always lands
        // directly in the cache directory. A copy with the same name replaces the earlier one.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The provinces and their cities from {@link #CITIES_ASSET}; empty when the file is missing or unreadable. */
    public static List<CityInfo> readCities(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CITIES_ASSET), StandardCharsets.UTF_8)) {
            List<CityInfo> cities = new Gson().fromJson(reader, new TypeToken<List<CityInfo>>() {}.getType());
            // Gson returns null for an empty file, which becomes an empty list. A malformed file
            // throws a RuntimeException and also gives an empty list.
            return cities == null ? new ArrayList<>() : cities;
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
