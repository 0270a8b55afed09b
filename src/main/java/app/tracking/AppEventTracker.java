/*
 * Singleton lifecycle callback that counts started activities and tells PushManager when the count
 * goes from zero to one and from one to zero. Launch sources are only logged. Only
 * onActivityStarted and onActivityStopped keep state; the other callbacks do nothing.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.notification.PushManager;
import app.util.Logger;

/**
 * Records how the app was opened and follows its activities: when the last started activity
 * stops the app is in the background, when the first one starts it is in the foreground again,
 * and PushManager is told of each change. The same object is registered and unregistered.
 */
public class AppEventTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "AppEventTracker";
    public static final AppEventTracker instance = new AppEventTracker();

    public enum AppStatus {
        STATUS_FOREGROUND,
        STATUS_BACKGROUND
    }

    /**
     * Activities started and not yet stopped; it changes only in lifecycle callbacks, which arrive
     * on the main thread.
     */
    public int startedCount;

    public static AppEventTracker getInstance() {
        return instance;
    }

    /**
     * Returns the singleton itself, so registering and unregistering through getCallbacks always
     * use the same object.
     */
    public Application.ActivityLifecycleCallbacks getCallbacks() {
        return this;
    }

    public void track(String from) {
        Logger.info(TAG, "launch from " + from);
    }

    public void trackEvent(String from) {
        track(from);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Opening one activity from another starts the new one before stopping the old, so the
        // count goes 1, 2, 1 and no background change is reported in between.
        if (startedCount == 1) {
            PushManager.getInstance().onAppStatusChange(AppStatus.STATUS_FOREGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            PushManager.getInstance().onAppStatusChange(AppStatus.STATUS_BACKGROUND);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
