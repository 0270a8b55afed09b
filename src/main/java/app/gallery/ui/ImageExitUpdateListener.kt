package app.gallery.ui

import android.animation.ValueAnimator

/**
 * Exit animation driven by the animated value. At 0 the pager is untouched and fully opaque chrome
 * shows. At 1 the pager sits at (translateX, translateY) with scale, and chrome is
 * transparent.
 */
internal class ImageExitUpdateListener(
    val host: ShowAllPhotoRunnable,
    val translateX: Int,
    val translateY: Int,
    val scale: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fractionRevert = animation.getAnimatedValue() as Float
        host.activity.titleContainer.alpha = 1 - fractionRevert
        host.activity.bottomContainer.alpha = 1 - fractionRevert
        host.activity.backgroundView.alpha = 1 - fractionRevert
        host.activity.currentViewPager.translationX = (
            (translateX * fractionRevert).toFloat()
        )
        host.activity.currentViewPager.translationY = (
            (translateY * fractionRevert).toFloat()
        )
        // Scale goes linearly from 1 toward scale. For example, scale 0.5 at value 0.5
        // gives 0.75.
        host.activity.currentViewPager.scaleY = (
            1 + (scale - 1) * fractionRevert
        )
        host.activity.currentViewPager.scaleX = (
            1 + (scale - 1) * fractionRevert
        )
    }
}
