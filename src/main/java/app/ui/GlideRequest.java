/*
 * Extends Glide's RequestBuilder and re-declares its chained setters so that each call still
 * returns a GlideRequest, letting callers keep chaining without casts. Most overrides call the
 * base method and cast its result. That cast holds because the base returns either this builder or
 * a clone of it, and Object cloning keeps the runtime class GlideRequest. Instances are created by
 * GlideRequests, so every load or as call on that manager ends up here. Settings build up on the
 * builder, and the load only starts when a target is given through the inherited into or submit.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * TranscodeType is the resource type the finished request hands to its target, for example Bitmap
 * for a builder made by asBitmap().
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Built by GlideRequests.as(Class), which passes its own fields and itself as the
     * requestManager.
     */
    public GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		// transcodeClass is the runtime form of TranscodeType, and RequestBuilder uses it to pick
		// the decoders and transcoders for the load.
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional variants apply the transform only where it is supported for the resource
        // type and skip it elsewhere; the result is cast rather than replaced by this, so a
        // returned copy is kept.
        return (GlideRequest) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {

        return (GlideRequest) super.optionalFitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMult) {
        // Glide accepts only values from 0 to 1; for example, 0.5 loads the image at half the
        // target size.
        return (GlideRequest) super.sizeMultiplier(sizeMult);
    }

    @Override
    public GlideRequest<TranscodeType> error(int resourceId) {
        // The resource id names the drawable that is shown when the load fails.
        return (GlideRequest) super.error(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequest) super.placeholder(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // Controls which forms of the resource go to the disk cache, for example the original
        // data, the transformed result, both, or none.
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequest) super.downsample(strategy);
    }

    /**
     * The key is mixed into the cache key, so changing it makes the next load miss entries cached
     * under the old key.
     */
    @Override
    public GlideRequest<TranscodeType> signature(Key format) {
        return (GlideRequest) super.signature(format);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y y) {
        // Stores a typed option that decoders and encoders read during the load; the value type
        // must match the option's type parameter Y.
        return (GlideRequest) super.set(option, y);
    }

    @Override
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Values set in options override the ones already on this builder, and settings not
        // present in options stay as they are.
        return (GlideRequest) super.apply(options);
    }

    @Override
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // Unlike the cast overrides, this one ignores the base result and always returns this same
        // instance. The same holds for load(File), load(Object), load(String) and thumbnail(float).
        super.addListener(listener);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @Override
    public GlideRequest<TranscodeType> load(File file) {
        // Only records the model; nothing is fetched until the builder is given a target.
        super.load(file);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
        return (GlideRequest) super.skipMemoryCache(flag);
    }

    /**
     * The unchecked warning comes from the generic varargs array of transformations.
     */
    @SuppressWarnings("unchecked")
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transformation) {
        return (GlideRequest) super.transforms(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest) super.centerCrop();
    }

    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Also loads the same model at a fraction of the target size and shows that first, for
        // example 0.25 gives a quarter-size preview; the value must be in the range 0 to 1.
        super.thumbnail(sizeMultiplier);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the decode size in pixels instead of taking it from the target view.
        return (GlideRequest) super.override(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        // Replaces any listeners added earlier, whereas addListener appends to them; mixing the
        // two in a chain drops the listeners added before this call.
        return (GlideRequest) super.listener(listener);
    }

    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest) super.useAnimationPool(flag);
    }

    /**
     * Delegates to super.dontAnimate() and casts the result.
     */
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest) super.dontAnimate();
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        return (GlideRequest) super.placeholder(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // Returns an independent builder, so one configured request can be branched without
        // changing this one.
        return (GlideRequest) super.clone();
    }
}
