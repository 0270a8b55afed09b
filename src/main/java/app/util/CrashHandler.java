/*
 * Process-wide uncaught exception handler held as a lazily created singleton. install records the
 * previous default handler and puts this one in its place. Each later uncaught exception is
 * logged, then reported through BetaConfig when thrown off the main thread, or handed to the
 * recorded handler when on it. install must run first, since the main-thread path calls the saved
 * handler.
 */
package app.util;

import android.os.Looper;

import app.upgrade.BetaConfig;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "E";
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures a single creation.
     */
    private static class InstanceHolder {
        public static final CrashHandler INSTANCE = new CrashHandler(null);
    }

    public CrashHandler() {
    }

    public CrashHandler(EmptyHolder holder) {
        this();
    }

    public static CrashHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.error(TAG,"uncaughtException, thread name : " + thread.getName() + " , " + ex.getMessage());
        // Compares against the main looper's thread to choose between reporting and delegating.
        boolean isMainThread = thread == Looper.getMainLooper().getThread();
        Logger.error(TAG,"isMainThread : " + isMainThread + " DEBUG ： false");
        if (!isMainThread){
            BetaConfig.reportException(ex);
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
