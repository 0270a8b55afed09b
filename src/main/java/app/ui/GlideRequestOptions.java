/*
 * Extends RequestOptions and re-declares its setters so that chained calls keep returning
 * GlideRequestOptions. Most setters call the base method and cast the result, while lock returns
 * this instance. GlideRequests.setRequestOptions converts a plain RequestOptions into this type
 * before storing it as the manager's defaults.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideRequestOptions lock() {
        // After locking, changing these options throws IllegalStateException, so a locked instance
        // needs to be cloned before it can be edited.
        super.lock();
        return this;
    }
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }
    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }
    @Override
    public GlideRequestOptions autoClone() {
        // Locks these options and makes each later setter work on a fresh clone, which leaves
        // shared default options unchanged.
        return (GlideRequestOptions) super.autoClone();
    }
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMult) {
        // Scales the target size; the value must be in the range 0 to 1.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMult);
    }
    @Override
    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }
    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }
    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }
    @Override
    public GlideRequestOptions format(DecodeFormat priority) {
        // Sets the preferred bitmap config for decoding; for example, RGB_565 uses 2 bytes per
        // pixel against 4 for ARGB_8888.
        return (GlideRequestOptions) super.format(priority);
    }
    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }
    @Override
    public GlideRequestOptions signature(Key format) {
        return (GlideRequestOptions) super.signature(format);
    }
    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y y) {
        return (GlideRequestOptions) super.set(option, y);
    }
    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        // Fields set in the given options take precedence over the ones here, and fields it leaves
        // unset are kept.
        return (GlideRequestOptions) super.apply(options);
    }
    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }
    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        // Passing true bypasses only the memory cache; disk caching is still governed by
        // diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Decodes at this size instead of the target view's size.
        return (GlideRequestOptions) super.override(width, height);
    }
    @Override
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }
    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }
    @Override
    public GlideRequestOptions clone() {
        // The copy can be changed even when this instance is locked.
        return (GlideRequestOptions) super.clone();
    }
}
