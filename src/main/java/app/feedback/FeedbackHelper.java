/*
 * Opens the feedback SDK's screen. openFeedbackWithPermissionCheck first requires the camera
 * permission; openFeedback runs init lazily, resets the unread count and starts the feedback
 * activity. init registers FeedbackErrorHandler and FeedbackLeaveTask with FeedbackAPI before
 * initializing it. The static initialized flag is the state shared between calls, and unread
 * counts come in through updateUnreadCount from UnreadCountListener.
 */
package app.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util.Logger;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cyvolio.photoview.base.CustomApplication;

public class FeedbackHelper {
    public static String tag = "d";
    public static boolean initialized;

    public FeedbackHelper() {
    }

    public static void clearUnreadCount() {
        notifyUnreadCount(0);
    }

    public static void updateUnreadCount(int unreadCount) {
        notifyUnreadCount(unreadCount);
    }

    public static void notifyUnreadCount(final int unreadCount) {
    }

    /**
     * On API 23 and up, it asks for the camera permission when it is missing and returns false.
     * The user's answer arrives later in the activity's onRequestPermissionsResult with request
     * code 80001. Below API 23, permissions are granted at install, so it returns true.
     */
    public static boolean checkCameraPermission(final Activity context) {
        if (Build.VERSION.SDK_INT >= 23) {
            //判断是否已经赋予权限

            int cameraPermission = context.checkSelfPermission(Manifest.permission.CAMERA);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED){
                return true;
            }else {
                context.requestPermissions(new String[] {Manifest.permission.CAMERA}, 80001);
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Same check as checkCameraPermission, but it never shows the permission prompt.
     */
    public static boolean hasCameraPermission(final Activity context) {
        if (Build.VERSION.SDK_INT >= 23) {
            //判断是否已经赋予权限

            int cameraPermission = context.checkSelfPermission(Manifest.permission.CAMERA);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED){
                return true;
            }else {
                return false;
            }
        } else {
            return true;
        }
    }


    public static void openFeedback() {
        if (initialized == false){
            init();
        }
        // The count is reset before the screen opens because the user is about to see the pending
        // replies.
        clearUnreadCount();
        FeedbackAPI.openFeedbackActivity();
    }

    /**
     * Callbacks are registered before FeedbackAPI.init; initialized is set only when init
     * succeeds, so a failed init is tried again on the next open.
     */
    public static synchronized void init() {
        FeedbackAPI.addErrorCallback(new FeedbackErrorHandler());
        FeedbackAPI.addLeaveCallback(new FeedbackLeaveTask());
        try {
            //初始化接口
            FeedbackAPI.init(CustomApplication.getApp(), "YOUR_APP_KEY", "YOUR_APP_SECRET");
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Feedback opens only if the permission was already granted; otherwise this call only triggers
     * the prompt.
     */
    public static void openFeedbackWithPermissionCheck(Activity ctx) {
        Logger.debug(tag, "openFeedbackActivityWithPermissionCheck");
        if (checkCameraPermission(ctx)) {
            openFeedback();
        }
    }

}
