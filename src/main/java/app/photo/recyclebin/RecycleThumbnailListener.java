/*
 * Glide listener for recycle bin thumbnails that logs when a load succeeds or fails. It returns
 * true only for a BitmapDrawable larger than 52428800 bytes, which keeps that bitmap from being
 * delivered to the target. Every other resource and every failure returns false, so Glide goes on
 * as usual.
 */
package app.photo.recyclebin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.util.Logger;

import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

public class RecycleThumbnailListener implements RequestListener<Drawable> {
    public final RecycleBinView.PhotoViewHolder holder;

    public RecycleThumbnailListener(RecycleBinView.PhotoViewHolder holder) {
            this.holder = holder;
        }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            Logger.debug("RecycleBinView", "render thumbnail. onResourceReady");
            // Uses the same 50 MB (52428800-byte) limit. Returning true keeps oversized bitmaps
            // from reaching the target; any other drawable is shown.
            if ((resource instanceof BitmapDrawable)) {
                Bitmap bmp = ((BitmapDrawable) resource).getBitmap();
                if (bmp.getByteCount() > 52428800) {
                    return true;
                }
            } else {
                // Unlike LargeBitmapRequestListener, a drawable that is not a bitmap is passed on
                // to the target here.
                return false;
            }
            return false;
        }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            String errorMessage;
            StringBuilder localStringBuilder = new StringBuilder().append("render thumbnail. onException: ");
            // A null exception is logged as the text "null" instead of failing.
            if (e != null) {
                errorMessage = e.getMessage();
            } else {
                errorMessage = "null";
            }
            String message = localStringBuilder.append(errorMessage).toString();
            Logger.warn("RecycleBinView", message);
            // Returning false leaves the failure to Glide's normal handling, which lets the target
            // react to it.
            return false;
    }
}
