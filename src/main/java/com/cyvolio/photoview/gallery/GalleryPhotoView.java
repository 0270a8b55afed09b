/*
 * Shows an album preview image by loading a URL through Glide into a caller-supplied target. An
 * empty URL shows the failure drawable directly and reports the failure to the target.
 */
package com.cyvolio.photoview.gallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import app.ui.GlideHelper;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.common.widget.CatchExceptionImageView;

/**
 * 相册预览界面
 */
public class GalleryPhotoView extends CatchExceptionImageView {

    /**
     * A dark solid colour shown while Glide loads; one instance is built per view in the
     * constructor.
     */
    public final Drawable placeholderDrawable;
    public final int loadFailedRes = R.drawable.album_load_failed;

    public GalleryPhotoView(Context context) {
        this(context, null);
    }

    public GalleryPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.placeholderDrawable = new ColorDrawable(Color.parseColor("#FF0D0D0D"));
    }

    public void loadImage(String loadUrl, DrawableImageViewTarget target) {
        // 图片加载失败
        if (TextUtils.isEmpty(loadUrl)) {
            // A null or empty URL never reaches Glide; the target is still told of the failure, so
            // its callbacks see the same outcome as a Glide error.
            setImageResource(loadFailedRes);
            if (target != null) {
                target.onLoadFailed(getResources().getDrawable(loadFailedRes));
            }
            return;
        }


        // With a null target nothing is requested. Otherwise Glide first shows a 20% thumbnail,
        // then the image center-cropped at a 500×500 override size.
        if (target != null) {
            GlideHelper.getRequests(getContext()).load(loadUrl).thumbnail(0.2F).error(loadFailedRes).placeholder(placeholderDrawable).centerCrop()
                    .override(500, 500).into(target);
        }

    }
}
