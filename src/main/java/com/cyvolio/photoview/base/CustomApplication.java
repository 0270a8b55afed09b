/*
 * Sets up app-wide services when the process starts. This runs only in the main process, matched
 * by name, or when the process name comes back empty, so other processes skip every initializer.
 * The static instance is assigned before that check, so getApp returns the Application in every
 * process. Crash reporting and the crash handler are set up before the other services.
 * initServices does nothing until LaunchUtil reports privacy consent.
 */
package com.cyvolio.photoview.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.tracking.AppEventTracker;
import app.channel.ChannelCallback;
import app.upgrade.BetaConfig;
import app.ui.AppContextHolder;
import app.task.TaskExecutor;
import app.photo.recyclebin.DeleteQuotaManager;
import app.analytics.Analytics;
import app.channel.ChannelResolver;
import app.notification.PushManager;
import app.util.CrashHandler;
import app.util.DeviceUtil;
import app.util.LaunchUtil;
import app.util.OppoWorkaround;

import com.tencent.bugly.crashreport.CrashReport;

public class CustomApplication extends Application {

    public static CustomApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String process = DeviceUtil.getCurrentProcessName();
        // An empty process name counts as the main process, so start-up still runs when the name
        // lookup yields nothing.
        if ("com.cyvolio.photoview".equals(process) || TextUtils.isEmpty(process)) {
            AppContextHolder.setContext(instance);
            initBugly(instance, "photo_bugly_main", "YOUR_BUGLY_APP_ID");
            CrashHandler.getInstance().install();
            initServices();
            TaskExecutor.execute(new StartupTask(this));
            Analytics.init();
            // onTerminate unregisters whatever getCallbacks returns, so both calls must get the
            // same object for the removal to take effect.
            registerActivityLifecycleCallbacks(AppEventTracker.getInstance().getCallbacks());
            DeleteQuotaManager.getInstance().load();
            // Runs only when Build.BRAND matches this literal in any letter case and the API level
            // is below N (24).
            if (Build.BRAND.equalsIgnoreCase("oppo") && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                OppoWorkaround.apply();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(AppEventTracker.getInstance().getCallbacks());
    }

    public static Application getApp() {
        return instance;
    }

    public static Boolean initialized = false;

    /**
     * Any exception from the crash-report setup or the upgrade setup is printed and swallowed, so
     * onCreate carries on even when this fails.
     */
    public static void initBugly(Context context, String dbName, String appId) {
        try {
            CrashReport.setBuglyDbName(dbName);
            CrashReport.putUserData(context, "processName", "com.example.photo");
            CrashReport.putUserData(context, "myPid", "" + android.os.Process.myPid());
            BetaConfig.initUpgrade(context, appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initServices() {
        // Without consent, neither the channel setup nor the push setup runs.
        if (!LaunchUtil.hasAgreedPrivacy()) {
            return;
        }
        ChannelResolver.init(instance, 0, "", false);
        ChannelResolver.setAnalytics(new ChannelCallback());
        ChannelResolver.setDebug(false);
        PushManager.getInstance().initJPush(instance);
    }
}
