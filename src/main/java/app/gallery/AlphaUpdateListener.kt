/*
 * Fades a gallery item's photo by copying each animated float value onto that photo's alpha.
 */
package app.gallery

import android.animation.ValueAnimator

internal class AlphaUpdateListener(private val holder: GalleryViewHolder) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val alpha = animation.animatedValue as Float
    holder.photoView.alpha = alpha
  }
}
