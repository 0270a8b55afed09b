// Stand-in for the analytics SDK's channel/device-id entry point (the SDK is not served).
package app.channel;

import android.content.Context;

import app.util.DeviceUtil;
import app.util.Logger;

/**
 * Settings live in static fields shared across the process, so the last init, setAnalytics or
 * setDebug call wins. mode and channel are logged but not kept.
 */
public class ChannelResolver {
    public static final String TAG = "ChannelResolver";
    public static Context context;
    public static ChannelCallback analytics;
    public static boolean debug;

    public static void init(Context appContext, int mode, String channel, boolean debugMode) {
        context = appContext;
        Logger.debug(TAG, "init mode=" + mode + " channel=" + channel + " debug=" + debugMode);
    }

    public static void setAnalytics(ChannelCallback callback) {
        analytics = callback;
    }

    public static void setDebug(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * key and value are only logged at debug level, never stored.
     */
    public static void setProperty(String key, String value) {
        Logger.debug(TAG, "property " + key + "=" + value);
    }

    /**
     * The device id (derived from ANDROID_ID); "" while none is available.
     */
    public static String resolve(Context appContext) {
        // Returns DeviceUtil's id whether or not init has run.
        return DeviceUtil.getDeviceUuid();
    }
}
