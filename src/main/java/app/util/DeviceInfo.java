/*
 * Supplies device and build identifiers: a channel id from ChannelResolver, the telephony device
 * id with a fixed fallback, and a pid read from a JSON asset. getConfig parses that asset once
 * into a ThunderConfig singleton using double-checked locking on a volatile field, and every later
 * call returns the same object without touching assets. ThunderConfig's defaults remain whenever
 * the asset is missing, unreadable or not valid JSON, and for any key the JSON omits.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.channel.ChannelResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Cache of the last resolved channel; refreshed on each call with a context and returned
     * unchanged when the context is null.
     */
    public static String channelId;

    public static String unknownId() {
        return "-1";
    }

    /**
     * Example: a first call with a null context returns "" because nothing has been resolved yet.
     */
    public static String getChannelId(Context context) {
        if (context != null) {
            channelId = ChannelResolver.resolve(context);
        }
        return channelId == null ? "" : channelId;
    }

    public static String getDeviceIdOrDefault(Context context) {
        String deviceId = readDeviceId(context);
        // Empty or failed reads collapse to a fixed fallback string, so callers always receive a
        // non-empty id.
        return TextUtils.isEmpty(deviceId) ? "000000000000000" : deviceId;
    }

    public static String readDeviceId(Context context) {
        if (context == null) {
            return "";
        } else {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            } else {
                try {
                    // A SecurityException, such as when phone-state permission is missing, is
                    // printed; any other exception is dropped silently; both fall through to "".
                    String deviceId = tm.getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        return deviceId;
                    }
                } catch (Exception e) {
                    if (e instanceof SecurityException) {
                        e.printStackTrace();
                    }
                }

                return "";
            }
        }
    }

    public static String getPid(Context context) {
        String pid = "";
        if (context != null) {
            // pid comes from the shared config, so it reflects the asset loaded on the first
            // getConfig call.
            ThunderConfig config = getConfig(context);
            pid = config.pid;
        }
        return pid;
    }

    public static volatile ThunderConfig instance;

    /**
     * Only the first caller's context is used to load; once instance is set, later contexts are
     * ignored.
     */
    public static ThunderConfig getConfig(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    // Published only once loaded, so a caller outside the lock never reads defaults.
                    ThunderConfig config = new ThunderConfig(null);
                    config.loadFromAssets(context);
                    instance = config;
                }
            }
        }

        return instance;
    }

    /**
     * The no-arg constructor's values serve as fallbacks for each key loadFromJson cannot find.
     */
    private static class ThunderConfig {
        public String pid;
        public String productName;
        public boolean updateEnabled;

        public ThunderConfig() {
            this.pid = "0x40800000";
            this.productName = "Official";
            this.updateEnabled = true;
        }

        public ThunderConfig(EmptyStub stub) {
            this();
        }

        /**
         * A null object leaves all current values untouched; optString and optBoolean fill missing
         * keys with the same defaults as the constructor.
         */
        public final void loadFromJson(JSONObject object) {
            if (object != null) {
                this.pid = object.optString("pid", "0x40800000");
                this.productName = object.optString("pname", "Official");
                this.updateEnabled = object.optBoolean("update", true);
            }
        }

        /**
         * Returns true on every path, so the result does not tell callers whether the asset was
         * found.
         */
        public boolean loadFromAssets(Context context) {
            InputStream stream = null;

            try {
                stream = context.getAssets().open("thunder_package_config.json");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // No asset opened: keep the defaults.
            if (stream == null) {
                return true;
            } else {
                StringBuilder builder = new StringBuilder();
                InputStreamReader reader = null;

                try {
                    reader = new InputStreamReader(stream);
                    char[] buffer = new char[1024];

                    int read;
                    // Reads in chunks of up to 1024 characters until read reports no more data.
                    while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
                        builder.append(buffer, 0, read);
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // The stream is also closed directly, covering the case where the reader was
                    // never created.
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                // If parsing fails, object stays null and loadFromJson leaves the defaults in
                // place.
                JSONObject object = null;

                try {
                    object = new JSONObject(builder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loadFromJson(object);
                return true;
            }
        }
    }

}
