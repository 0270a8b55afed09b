/*
 * Called by the feedback SDK when the user leaves its screen; it requests the unread count, which
 * arrives later in UnreadCountListener.
 */
package app.feedback;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import java.util.concurrent.Callable;

public final class FeedbackLeaveTask implements Callable {

    @Override
    public Object call() {
        FeedbackAPI.getFeedbackUnreadCount(new UnreadCountListener(this));
        return null;
    }


}
