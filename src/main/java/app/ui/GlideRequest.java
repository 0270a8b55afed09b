package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b.c.a.c.b.s;
import b.c.a.c.n;
import b.c.a.m;
import b.c.a.o;

import java.io.File;

/**
 * Overrides only narrow return types so chained calls stay GlideRequest<TranscodeType>. The casts
 * are to the raw type, so TranscodeType is not checked at runtime because of erasure. A base
 * result that is not a GlideRequest throws ClassCastException.
 */
public class GlideRequest<TranscodeType> extends m<TranscodeType> implements Cloneable {
    /**
     * Built by GlideRequests.a(Class), which passes its own fields and itself as the
     * requestManager.
     */
    public GlideRequest(b.c.a.e_2 glide, o requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
    public GlideRequest<TranscodeType> E() {
        return (GlideRequest) super.E();
    }

    @Override
    public GlideRequest<TranscodeType> F() {
        return (GlideRequest) super.F();
    }

    @Override
    public GlideRequest<TranscodeType> G() {

        return (GlideRequest) super.G();
    }

    @Override
    public GlideRequest<TranscodeType> a(float sizeMult) {
        return (GlideRequest) super.a(sizeMult);
    }

    @Override
    public GlideRequest<TranscodeType> a(int resourceId) {
        return (GlideRequest) super.a(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> a(Drawable drawable) {
        return (GlideRequest) super.a(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> a(s strategy) {
        return (GlideRequest) super.a(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> a(b.c.a.c.d.a.j strategy) {
        return (GlideRequest) super.a(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> a(b.c.a.c.g format) {
        return (GlideRequest) super.a(format);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> a(b.c.a.c.j<Y> option, Y y) {
        return (GlideRequest) super.a(option, y);
    }

    @Override
    public GlideRequest<TranscodeType> a(n<Bitmap> transformation) {
        return (GlideRequest) super.a(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> a(b.c.a.g.a_2<?> options) {
        return (GlideRequest) super.a(options);
    }

    @Override
    public GlideRequest<TranscodeType> a(b.c.a.g.g<TranscodeType> listener) {
        // Unlike the cast overrides, this one ignores the base result and always returns this same
        // instance. The same holds for a(File), a(Object), a(String) and b(float).
        super.a(listener);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(b.c.a.j priority) {
        return (GlideRequest) super.a(priority);
    }

    @Override
    public GlideRequest<TranscodeType> a(File file) {
        super.a(file);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(Class<?> resourceClass) {
        return (GlideRequest) super.a(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> a(Object model) {
        super.a(model);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(String string) {
        super.a(string);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(boolean flag) {
        return (GlideRequest) super.a(flag);
    }

    @SuppressWarnings("unchecked")
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> a(n<Bitmap>... transformation) {
        return (GlideRequest) super.a(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> b() {
        return (GlideRequest) super.b();
    }

    @Override
    public GlideRequest<TranscodeType> b(float sizeMultiplier) {
        super.b(sizeMultiplier);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> b(int width, int height) {
        return (GlideRequest) super.b(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> b(b.c.a.g.g<TranscodeType> listener) {
        return (GlideRequest) super.b(listener);
    }

    @Override
    public GlideRequest<TranscodeType> b(boolean flag) {
        return (GlideRequest) super.b(flag);
    }

    /**
     * Not an override; it adds a named entry point that delegates to super.c() and casts the
     * result.
     */
    public GlideRequest<TranscodeType> autoClone() {
        return (GlideRequest) super.c();
    }

    @Override
    public GlideRequest<TranscodeType> c(int resourceId) {
        return (GlideRequest) super.c(resourceId);
    }

    /**
     * Object.clone keeps the runtime class, so the copy is a GlideRequest.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest) super.clone();
    }
}
