/*
 * Thin gate over android.util.Log: each method writes only when the static level equals 1 and both
 * tag and message are non-null, so any other level silences every call. logThrowable prints the
 * stack trace under the same level check and ignores a null throwable.
 */
package app.util;

import android.util.Log;

public class Logger {
    /**
     * Starts at 1, so logging is on by default; setting any other value turns all output off.
     */
    public static int level = 1;

    public static void debug(String tag, String msg) {
        if (level == 1) {
            if (tag != null && msg != null) {
                Log.d(tag, msg);
            }
        }
    }

    /**
     * Short alias for debug, with the same level and null checks.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (level == 1) {
            if (tag != null && msg != null) {
                Log.e(tag, msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if (level == 1) {
            if (tag != null && msg != null) {
                Log.i(tag, msg);
            }
        }
    }

    public static void verbose(String tag, String msg) {
        if (level == 1) {
            if (tag != null && msg != null) {
                Log.v(tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg) {
        if (level == 1) {
            if (tag != null && msg != null) {
                Log.w(tag, msg);
            }
        }
    }

    public static void logThrowable(String tag, Throwable throwable) {
        if (throwable == null) {
            return;
        }
        if (level == 1) {
            throwable.printStackTrace();
        }
    }
}
