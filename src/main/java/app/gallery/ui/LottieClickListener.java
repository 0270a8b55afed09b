/*
 * On click, stops the Lottie animation and then triggers the guide mask's onAction. The listener
 * stays attached, so each click repeats both steps.
 */
package app.gallery.ui;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import app.ui2.GuideMaskView;

public final class LottieClickListener implements View.OnClickListener {
    public final LottieAnimationView animation;
    public final GuideMaskView callback;

    public LottieClickListener(LottieAnimationView animation, GuideMaskView callback) {
        this.animation = animation;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.animation.cancelAnimation();
        this.callback.onAction();
    }
}
