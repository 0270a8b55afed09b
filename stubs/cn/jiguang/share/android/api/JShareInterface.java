/*
 * Stand-in for the JShare SDK's entry point (cn.jiguang.share.android.api.JShareInterface).
 * JShare is not served by any Maven registry, and a share needs the platform's client app
 * (WeChat, QQ, Weibo), which this build cannot reach. So share reports that truthfully through
 * the caller's listener (app/share/ShareRunnable.java, ShareHelper.java): onError, on the calling
 * thread, with Platform.ACTION_SHARE and an error that names the platform. No canned success.
 */
package cn.jiguang.share.android.api;

import android.util.Log;

public class JShareInterface {

    private static final String TAG = "JShareStandIn";

    /** Error code reported when no client app can take the share. */
    private static final int ERROR_CLIENT_NOT_AVAILABLE = -1;

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        Log.i(TAG, "share to " + platformName + ", type " + params.shareType
            + ", title " + params.title + ", url " + params.url + ", image " + params.imageUrl);
        if (listener != null) {
            listener.onError(new Platform(), Platform.ACTION_SHARE, ERROR_CLIENT_NOT_AVAILABLE,
                new IllegalStateException("no " + platformName + " client reachable: share SDK stand-in"));
        }
    }
}
