/*
 * Sets scaleImage's scale to the animated Float and moves it by the full (translateX, translateY)
 * at startScale, and by none at scale 1.
 */
package app.gallery.ui

import android.animation.ValueAnimator
import com.cyvolio.photoview.main.MainActivity

internal class ImageScaleListener(
    val activity: MainActivity,
    val startScale: Float,
    val translateX: Float,
    val translateY: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation.getAnimatedValue() !is Float) {
            return
        }

        val scale = animation.getAnimatedValue() as Float
        activity.scaleImage.scaleY = scale
        activity.scaleImage.scaleX = scale

        // This is 1 at startScale and 0 at scale 1; with startScale 0.5, a scale of 0.75 gives
        // 0.5. A startScale of 1 divides by zero.
        val fraction =
            1 - (scale - startScale) / (1 - startScale)
        activity.scaleImage.translationX = (translateX * fraction).toFloat()
        activity.scaleImage.translationY = (translateY * fraction).toFloat()
    }
}
