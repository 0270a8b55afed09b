package app.gallery.ui;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import app.util.ViewUtils;

import kotlin.jvm.internal.Ref;

/**
 * These Kotlin refs are read at click time, so the listener sees whatever views were assigned
 * after it was built.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Ref.ObjectRef trigger;
    public final Ref.ObjectRef overlay;
    public final Ref.ObjectRef animation;
    public final Runnable callback;

    public DismissClickListener(Ref.ObjectRef trigger, Ref.ObjectRef overlay, Ref.ObjectRef animation, Runnable callback) {
        this.trigger = trigger;
        this.overlay = overlay;
        this.animation = animation;
        this.callback = callback;
    }

    /**
     * The trigger is unhooked first, so a second tap on it does nothing.
     */
    @Override
    public final void onClick(View view) {
        ((View) this.trigger.element).setOnClickListener(null);
        ViewUtils.hideView((View) this.overlay.element);
        ((LottieAnimationView) this.animation.element).d();
        this.callback.run();
    }
}
