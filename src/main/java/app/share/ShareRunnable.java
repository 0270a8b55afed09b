/*
 * Runs a ShareRequest through the share SDK and, as its own PlatActionListener, treats complete as
 * success and both error and cancel as failure. Every outcome goes through deliver, which posts to
 * the owning ShareWeChatDialog's handler, so the dialog is dismissed and the listener called on
 * that handler's thread. onShareStart instead runs on whatever thread calls run.
 */
package app.share;

import app.share.model.ShareRequest;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;

import java.util.HashMap;

/**
 * Hands the request to the share SDK off the main thread. The result goes back on the dialog's
 * handler: the loading dialog is closed and the request's listener is told.
 */
public class ShareRunnable implements Runnable, PlatActionListener {

    public final ShareWeChatDialog owner;
    public final ShareRequest request;

    public ShareRunnable(ShareWeChatDialog owner, ShareRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.listener != null) {
            request.listener.onShareStart(request);
        }
        JShareInterface.share(request.getPlatformName(), request.toShareParams(), this);
    }

    public void deliver(final boolean success) {
        // Whatever thread the SDK calls back on, posting moves the dialog and listener work onto
        // the handler's thread.
        owner.getHandler().post(new Runnable() {
            @Override
            public void run() {
                owner.getDialog().dismiss();
                // The dialog is dismissed even when no listener is set.
                if (request.listener != null) {
                    if (success) {
                        request.listener.onShareSuccess(request);
                    } else {
                        request.listener.onShareFail(request);
                    }
                }
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        deliver(true);
    }

    @Override
    public void onError(Platform platform, int action, int errorCode, Throwable error) {
        deliver(false);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        deliver(false);
    }
}
