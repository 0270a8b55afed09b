/*
 * Extends Glide's RequestManager and overrides as(Class) to build a GlideRequest. The inherited
 * load, asBitmap and asDrawable paths go through as(), so casting their results to GlideRequest
 * succeeds. setRequestOptions makes sure the stored default options are always a
 * GlideRequestOptions.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
    public GlideRequest<Drawable> load(File file) {
        // The base load(File) builds its request through asDrawable() and therefore through the
        // as() override below, which is why this cast holds.
        return (GlideRequest) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // glide and context are fields inherited from RequestManager; the builder is given this
        // manager, so its requests follow this manager's lifecycle.
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest) super.load(string);
    }

    @Override
    public void setRequestOptions(RequestOptions toSet) {

        // A plain RequestOptions is copied into a new GlideRequestOptions through apply, while an
        // instance that is already a GlideRequestOptions is stored as it is.
        super.setRequestOptions(toSet instanceof GlideRequestOptions
                ? (GlideRequestOptions) toSet : new GlideRequestOptions().apply(toSet));
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // asBitmap comes back through as(Bitmap.class), so the runtime type is a GlideRequest of
        // Bitmap.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

}
