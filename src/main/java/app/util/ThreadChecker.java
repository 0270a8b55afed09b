/*
 * Logs msg as a warning when called on the main thread; it never throws or blocks.
 */
package app.util;

import android.os.Looper;

public class ThreadChecker {

    private static final String TAG = "ThreadChecker";

    public static void checkNotMainThread(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.warn(TAG, msg);
        }
    }
}
