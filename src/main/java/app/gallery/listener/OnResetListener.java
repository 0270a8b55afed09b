/*
 * Callback with no arguments, fired on a reset; listeners read any state they need themselves.
 */
package app.gallery.listener;

public interface OnResetListener {
    void onReset();
}
