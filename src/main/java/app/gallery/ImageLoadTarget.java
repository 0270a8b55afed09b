/*
 * Glide target for gallery images. It sets bitmap drawables on the GalleryPhotoView only while
 * they stay under the size limit, and it logs the intrinsic size and aspect ratio of each drawable
 * it shows.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.Logger;

import com.cyvolio.photoview.gallery.GalleryPhotoView;

public final class ImageLoadTarget extends DrawableImageViewTarget {
    public ImageLoadTarget(GalleryPhotoView photoView, ImageView imageView) {
        super(imageView);
        this.photoView = photoView;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The parent's onResourceReady is not called, so a drawable that is not a BitmapDrawable
        // is never set on the view and is only logged.
        if (resource instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
            // skip bitmaps larger than 50 MB
            if (bitmap.getByteCount() > 52428800) {
                // For example, a 4000x4000 ARGB_8888 bitmap is 64,000,000 bytes, which is over
                // 52,428,800, so it is skipped, and the size log below is skipped too.
                return;
            }
            photoView.setImageDrawable(resource);
        }

        int width = resource.getIntrinsicWidth();
        int height = resource.getIntrinsicHeight();
        // Float division, so a zero height logs Infinity or NaN instead of throwing.
        Logger.debug(GalleryViewHolder.getTag(),
                "onResourceReady width=" + width + " height=" + height + " ratio=" + (float)width / (float)height);
    }

    public final GalleryPhotoView photoView;
}
