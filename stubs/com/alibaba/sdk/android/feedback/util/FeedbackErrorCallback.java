/*
 * Stand-in for the Alibaba feedback SDK's error callback
 * (com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback), as app/feedback/FeedbackErrorHandler
 * implements it. The SDK is not served by any Maven registry.
 */
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

public interface FeedbackErrorCallback {

    void onError(Context context, String errorMessage, ErrorCode errorCode);
}
