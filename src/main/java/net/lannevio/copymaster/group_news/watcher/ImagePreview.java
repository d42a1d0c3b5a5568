/*
 * Opens the picture screen for a URL through PictureActivity's companion start; show and start are
 * the same call, since start only forwards to show.
 */
package net.lannevio.copymaster.group_news.watcher;

import android.content.Context;

import net.lannevio.copymaster.activity.PictureActivity;

/**
 * Shows a picture full screen (the picture screen, PictureActivity).
 */
public class ImagePreview {
    public static void show(Context context, String url) {
        PictureActivity.Companion.start(context, url);
    }

    public static void start(Context context, String url) {
        show(context, url);
    }
}
