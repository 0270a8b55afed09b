/*
 * Holds one share request's target platform, content and callback, and converts it into the share
 * SDK's parameters. Callers fill the public fields or setters, then toShareParams copies the type
 * code, title, text, URL and three image sources into a new ShareParams. getPlatformName maps the
 * platform enum to the SDK's own platform name constant, while toPlatformKey gives a separate
 * lowercase string key per platform. No field is checked against the chosen share type; each
 * value, including null, is passed through as set.
 */
package app.share.model;

import android.graphics.Bitmap;

import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

public class ShareRequest {
    public Platform platform;
    public String appId;
    /**
     * Defaults to URL, so a request whose type is never set yields share type code 3.
     */
    public ShareType shareType = ShareType.URL;

    public String imagePath;
    public String imageUrl;
    public Bitmap imageData;

    public String url;
    public String title;
    public String text;

    public ShareListener listener;

    public enum Platform {
        WECHAT,
        WECHAT_CIRCLE,
        QQ,
        QQ_ZONE,
        SINA
    }

    public enum ShareType {
        URL,
        IMAGE
    }

    /**
     * Each callback receives the request object it concerns; nothing in this class invokes them.
     */
    public interface ShareListener {
        void onShareStart(ShareRequest shareContent);
        void onShareSuccess(ShareRequest shareContent);
        void onShareFail(ShareRequest shareContent);
    }

    /**
     * Static lookup from platform to a short string key; a null or unmatched platform gives the
     * empty string rather than null.
     */
    public static String toPlatformKey(Platform p) {
        if (p == Platform.WECHAT) {
            return "wechat";
        } else if (p == Platform.WECHAT_CIRCLE) {
            return "moments";
        } else if (p == Platform.QQ) {
            return "qq";
        } else if (p == Platform.QQ_ZONE) {
            return "qqzone";
        } else if (p == Platform.SINA) {
            return "weibo";
        } else {
            return "";
        }
    }

    public int getShareType() {
        // share type code for ShareParams: 2 for an image share, 3 otherwise
        return shareType == ShareType.IMAGE ? 2 : 3;
    }

    /**
     * Resolves the SDK name constant for the current platform; an unset platform returns null, so
     * callers must check before dispatching with it.
     */
    public String getPlatformName() {
        if (platform == Platform.WECHAT) {
            return Wechat.Name;
        } else if (platform == Platform.WECHAT_CIRCLE) {
            return WechatMoments.Name;
        } else if (platform == Platform.QQ) {
            return QQ.Name;
        } else if (platform == Platform.QQ_ZONE) {
            return QZone.Name;
        } else if (platform == Platform.SINA) {
            return SinaWeibo.Name;
        } else {
            return null;
        }
    }

    /**
     * Builds a new ShareParams on each call; all three image sources are copied even when null, so
     * whichever one the caller set reaches the SDK.
     */
    public ShareParams toShareParams() {
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(this.getShareType());
        shareParams.setTitle(this.getTitle());
        shareParams.setText(this.getText());
        shareParams.setUrl(this.getUrl());
        shareParams.setImagePath(this.getImagePath());
        shareParams.setImageUrl(this.getImageUrl());
        shareParams.setImageData(this.getImageData());
        return shareParams;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
