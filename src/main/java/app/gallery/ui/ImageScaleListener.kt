package app.gallery.ui

import android.animation.ValueAnimator
import com.cyvolio.photoview.main.MainActivity
import kotlin.jvm.internal.Ref

internal class ImageScaleListener(
    val activity: MainActivity,
    val startScale: Ref.FloatRef,
    val translateX: Ref.FloatRef,
    val translateY: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation.getAnimatedValue() !is Float) {
            return
        }

        val scale = animation.getAnimatedValue() as Float
        activity.scaleImage.scaleY = scale
        activity.scaleImage.scaleX = scale

        // Runs from 1 at startScale to 0 at scale 1, so translation shrinks to zero as the image
        // reaches full size. startScale must differ from 1.
        val fraction =
            1 - (scale - startScale.element) / (1 - startScale.element)
        activity.scaleImage.translationX = (translateX.element * fraction).toFloat()
        activity.scaleImage.translationY = (translateY.element * fraction).toFloat()
    }
}
