/*
 * Sets Glide's defaults for the whole app: decode preferences for every request, and no manifest
 * module scanning.
 */
package com.cyvolio.photoview.common;

import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class XLGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // PREFER_RGB_565 asks for two bytes per pixel instead of four, and Glide falls back to a
        // full format when the image needs alpha.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
