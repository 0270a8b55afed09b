/*
 * Callback that receives one float scale value per call.
 */
package app.gallery.listener;

public interface OnScaleListener {
    void onScale(float scale);
}
