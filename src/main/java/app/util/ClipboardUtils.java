/*
 * Copies plain text to the system clipboard, optionally registering a ClipboardChangeListener
 * first so a toast confirms the change.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static ClipboardManager getClipboardManager(Context context) {
        if (context == null)
            return null;
        // A null context yields null, which both copy methods treat as nothing to do.
        return (ClipboardManager)context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyText(Context context, CharSequence text, String tag) {
        ClipboardManager clipboard = getClipboardManager(context);
        if (clipboard != null) {
            // A null tag becomes an empty label here; copyWithListener passes its tag through
            // unchanged.
            ClipData data = ClipData.newPlainText(tag == null ? "" : tag, text);
            clipboard.setPrimaryClip(data);
        }
    }

    public static void copyWithListener(Context context, String text, String tag, String message, boolean isCustomToastLayout)
    {
        if (text == null) {
            return;
        }
        ClipboardManager clipboard = getClipboardManager(context);
        if (clipboard == null) {
            return;
        }
        // Registered before setPrimaryClip so it catches the change this very call makes; the
        // listener then removes itself.
        clipboard.addPrimaryClipChangedListener(new ClipboardChangeListener(clipboard, isCustomToastLayout, message));
        ClipData data = ClipData.newPlainText(tag, text);
        clipboard.setPrimaryClip(data);
    }
}
