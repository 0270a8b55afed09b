/*
 * Each frame moves the current pager and overlayView part of the remaining way toward one of two
 * end states. With enterFlag, the pager heads to scale 0, rotation 15 and translation (translateX,
 * translateY), while overlayView heads to scale 1 and alpha 1. Without it, the pager returns to
 * scale 1, rotation 0 and no translation, while overlayView goes to scale 0 and alpha 0.
 */
package app.gallery.ui

import androidx.viewpager.widget.ViewPager
import android.animation.ValueAnimator
import com.cyvolio.photoview.main.MainActivity

internal class SlideUpAnimListener(
    val activity: MainActivity,
    val enterFlag: Boolean,
    val translateX: Float,
    val translateY: Float,
    val overlayView: ViewPager
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Frames whose value is not a Float change nothing.
        if (animation.getAnimatedValue() !is Float) {
            return
        }

        var scaleCurr: Float
        var rotate: Float
        var tranX: Float
        var tranY: Float
        var scaleAlbum: Float
        var alpha: Float
        val fraction = animation.getAnimatedValue() as Float
        if (enterFlag) {
            // Each value starts from the property set on the previous frame, so the path is not
            // linear in the value. For example, scale 1 at value 0.5 becomes 0.5, then value 0.6
            // gives 0.5 * 0.4 = 0.2. Every target is still reached at value 1.
            scaleCurr =
                activity.currentViewPager.scaleX * (1 - fraction)
            rotate =
                activity.currentViewPager.rotation + (15 - activity.currentViewPager.rotation) * fraction
            tranX =
                activity.currentViewPager.translationX + (translateX - activity.currentViewPager.translationX) * fraction
            tranY =
                activity.currentViewPager.translationY + (translateY - activity.currentViewPager.translationY) * fraction
            scaleAlbum =
                overlayView.scaleX + (1 - overlayView.scaleX) * fraction
            alpha =
                overlayView.alpha + (1 - overlayView.alpha) * fraction
        } else {
            scaleCurr =
                activity.currentViewPager.scaleX + (1 - activity.currentViewPager.scaleX) * fraction
            rotate =
                activity.currentViewPager.rotation * (1 - fraction)
            tranX =
                activity.currentViewPager.translationX * (1 - fraction)
            tranY =
                activity.currentViewPager.translationY * (1 - fraction)
            scaleAlbum =
                overlayView.scaleX * (1 - fraction)
            alpha =
                overlayView.alpha * (1 - fraction)
        }

        // Only scaleX is read above, and scaleY is overwritten to match it.
        activity.currentViewPager.scaleX = scaleCurr
        activity.currentViewPager.scaleY = scaleCurr
        overlayView.scaleX = scaleAlbum
        overlayView.scaleY = scaleAlbum
        overlayView.alpha = alpha

        activity.currentViewPager.translationX = tranX
        activity.currentViewPager.translationY = tranY
        activity.currentViewPager.rotation = rotate

        app.util.Logger.debug(
            "onSlideUpAniEnd",
            "  currScale:   " + activity.currentViewPager.scaleX +
                "  tranX:  " +
                activity.currentViewPager.translationX
        )
    }
}
