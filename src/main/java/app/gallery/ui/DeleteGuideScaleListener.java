/*
 * On each frame of a float animator, moves the delete guide's tryDeleteImage part of the way
 * toward a target: it shrinks toward scale 0, turns toward 15 degrees of rotation and slides
 * toward target2X and target2Y. It reads the view's current transform every frame.
 */
package app.gallery.ui;

import android.animation.ValueAnimator;

import com.cyvolio.photoview.main.DeleteGuideView;

public class DeleteGuideScaleListener implements ValueAnimator.AnimatorUpdateListener {

    public final float target2X;
    public final float target2Y;

    public final DeleteGuideView view;

    public DeleteGuideScaleListener(DeleteGuideView view, float target2X, float target2Y) {
        this.view = view;
        this.target2X = target2X;
        this.target2Y = target2Y;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator built with float values; any other value type fails here.
        float value = (Float) animation.getAnimatedValue();
        // Each frame starts from what the previous frame wrote, so steps compound: translationX 0
        // toward 100 at value 0.5 gives 50, then value 0.6 gives 50 + 50 × 0.6 = 80, and scale
        // reaches 0 at value 1.
        float scale = view.tryDeleteImage.getScaleX() * (1 - value);
        float rotation = view.tryDeleteImage.getRotation() + (15 - view.tryDeleteImage.getRotation()) * value;
        float transX = view.tryDeleteImage.getTranslationX() + (target2X - view.tryDeleteImage.getTranslationX()) * value;
        float transY = view.tryDeleteImage.getTranslationY() + (target2Y - view.tryDeleteImage.getTranslationY()) * value;
        view.tryDeleteImage.setScaleX(scale);
        view.tryDeleteImage.setScaleY(scale);
        view.tryDeleteImage.setTranslationX(transX);
        view.tryDeleteImage.setTranslationY(transY);
        view.tryDeleteImage.setRotation(rotation);
    }
}
