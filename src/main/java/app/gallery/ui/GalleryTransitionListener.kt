/*
 * With a source view, each frame moves and scales the current pager between its own place and the
 * source view's on-screen box, and fades the title, bottom and background. Without one, it only
 * fades aniContainer. Every fade follows the animated Float directly.
 */
package app.gallery.ui

import android.animation.ValueAnimator
import android.view.View
import com.cyvolio.photoview.main.MainActivity

/**
 * At value 1 the pager is unmoved at scale 1. At 0 its center matches the source view's center
 * (targetLocation) and its height matches the source height.
 */
internal class GalleryTransitionListener(
    val activity: MainActivity,
    val sourceView: View?,
    val targetLocation: IntArray,
    val screenLocation: IntArray
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val reverseFraction = animation.getAnimatedValue() as Float

        val anim: View
        if (sourceView != null) {
            val photoViewPager = activity.currentViewPager

            // This height ratio is used for both axes; a 300-pixel source over a 1200-pixel pager
            // gives 0.25. A pager height of 0 gives Infinity or NaN, since this is float division.
            val targetScale =
                1.0f * sourceView.height / photoViewPager.height
            // targetLocation must hold at least x and y.
            val targetX = targetLocation[0]
            val targetCenterX = targetX + sourceView.width / 2
            val currentCenterXInBackgroundView =
                screenLocation[0] + photoViewPager.width / 2
            // With targetX 100, source width 200, screenLocation x 0 and pager width 1080, this is
            // 200 - 540 = -340.
            val targetLeft =
                targetCenterX - currentCenterXInBackgroundView

            val targetY = targetLocation[1]
            val targetCenterY = targetY + sourceView.height / 2
            val currentCenterYInBackgroundView =
                screenLocation[1] + photoViewPager.height / 2
            val targetTop =
                targetCenterY - currentCenterYInBackgroundView

            // At value 0.25 the pager is shifted 0.75 of the way, so -340 gives -255.
            val fraction = 1 - reverseFraction
            photoViewPager.translationX = (targetLeft * fraction).toFloat()
            photoViewPager.translationY = (targetTop * fraction).toFloat()
            // With targetScale 0.25 at value 0.5 this is 0.625.
            photoViewPager.scaleX =
                (targetScale + (1 - targetScale) * reverseFraction).toFloat()
            photoViewPager.scaleY =
                (targetScale + (1 - targetScale) * reverseFraction).toFloat()

            activity.titleContainer.alpha = reverseFraction
            activity.bottomContainer.alpha = reverseFraction

            anim = activity.backgroundView
        } else {
            anim = activity.aniContainer
        }

        anim.alpha = reverseFraction
    }
}
