/*
 * Stand-in for the JShare SDK's share parameters (cn.jiguang.share.android.api.ShareParams).
 * The JShare SDK is not served by any Maven registry; this holds only the fields
 * app/share/model/ShareRequest.java sets, for JShareInterface (this stand-in) to read.
 */
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {

    int shareType;
    String title;
    String text;
    String url;
    String imagePath;
    String imageUrl;
    Bitmap imageData;

    public ShareParams() {
    }

    /** 2 = image, 3 = web page (ShareRequest.getShareType). */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }
}
