/*
 * Builds a URL-type ShareRequest, turns it into share parameters and hands them to
 * JShareInterface; the outcome is only logged, tagged with from. When the target app is missing, a
 * toast is shown and nothing is sent. Unlike ShareRunnable, this runs on the caller's thread and
 * reports to no listener.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;

import app.share.model.ShareRequest;
import app.ui2.ToastUtils;
import app.util.AppUtils;
import app.util.Logger;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;

import com.cyvolio.photoview.R;

import java.util.HashMap;

/**
 * Shares a web page (title, text, link and a thumbnail) to WeChat through the share SDK.
 */
public class ShareHelper {
    public static final String TAG = "ShareHelper";

    public static void share(Activity activity, String title, String text, String url, Bitmap bitmap, final String from) {
        // Checked first so that no request is built when the target app is not installed; the
        // toast text comes from R.string.we_chat_not_install.
        if (!AppUtils.isPackageInstalled(activity, "com.tencent.mm")) {
            ToastUtils.show(activity.getResources().getString(R.string.we_chat_not_install));
            return;
        }
        ShareRequest request = new ShareRequest();
        request.setTitle(title);
        request.setText(text);
        request.setUrl(url);
        request.setImageData(bitmap);
        request.setShareType(ShareRequest.ShareType.URL);
        request.setPlatform(ShareRequest.Platform.WECHAT);
        // from becomes the request's app id and also tags every log line below.
        request.setAppId(from);
        JShareInterface.share(request.getPlatformName(), request.toShareParams(), new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                Logger.info(TAG, "share done, from " + from);
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                Logger.warn(TAG, "share failed, from " + from + ": " + errorCode + " " + error);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Logger.info(TAG, "share cancelled, from " + from);
            }
        });
    }
}
