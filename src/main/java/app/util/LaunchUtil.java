/*
 * Tracks install and launch state in GlobalPrefs, keyed to the fixed version string "1.2.1".
 * getInstallLaunchCase classifies the launch from the stored install version.
 * reportInstallLaunchCase sends that case to Analytics and then stores the current version, so
 * later launches of the same version classify as 0. updateLoadingCounts bumps a per-version launch
 * counter, guarded by a volatile flag.
 */
package app.util;

import app.prefs.GlobalPrefs;
import app.analytics.Analytics;

public class LaunchUtil {

    private static final String CURRENT_INSTALL_VERSION = "current_install_version";

    public static volatile boolean hasUpdatedLoadingCount = false;

    public static final String TAG = "LaunchUtil";

    public static synchronized void reportInstallLaunchCase() {

        Logger.debug(TAG ,"checkAndReportInstallLaunchCase, AndroidConfig.sVersionName : 1.2.1");
        int installCase = getInstallLaunchCase();
        if (installCase == 0) {
            return;
        }

        String currentVersion = "1.2.1";

        String lastVersion = GlobalPrefs.getString(CURRENT_INSTALL_VERSION);

        Logger.debug(TAG , "reportLaunchInstall, installCase =  " + installCase
                + ", lastVersion = " + lastVersion + ",currentVersion = " + currentVersion);
        // The boolean is true only for the upgrade case; lastVersion is the value stored before it
        // is overwritten below.
        Analytics.reportInstallLaunch(installCase == 2, lastVersion);

        GlobalPrefs.putString(CURRENT_INSTALL_VERSION, currentVersion);
    }

    /**
     * Returns 1 when no version was ever stored (fresh install) and 2 when a different version was
     * stored (upgrade). It returns 0 when the stored version equals the current one.
     */
    public static int getInstallLaunchCase() {
        boolean contains = GlobalPrefs.getPrefs().contains(CURRENT_INSTALL_VERSION);

        int installCase = 0;
        if (!contains) {
            installCase = 1;
        } else {
            String currentInstallVersion = GlobalPrefs.getString(CURRENT_INSTALL_VERSION);

            Logger.debug(TAG, "checkAndReportInstallLaunchCase, CURRENT_INSTALL_VERSION : " + currentInstallVersion);

            boolean currentUpdateLaunch = "1.2.1".equals(currentInstallVersion);
            if (!currentUpdateLaunch) {
                installCase = 2;
            } else {
                installCase = 0;
            }
        }

        Logger.debug(TAG, "getInstallLaunchCase, installCase : " + installCase);
        return installCase;
    }

    public static void updateLoadingCounts() {
        // Once the flag is set, further calls in the same process do nothing, so each process
        // counts one launch.
        if (!hasUpdatedLoadingCount) {
            Logger.debug(TAG, "loadingCounts--updateLoadingCounts.");
            hasUpdatedLoadingCount = true;
            // 当前版本应用启动次数
            int launchCount = 1;
            int savedCount = getLaunchCount();
            // A negative stored count is ignored, which restarts the count at 1.
            if (savedCount >= 0) {
                launchCount += savedCount;
            }
            GlobalPrefs.putInt("1.2.1", launchCount);
            Logger.debug(TAG, "updateLoadingCounts, AndroidConfig.sVersionName : 1.2.1 count : " + launchCount);
        }
    }

    /**
     * 获取当前版本应用启动次数
     */
    public static int getLaunchCount() {
        return GlobalPrefs.getInt("1.2.1");
    }

    public static boolean hasAgreedPrivacy(){
        // Either of two stored flags counts as agreement.
        return GlobalPrefs.getBoolean("guide_agree_privacy") || GlobalPrefs.getBoolean("xl_protocol_alert_dialog");
    }

    public static boolean isFirstLaunchForVersion(){
        // True when the stored count for this version reads as 0.
        return getLaunchCount() == 0;
    }
}
