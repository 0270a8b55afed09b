/*
 * Drag callback; dx and dy are deltas, so callers sum them for a total, and pointerCount tells one
 * finger from several.
 */
package app.gallery.listener;

public interface OnMoveListener {
    /**
     * @param dx horizontal move of the fingers' focus point since the last event, in pixels
     * @param dy vertical move of the fingers' focus point since the last event, in pixels
     */
    void onMove(float dx, float dy, int pointerCount);
}
