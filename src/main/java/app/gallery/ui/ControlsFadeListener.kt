/*
 * Fades the title bar, bottom bar, background and pager to the animated Float value while fading
 * allPhotoView the opposite way, and grows the pager from 0.8 scale to full scale.
 */
package app.gallery.ui

import android.animation.ValueAnimator
import com.cyvolio.photoview.main.MainActivity

internal class ControlsFadeListener(
    val activity: MainActivity
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.getAnimatedValue() as Float
        activity.titleContainer.alpha = fraction
        activity.bottomContainer.alpha = fraction
        activity.backgroundView.alpha = fraction
        activity.currentViewPager.alpha = fraction
        if (activity.allPhotoView != null) {
            activity.allPhotoView!!.alpha = 1 - fraction
        }
        // At value 0.5 the scale is 0.8 + 0.1 = 0.9.
        activity.currentViewPager.scaleX = 0.8f + (0.2f * fraction)
        activity.currentViewPager.scaleY = 0.8f + (0.2f * fraction)
    }
}
