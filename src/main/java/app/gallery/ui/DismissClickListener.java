/*
 * A one-shot click handler for a guide step, ordered so the callback runs last, after the overlay
 * is hidden and its animation stopped.
 */
package app.gallery.ui;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import app.util.ViewUtils;

/**
 * Dismisses the guide overlay and then runs the guide's action.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final View trigger;
    public final View overlay;
    public final LottieAnimationView animation;
    public final Runnable callback;

    public DismissClickListener(View trigger, View overlay, LottieAnimationView animation, Runnable callback) {
        this.trigger = trigger;
        this.overlay = overlay;
        this.animation = animation;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Clearing the trigger's listener first makes later taps on it do nothing, so the callback
        // cannot run twice from that view.
        this.trigger.setOnClickListener(null);
        ViewUtils.hideView(this.overlay);
        this.animation.cancelAnimation();
        this.callback.run();
    }
}
