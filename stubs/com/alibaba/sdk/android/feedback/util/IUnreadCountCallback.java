/*
 * Stand-in for the Alibaba feedback SDK's unread-count callback
 * (com.alibaba.sdk.android.feedback.util.IUnreadCountCallback), as app/feedback/UnreadCountListener
 * implements it. The SDK is not served by any Maven registry.
 */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int unreadCount);

    void onError(int code, String message);
}
