/*
 * Receives the asynchronous unread-count reply that FeedbackLeaveTask requests. A failure is only
 * logged; a successful count goes to FeedbackHelper.updateUnreadCount and is then logged.
 */
package app.feedback;

import app.util.Logger;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class UnreadCountListener implements IUnreadCountCallback {

    public final FeedbackLeaveTask owner;

    public UnreadCountListener(FeedbackLeaveTask owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        Logger.error(FeedbackHelper.tag, "addLeaveCallback, getFeedbackUnreadCount, onError, i : " + code + " s : " + message);
    }

    @Override
    public void onSuccess(int unreadCount) {
        FeedbackHelper.updateUnreadCount(unreadCount);
        Logger.info(FeedbackHelper.tag, "on leave:  unread:  " + unreadCount);
    }
}
