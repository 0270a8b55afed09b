/*
 * Resizes the status bar, bottom container, title container, pager top padding and pager bottom
 * margin to their given full sizes times the animated Float. Value 1 gives full sizes, and value 0
 * gives one-pixel bars and no pager inset.
 */
package app.gallery.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.cyvolio.photoview.main.MainActivity

internal class FullScreenEnterListener(
    val activity: MainActivity,
    val topBarHeight: Int,
    val bottomContainerHeight: Int,
    val titleHeight: Int,
    val paddingTop: Int,
    val marginBottom: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fractionBar = animation.getAnimatedValue() as Float
        // toInt truncates, so a 48-pixel bar at value 0.99 gets 47.
        activity.statusBarView.layoutParams.height =
            (topBarHeight * fractionBar).toInt()
        activity.bottomContainer.layoutParams.height =
            (bottomContainerHeight * fractionBar).toInt()
        activity.titleContainer.layoutParams.height =
            (titleHeight * fractionBar).toInt()
        // Any height that truncates to 0 is raised to 1; for example, 48 * 0.02 = 0.96 becomes 0
        // and then 1.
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
        // The pager's layout params must be MarginLayoutParams, or this cast throws.
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(0, 0, 0, (marginBottom * fractionBar).toInt())
    }
}
