/*
 * Stand-in for the Alibaba feedback SDK's entry point (com.alibaba.sdk.android.feedback.impl.FeedbackAPI).
 * The SDK is not served by any Maven registry, and its feedback page talks to Alibaba's service,
 * which this build cannot reach. So this keeps what app/feedback/FeedbackHelper.java registers,
 * logs each call, opens no page, and reports the truth through the app's callbacks:
 * openFeedbackActivity -> the error callback (ErrorCode.SERVICE_UNAVAILABLE);
 * getFeedbackUnreadCount -> IUnreadCountCallback.onError. The leave callback is kept but never
 * run, since no feedback page is ever shown to leave.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import java.util.concurrent.Callable;

public class FeedbackAPI {

    private static final String TAG = "FeedbackStandIn";
    private static final String UNAVAILABLE = "feedback service unavailable (feedback SDK stand-in)";

    private static Application application;
    private static FeedbackErrorCallback errorCallback;
    private static Callable<?> leaveCallback;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
        Log.i(TAG, "init, app key " + appKey);
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) {
        errorCallback = callback;
    }

    public static void addLeaveCallback(Callable<?> callback) {
        leaveCallback = callback;
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "openFeedbackActivity: " + UNAVAILABLE);
        if (errorCallback != null) {
            errorCallback.onError(application, UNAVAILABLE, ErrorCode.SERVICE_UNAVAILABLE);
        }
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        Log.i(TAG, "getFeedbackUnreadCount: " + UNAVAILABLE);
        callback.onError(-1, UNAVAILABLE);
    }
}
