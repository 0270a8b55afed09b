/*
 * Clears the process-wide PhotoViewModel.animating flag when run.
 */
package app.gallery.ui;

public final class ResetAnimatingRunnable implements Runnable {
    @Override
    public void run() {
        PhotoViewModel.animating = false;
    }
}
