/*
 * Static pass-throughs to Glide's singleton API. They cover cache-directory lookups, access to and
 * replacement of the global Glide instance, and request managers scoped to a context, activity,
 * fragment or view, each returned as GlideRequests.
 */
package net.lannevio.copymaster.group_news.watcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {

    /**
     * Private so the class cannot be instantiated, since every member is static.
     */
    private GlideHelper() {
    }

    /**
     * Annotated nullable, so callers must handle a missing directory; the same holds for
     * getPhotoCacheDir below.
     */
    @Nullable
    public static File getPhotoCacheDirByName(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @NonNull
    public static GlideRequests requestManagerFromContext(@NonNull Context context) {
        // The cast holds only when Glide.with hands back a GlideRequests; any other RequestManager
        // makes it throw ClassCastException. Every requestManagerFrom method shares this rule.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void tearDownGlide() {
        // Drops the global Glide instance, so the next get or with call builds a new one.
        Glide.tearDown();
    }

    @Deprecated
    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void initGlideWithBuilder(@NonNull Context context,
                                            @NonNull GlideBuilder builder) {
        // Builds the global instance from the given builder instead of the default configuration.
        Glide.init(context, builder);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void enableHardwareBitmapsGlobally() {
        Glide.enableHardwareBitmaps();
    }

    @NonNull
    public static GlideRequests requestManagerFromActivity(@NonNull Activity activity) {
        // The returned manager follows the activity's lifecycle and pauses and clears its loads
        // along with it.
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests requestManagerFromFragmentActivity(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests requestManagerFromFragment(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @Deprecated
    @NonNull
    public static GlideRequests requestManagerFromLegacyFragment(
            @NonNull android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests requestManagerFromView(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
