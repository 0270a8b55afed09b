/*
 * Moves the back pager to the animated value times (translateX, translateY) and shrinks it, while
 * scaling the current pager to the value itself.
 */
package app.gallery.ui

import android.animation.ValueAnimator
import com.cyvolio.photoview.main.MainActivity

internal class UndoAnimListener(
    val activity: MainActivity,
    val translateX: Float,
    val translateY: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation.getAnimatedValue() !is Float) {
            return
        }

        val fraction = animation.getAnimatedValue() as Float
        val container = activity.getBackViewPager()
        app.util.Logger.debug("undoAnim", "  undo : " + fraction)
        container.translationX = (fraction * translateX).toFloat()
        container.translationY = (fraction * translateY).toFloat()

        // The shrink is capped at 0.8, so value 0.5 gives scale 0.5 and value 0.9 gives 0.2, never
        // less.
        val t = if (fraction > 0.8) (0.8f) else (fraction)
        container.scaleX = 1 - t
        container.scaleY = 1 - t

        activity.currentViewPager.scaleX = fraction
        activity.currentViewPager.scaleY = fraction
    }
}
