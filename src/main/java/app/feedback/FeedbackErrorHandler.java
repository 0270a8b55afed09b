/*
 * Reports errors from the feedback SDK: it logs the message under FeedbackHelper's tag and shows a
 * fixed toast, and it does not use the error code.
 */
package app.feedback;

import android.content.Context;

import app.ui2.ToastUtils;
import app.util.Logger;

import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

public final class FeedbackErrorHandler implements FeedbackErrorCallback {

    @Override
    public void onError(Context context, String errorMessage, ErrorCode errorCode) {
        Logger.error(FeedbackHelper.tag, "FeedbackAPI, errorMessage : " + errorMessage);
        ToastUtils.show("对不起，用户反馈出错了");
    }

}
