/*
 * Stand-in for the Alibaba feedback SDK's error code (com.alibaba.sdk.android.feedback.util.ErrorCode),
 * passed to FeedbackErrorCallback by FeedbackAPI (this stand-in). The SDK is not served by any
 * Maven registry.
 */
package com.alibaba.sdk.android.feedback.util;

public enum ErrorCode {
    /** No feedback service can be reached from this build. */
    SERVICE_UNAVAILABLE
}
