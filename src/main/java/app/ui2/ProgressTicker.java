/*
 * Advances a ProgressBarView by one step per run, reposts itself every 16 ms while the view is
 * shown, and calls finish once progress reaches the maximum.
 */
package app.ui2;

public class ProgressTicker implements Runnable {
    public final ProgressBarView progressView;

    public ProgressTicker(ProgressBarView view) {
        this.progressView = view;
    }

    @Override
    public void run() {
        int maxProgress = ProgressBarView.maxProgressOf(progressView);
        int currentProgress = ProgressBarView.progressOf(progressView);

        if (currentProgress < ProgressBarView.maxProgressOf(progressView)) {
            int increment;

            if (ProgressBarView.stateOf(progressView) == ProgressBarView.ProgressState.FINISHING) {
                increment = 200;
            } else {
                int remaining = maxProgress - currentProgress;
                // remaining is at least 1 here. With max 10000, progress 0 steps by 60, 5000 by 30
                // and 9000 by 6. From 9837 the step is 0, so the bar holds there until the
                // FINISHING state switches to steps of 200.
                int multiplier = maxProgress / remaining;
                int baseIncrement = 60;
                increment = baseIncrement / multiplier;
            }

            if (increment > 0) {
                progressView.setProgress(currentProgress + increment);
            }

            if (progressView.isShown()) {
                ProgressBarView.handlerOf(progressView).postDelayed(this, 16);
            }
        } else {
            progressView.finish();
        }
    }
}
