/*
 * Static setup for Bugly's crash reporting and upgrade module. initUpgrade first applies the Beta
 * settings and listeners in configureBeta, then calls Bugly.init, then calls afterInit, which is
 * empty here. reportException sends an exception that was already caught to the crash report
 * service.
 */
package app.upgrade;

import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyvolio.photoview.LaunchActivity;

public abstract class BetaConfig {

    /**
     * This is the log tag used by both upgrade listener classes.
     */
    public static final String TAG = "c";

    public static String getTag () {
        return TAG;
    }

    public static void afterInit(Context context) {

    }

    public static void initUpgrade (Context context, String appId) {

        // Runs before Bugly.init, so the settings are in place when the SDK starts.
        configureBeta();
        // The false third argument turns off the SDK's debug mode.
        Bugly.init(context, appId, false);

        afterInit(context);
    }

    public static void reportException(Throwable ex) {

        CrashReport.postCatchedException(ex);
    }

    public static void configureBeta () {

        Beta.autoDownloadOnWifi = true;
        Beta.enableNotification = false;

        Beta.canShowApkInfo = false;

        Beta.autoCheckUpgrade = true;

        // Keeps upgrade dialogs from appearing while LaunchActivity is in front.
        Beta.canNotShowUpgradeActs.add(LaunchActivity.class);

        Beta.upgradeStateListener = new UpgradeStateLogger();

        Beta.upgradeDialogLifecycleListener = new UpgradeUiLogger();

    }

}
