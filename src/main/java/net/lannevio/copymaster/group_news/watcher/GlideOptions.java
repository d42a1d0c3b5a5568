/*
 * Glide request options whose builder methods return GlideOptions rather than the base type, so
 * option chains keep this type. Static factories start from a fresh instance and set one option.
 * The no-argument transform and animation factories instead hand out one lazily built shared
 * instance per kind, marked with autoClone so a caller's change lands on a copy. Each instance
 * override calls the parent and casts the result, which is this object or, under autoClone, a
 * clone of it; clone keeps the runtime class, so the cast holds.
 */
package net.lannevio.copymaster.group_news.watcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Shared instances, each null until its factory is first called and then returned to every
     * later caller.
     */
    private static GlideOptions noTransformationOptions;
    private static GlideOptions centerCropOptions;
    private static GlideOptions noAnimationOptions;
    private static GlideOptions centerInsideOptions;
    private static GlideOptions circleCropOptions;
    private static GlideOptions fitCenterOptions;

    @NonNull
    @CheckResult
    public static GlideOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Builds a new object on each call, unlike the shared factories, since the result depends
        // on the argument.
        return new GlideOptions().transform(transformation);
    }

    @NonNull
    @CheckResult
    public static GlideOptions centerCropTransform() {
        if (centerCropOptions == null) {
            // autoClone must come last. centerCrop mutates the fresh object first, and only then
            // is it frozen so that later changes by callers produce copies.
            centerCropOptions = new GlideOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            // Like fitCenter, but never enlarges an image that is already smaller than the target.
            centerInsideOptions = new GlideOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions circleCropTransform() {
        if (circleCropOptions == null) {
            // Center-crops the image to a circle and leaves the area outside it transparent.
            circleCropOptions = new GlideOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
        // Sets the resource class that the load decodes into.
        return new GlideOptions().decode(clazz);
    }

    @NonNull
    @CheckResult
    public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        // Chooses which of the source and transformed data get written to the disk cache.
        return new GlideOptions().diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public static GlideOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        // Decides how large images are scaled down while decoding.
        return new GlideOptions().downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new GlideOptions().encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public static GlideOptions encodeQualityOf(@IntRange(from = 0, to = 100) int quality) {
        // Quality is annotated 0 to 100 and applies when bitmaps are encoded for the disk cache.
        return new GlideOptions().encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public static GlideOptions errorOf(@Nullable Drawable drawable) {
        return new GlideOptions().error(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            // Scales the image to fit inside the target while keeping its aspect ratio.
            fitCenterOptions = new GlideOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions formatOf(@NonNull DecodeFormat format) {
        return new GlideOptions().format(format);
    }

    @NonNull
    @CheckResult
    public static GlideOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
        // Time, in microseconds, of the video frame to decode.
        return new GlideOptions().frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public static GlideOptions noAnimation() {
        if (noAnimationOptions == null) {
            // Turns off the cross-fade or other transition when the resource is shown.
            noAnimationOptions = new GlideOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions noTransformation() {
        if (noTransformationOptions == null) {
            noTransformationOptions = new GlideOptions().dontTransform().autoClone();
        }
        return noTransformationOptions;
    }

    @NonNull
    @CheckResult
    public static <T> GlideOptions option(@NonNull Option<T> option, @NonNull T value) {
        // Stores a value under an arbitrary Option key, for decoder settings that have no
        // dedicated method.
        return new GlideOptions().set(option, value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions overrideOf(int width, int height) {
        // Fixed target size in pixels, used in place of the view's measured size.
        return new GlideOptions().override(width, height);
    }

    @NonNull
    @CheckResult
    public static GlideOptions placeholderOf(@Nullable Drawable drawable) {
        return new GlideOptions().placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideOptions priorityOf(@NonNull Priority priority) {
        // Orders this request relative to others that are waiting to run.
        return new GlideOptions().priority(priority);
    }

    @NonNull
    @CheckResult
    public static GlideOptions signatureOf(@NonNull Key signature) {
        return new GlideOptions().signature(signature);
    }

    @NonNull
    @CheckResult
    public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float value) {
        // Scales the target size; Glide rejects values outside 0 to 1 with
        // IllegalArgumentException.
        return new GlideOptions().sizeMultiplier(value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions skipMemoryCacheOf(boolean skip) {
        // With true, the in-memory cache is neither read nor written for this request.
        return new GlideOptions().skipMemoryCache(skip);
    }

    @NonNull
    @CheckResult
    public static GlideOptions timeoutOf(@IntRange(from = 0) int value) {
        // Timeout in milliseconds, used by Glide's HTTP URL loader.
        return new GlideOptions().timeout(value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions errorOf(@DrawableRes int id) {
        // Drawable resource-id variant; the id is turned into a Drawable only when the request
        // runs.
        return new GlideOptions().error(id);
    }

    @NonNull
    @CheckResult
    public static GlideOptions overrideOf(int size) {
        // A single value used for both width and height.
        return new GlideOptions().override(size);
    }

    @NonNull
    @CheckResult
    public static GlideOptions placeholderOf(@DrawableRes int id) {
        return new GlideOptions().placeholder(id);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Merges the options explicitly set on other into this object, overwriting values that
        // both define.
        return (GlideOptions) super.apply(other);
    }

    @NonNull
    @Override
    public GlideOptions autoClone() {
        // Locks this object. A later builder call first clones it and changes the copy, so the
        // locked original never changes.
        return (GlideOptions) super.autoClone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions centerCrop() {
        // Scales the image to fill the target and crops what overflows. optionalCenterCrop differs
        // only in skipping resource types the transformation cannot handle instead of failing the
        // load.
        return (GlideOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions disallowHardwareConfig() {
        // Prevents decoding into hardware bitmaps, for callers that need pixel access.
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions dontTransform() {
        // Removes any transformation set earlier in the chain.
        return (GlideOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (GlideOptions) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    public GlideOptions lock() {
        // After locking, any builder call throws IllegalStateException until a clone is taken.
        return (GlideOptions) super.lock();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // With true, the load fails instead of fetching from the source when the resource is in
        // neither cache.
        return (GlideOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y>GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions signature(@NonNull Key key) {
        // The key becomes part of the cache key, so changing it makes earlier cached results miss.
        return (GlideOptions) super.signature(key);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        // Theme used when resolving drawable resources for this request.
        return (GlideOptions) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions timeout(@IntRange(from = 0) int timeout) {
        return (GlideOptions) super.timeout(timeout);
    }

    @NonNull
    @CheckResult
    @Override
    @Deprecated
    @SafeVarargs
    public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transforms) {
        // Final because @SafeVarargs is only allowed on final, static or private methods and on
        // constructors. The varargs transform overload is final for the same reason.
        return (GlideOptions) super.transforms(transforms);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideOptions) super.useAnimationPool(useAnimationPool);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @CheckResult
    @Override
    public GlideOptions clone() {
        // Returns a copy that is neither locked nor auto-cloning, which is how a shared or locked
        // instance can be adapted.
        return (GlideOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions fallback(@Nullable Drawable drawable) {
        // Shown instead of the placeholder when the model passed to load is null, while error
        // covers failed loads.
        return (GlideOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        // Shown while the load is still running.
        return (GlideOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions error(@DrawableRes int id) {
        return (GlideOptions) super.error(id);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions fallback(@DrawableRes int id) {
        return (GlideOptions) super.fallback(id);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y>GlideOptions optionalTransform(@NonNull Class<Y> resourceClass,
                                             @NonNull Transformation<Y> transformation) {
        // Applies the transformation only to resources of the given class.
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions override(int size) {
        return (GlideOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions placeholder(@DrawableRes int id) {
        return (GlideOptions) super.placeholder(id);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    @SafeVarargs
    public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformation) {
        // Applies the transformations in order, as one combined transformation.
        return (GlideOptions) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y>GlideOptions transform(@NonNull Class<Y> resourceClass,
                                     @NonNull Transformation<Y> transformation) {
        // Registers the transformation for the given resource class and, unlike optionalTransform,
        // marks transformation as required.
        return (GlideOptions) super.transform(resourceClass, transformation);
    }
}
