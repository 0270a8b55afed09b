package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b.c.a.o;

import java.io.File;

/**
 * Narrows results to GlideRequest so callers get the typed chain.
 */
public class GlideRequests extends o {

    public GlideRequests(b.c.a.e_2 glide, b.c.a.d.i lifecycle, b.c.a.d.o treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
    public GlideRequest<Drawable> a(File file) {
        return (GlideRequest) super.a(file);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <ResourceType> GlideRequest<ResourceType> a(Class<ResourceType> resourceClass) {
        // Builds a GlideRequest directly instead of calling super. The casts in the other methods
        // rely on the base calls returning GlideRequest instances.
        return new GlideRequest<ResourceType>(d, this, resourceClass, e);
    }

    @Override
    public GlideRequest<Drawable> a(String string) {
        return (GlideRequest) super.a(string);
    }

    @Override
    public void a(b.c.a.g.h toSet) {

        // Options that are not already GlideRequestOptions are wrapped in a new one, so the value
        // passed up is always a GlideRequestOptions.
        super.a(toSet instanceof GlideRequestOptions
                ? (GlideRequestOptions) toSet : new GlideRequestOptions().a(toSet));
    }

    @Override
    public GlideRequest<Bitmap> d() {
        return (GlideRequest<Bitmap>) super.d();
    }

    @Override
    public GlideRequest<Drawable> e() {
        return (GlideRequest<Drawable>) super.e();
    }

}
