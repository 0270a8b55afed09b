/*
 * Glide request listener that decides whether a loaded drawable reaches its target. Returning true
 * marks the resource as handled, so Glide does not deliver it to the target; returning false lets
 * normal delivery and failure handling go ahead.
 */
package app.photo.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** 超过50MB的位图以及非位图资源不交给 target 显示 */
public final class LargeBitmapRequestListener implements RequestListener<Drawable> {
    @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (!(resource instanceof BitmapDrawable)) {
            // Any drawable that is not a BitmapDrawable is reported as handled, so it is never
            // shown.
            return true;
        }
        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
        // 52428800 bytes is 50 × 1024 × 1024; a bitmap of exactly that size still passes.
        if (bitmap.getByteCount() > 52428800) {
            return true;
        }
        return false;
    }

    @Override public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;   // 交给 target 处理加载失败
    }
}
