/*
 * Applies the same per-frame scaling of bar heights, pager padding and pager margin as
 * FullScreenEnterListener. In code the two differ only by a debug log on each frame and by
 * constructor order, where bottomContainerHeight comes before topBarHeight, so callers must pass
 * them in that order.
 */
package app.gallery.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.cyvolio.photoview.main.MainActivity

/**
 * Sizes each bar height, the pager top padding and the pager bottom margin as full size times the
 * animated value.
 */
internal class FullScreenExitListener(
    val activity: MainActivity,
    val bottomContainerHeight: Int,
    val topBarHeight: Int,
    val titleHeight: Int,
    val paddingTop: Int,
    val marginBottom: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fractionBar = animation.getAnimatedValue() as Float
        // Logs the truncated bottom container height; for example, 120 * 0.5 gives 60.
        app.util.Logger.debug(
            "aniExitFullScreen",
            "  bottomContainerHeight:  " + (bottomContainerHeight * fractionBar).toInt()
        )
        activity.statusBarView.layoutParams.height =
            (topBarHeight * fractionBar).toInt()
        activity.bottomContainer.layoutParams.height =
            (bottomContainerHeight * fractionBar).toInt()
        activity.titleContainer.layoutParams.height =
            (titleHeight * fractionBar).toInt()
        // A height truncated to 0 is kept at 1 pixel, so at value 0 each bar is 1 pixel tall
        // rather than 0.
        if (activity.statusBarView.layoutParams.height == 0) {
            activity.statusBarView.layoutParams.height = 1
        }
        if (activity.bottomContainer.layoutParams.height == 0) {
            activity.bottomContainer.layoutParams.height = 1
        }
        if (activity.titleContainer.layoutParams.height == 0) {
            activity.titleContainer.layoutParams.height = 1
        }

        activity.currentViewPager.setPadding(
            0,
            (paddingTop * fractionBar).toInt(),
            0,
            0
        )

        val layoutParams = activity.currentViewPager.layoutParams
        // Throws if the pager's layout params are not MarginLayoutParams.
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(0, 0, 0, (marginBottom * fractionBar).toInt())
    }
}
