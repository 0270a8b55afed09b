// Stand-in for the analytics service (its SDK is not served): each event is logged with its values.
package app.analytics;

import app.util.Logger;

/**
 * Every method only writes one info line through Logger under TAG, made of the method name and its
 * arguments as key=value pairs. Nothing else is kept or done here, and no call depends on init
 * having run first.
 */
public class Analytics {
    /**
     * Log tag shared by every line below.
     */
    public static final String TAG = "Analytics";

    /**
     * Only logs the word init; no state is set up, so the report methods behave the same before it
     * or without it.
     */
    public static void init() {
        Logger.info(TAG, "init");
    }

    public static void reportAction(String action) {
        Logger.info(TAG, "reportAction action=" + action);
    }

    public static void logPhotoCount(int count) {
        Logger.info(TAG, "logPhotoCount count=" + count);
    }

    /**
     * Same count as logPhotoCount but logged under its own name, so the two calls can be told
     * apart in the log.
     */
    public static void reportPhotoCount(int count) {
        Logger.info(TAG, "reportPhotoCount count=" + count);
    }

    public static void logGuideClick() {
        Logger.info(TAG, "logGuideClick");
    }

    /**
     * This form logs only action; the two-argument overload below puts event before action.
     */
    public static void reportEvent(String action) {
        Logger.info(TAG, "reportEvent action=" + action);
    }

    public static void reportEvent(String event, String action) {
        Logger.info(TAG, "reportEvent event=" + event + " action=" + action);
    }

    public static void reportShow() {
        Logger.info(TAG, "reportShow");
    }

    /**
     * Named form of reportShow; the plain overload above logs no values at all.
     */
    public static void reportShow(String event) {
        Logger.info(TAG, "reportShow event=" + event);
    }

    public static void reportClick(String event, String action) {
        Logger.info(TAG, "reportClick event=" + event + " action=" + action);
    }

    public static void reportPermissionRequest(String permission) {
        Logger.info(TAG, "reportPermissionRequest permission=" + permission);
    }

    public static void reportPermission(String permission, String result) {
        Logger.info(TAG, "reportPermission permission=" + permission + " result=" + result);
    }

    public static void reportScrollBarDrag() {
        Logger.info(TAG, "reportScrollBarDrag");
    }

    public static void reportScrollBarShown() {
        Logger.info(TAG, "reportScrollBarShown");
    }

    /**
     * index is the recycle-bin row passed by RecycleBinDeleteConfirmListener, printed as a decimal
     * number.
     */
    public static void reportDeleteDialog(String action, int index) {
        Logger.info(TAG, "reportDeleteDialog action=" + action + " index=" + index);
    }

    /**
     * The confirm listener passes the row index and the cancel listener passes -1, so -1 in the
     * log marks a cancel.
     */
    public static void reportRecoverDialog(String action, int index) {
        Logger.info(TAG, "reportRecoverDialog action=" + action + " index=" + index);
    }

    public static void reportGuideShown() {
        Logger.info(TAG, "reportGuideShown");
    }

    /**
     * url and title are concatenated unchanged, with no escaping; a null prints as the text null,
     * and a value with spaces blurs the key=value split.
     */
    public static void reportOperateShow(String url, String title) {
        Logger.info(TAG, "reportOperateShow url=" + url + " title=" + title);
    }

    public static void reportOperateClick(String url, String title, String action) {
        Logger.info(TAG, "reportOperateClick url=" + url + " title=" + title + " action=" + action);
    }

    public static void trackProtocolPageView() {
        Logger.info(TAG, "trackProtocolPageView");
    }

    public static void trackAboutPageView() {
        Logger.info(TAG, "trackAboutPageView");
    }

    public static void trackAboutClick(String action) {
        Logger.info(TAG, "trackAboutClick action=" + action);
    }

    public static void trackSettingPageView() {
        Logger.info(TAG, "trackSettingPageView");
    }

    public static void trackSettingClick(String action) {
        Logger.info(TAG, "trackSettingClick action=" + action);
    }

    /**
     * update prints as true or false; lastVersion goes in as given, including null.
     */
    public static void reportInstallLaunch(boolean update, String lastVersion) {
        Logger.info(TAG, "reportInstallLaunch update=" + update + " lastVersion=" + lastVersion);
    }

    public static void reportEmptyClick(String from, String action) {
        Logger.info(TAG, "reportEmptyClick from=" + from + " action=" + action);
    }

    public static void reportNoPermissionShow(String from) {
        Logger.info(TAG, "reportNoPermissionShow from=" + from);
    }

    public static void reportRecycleBinShow(int count) {
        Logger.info(TAG, "reportRecycleBinShow count=" + count);
    }

    public static void reportAllPhotoEnter(String from) {
        Logger.info(TAG, "reportAllPhotoEnter from=" + from);
    }

    public static void reportSlideDelete() {
        Logger.info(TAG, "reportSlideDelete");
    }

    public static void reportEnterFullScreen() {
        Logger.info(TAG, "reportEnterFullScreen");
    }

    public static void reportFullScreenAction(String action) {
        Logger.info(TAG, "reportFullScreenAction action=" + action);
    }

    public static void reportSlide(String direction) {
        Logger.info(TAG, "reportSlide direction=" + direction);
    }

    public static void reportPraiseDialogShow() {
        Logger.info(TAG, "reportPraiseDialogShow");
    }

    public static void reportMainClick(String action) {
        Logger.info(TAG, "reportMainClick action=" + action);
    }

    public static void reportDeleteGuideShow() {
        Logger.info(TAG, "reportDeleteGuideShow");
    }

    /**
     * Same text layout as reportPermission but under its own name, so results and plain reports
     * stay separate in the log.
     */
    public static void reportPermissionResult(String permission, String result) {
        Logger.info(TAG, "reportPermissionResult permission=" + permission + " result=" + result);
    }

    public static void reportBackLastPhotoShow() {
        Logger.info(TAG, "reportBackLastPhotoShow");
    }

    public static void logEvent(String event) {
        Logger.info(TAG, "logEvent event=" + event);
    }

    public static void logDeleteDialogShow() {
        Logger.info(TAG, "logDeleteDialogShow");
    }

    public static void logRecoverDialogShow() {
        Logger.info(TAG, "logRecoverDialogShow");
    }

    public static void logEventWithValue(String event, String value) {
        Logger.info(TAG, "logEventWithValue event=" + event + " value=" + value);
    }

    public static void logAction(String action) {
        Logger.info(TAG, "logAction action=" + action);
    }

    /**
     * Three-value form of logEvent: type and value are ints printed in decimal with the event name
     * between them, while the one-argument logEvent logs only the event.
     */
    public static void logEvent(int type, String event, int value) {
        Logger.info(TAG, "logEvent type=" + type + " event=" + event + " value=" + value);
    }
}
