/*
 * Glide target for a pager page. Once a drawable loads, the base class sets it on the wrapped
 * ImageView. For bitmap drawables, the adapter then resets the vertical translation from the
 * aspect ratio, and the drawable goes on the PhotoView unless the bitmap is too large. Other
 * drawables reach only the ImageView.
 */
package app.gallery.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.Logger;

import com.cyvolio.photoview.photoview.PhotoView;

public final class PhotoDrawableTarget extends DrawableImageViewTarget {
    public final ImagePagerAdapter adapter;
    public final PhotoView photoView;

    public PhotoDrawableTarget(ImagePagerAdapter imagePagerAdapter, PhotoView photoView, ImageView imageView) {
        super(imageView);
        adapter = imagePagerAdapter;
        this.photoView = photoView;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The base class has already put the drawable on the wrapped ImageView before the size
        // check below, whatever its size.
        super.onResourceReady(resource, transition);
        if (resource instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
            int intrinsicWidth = bitmapDrawable.getIntrinsicWidth();
            int intrinsicHeight = bitmapDrawable.getIntrinsicHeight();
            // Aspect ratio is width over height: 4000 by 3000 gives about 1.33, and a zero height
            // yields Infinity or NaN through float division rather than an exception.
            adapter.resetVerticalTranslate(intrinsicWidth / ((float) intrinsicHeight), photoView);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            int byteCount = bitmap.getByteCount();
            Logger.debug(ImagePagerAdapter.Companion.getTAG(), "onResourceReady width=" + intrinsicWidth + " height=" + intrinsicHeight + "   size:  " + byteCount);
            // Bitmaps larger than 50 MB are not shown
            if (byteCount > 52428800) {
                return;
            }
            photoView.setImageDrawable(resource);
        }
    }
}
