/*
 * A Handler that passes each message to a listener it holds only through a weak reference. Pending
 * messages therefore do not keep the listener reachable, and once the listener is collected,
 * incoming messages are dropped.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public WeakReference<MessageListener> listener;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must run
     * on a thread that has one or it throws.
     */
    public WeakHandler(MessageListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            MessageListener handlerListener = listener.get();
            if (handlerListener != null) {
                handlerListener.handleMessage(msg);
            }
        }
    }

    public interface MessageListener {
        public void handleMessage(Message msg);
    }

}
