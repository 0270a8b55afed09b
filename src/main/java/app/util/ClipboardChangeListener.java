/*
 * One-shot clipboard listener: on the first primary-clip change it unregisters itself, then shows
 * a toast, either the custom xl_toast_clipboard layout at the bottom or the stored message text.
 */
package app.util;

import android.content.ClipboardManager;
import android.view.Gravity;
import android.widget.Toast;

import app.ui2.ToastUtils;

import com.cyvolio.photoview.R;

public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final ClipboardManager clipboardManager;
    public final boolean useLayout;
    public final String message;

    public ClipboardChangeListener(ClipboardManager manager, boolean useLayout, String message) {
        this.clipboardManager = manager;
        this.useLayout = useLayout;
        this.message = message;
    }

    @Override
    public void onPrimaryClipChanged() {
        try {
            // Removed first so the toast appears once per copy even if the clip changes again
            // later; a failure to remove is only printed.
            clipboardManager.removePrimaryClipChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (useLayout) {
            ToastUtils.showCustomToast(Toast.LENGTH_SHORT, Gravity.BOTTOM, R.layout.xl_toast_clipboard);
        } else {
            ToastUtils.show(message);
        }
    }
}
