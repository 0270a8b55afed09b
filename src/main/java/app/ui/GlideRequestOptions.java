package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b.c.a.c.b.s;
import b.c.a.c.n;

/**
 * Every override narrows the return type to GlideRequestOptions, so chained calls keep this type
 * without casts at the call site. Each cast assumes the base method returns this same object or a
 * GlideRequestOptions; any other object throws ClassCastException.
 */
public final class GlideRequestOptions extends b.c.a.g.h implements Cloneable {

    @Override
    public GlideRequestOptions D() {
        // This one ignores the base return value and returns this, so the chain always continues
        // on the same instance.
        super.D();
        return this;
    }
    @Override
    public GlideRequestOptions E() {
        return (GlideRequestOptions) super.E();
    }
    @Override
    public GlideRequestOptions F() {
        return (GlideRequestOptions) super.F();
    }
    @Override
    public GlideRequestOptions G() {
        return (GlideRequestOptions) super.G();
    }
    @Override
    public GlideRequestOptions a() {
        return (GlideRequestOptions) super.a();
    }
    @Override
    public GlideRequestOptions a(float sizeMult) {
        return (GlideRequestOptions) super.a(sizeMult);
    }
    @Override
    public GlideRequestOptions a(int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }
    @Override
    public GlideRequestOptions a(Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }
    @Override
    public GlideRequestOptions a(s strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }
    @Override
    public GlideRequestOptions a(b.c.a.c.b_2 priority) {
        return (GlideRequestOptions) super.a(priority);
    }
    @Override
    public GlideRequestOptions a(b.c.a.c.d.a.j strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }
    @Override
    public GlideRequestOptions a(b.c.a.c.g format) {
        return (GlideRequestOptions) super.a(format);
    }
    @Override
    public <Y> GlideRequestOptions a(b.c.a.c.j<Y> option, Y y) {
        return (GlideRequestOptions) super.a(option, y);
    }
    @Override
    public GlideRequestOptions a(n<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }
    @Override
    public GlideRequestOptions a(b.c.a.g.a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }
    @Override
    public GlideRequestOptions a(b.c.a.j priority) {
        return (GlideRequestOptions) super.a(priority);
    }
    @Override
    public GlideRequestOptions a(Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    @Override
    public GlideRequestOptions a(boolean skip) {
        return (GlideRequestOptions) super.a(skip);
    }

    @Override
    public GlideRequestOptions b(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }
    @Override
    public GlideRequestOptions b(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }
    @Override
    public GlideRequestOptions c(int resourceId) {
        return (GlideRequestOptions) super.c(resourceId);
    }
    /**
     * The cast holds because Object.clone keeps the runtime class, so the copy is also a
     * GlideRequestOptions.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }
}
