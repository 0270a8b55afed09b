/*
 * Pinch callback; factors are relative, so 1.1 twice gives a total zoom of 1.21.
 */
package app.gallery.listener;

public interface OnZoomListener {
    /**
     * @param scaleFactor the pinch's scale change since the last event (1 = unchanged)
     */
    void onZoom(float scaleFactor, float focusX, float focusY);
}
