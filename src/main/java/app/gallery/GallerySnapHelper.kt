/*
 * Extends the linear snap helper to scroll a gallery RecyclerView and to pass selection and focus
 * on to its GalleryAdapter and the view model. Construction attaches a scroll listener and a touch
 * listener, and both receive this helper. They share state through the public snapPending,
 * dragging and scrolling flags. Both adapter casts assume the RecyclerView's adapter is a
 * GalleryAdapter.
 */
package app.gallery

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ui.PhotoViewModel
import app.util.Logger
import app.util.ScreenUtil
import com.cyvolio.photoview.R
import kotlin.math.abs

class GallerySnapHelper(val recyclerView: RecyclerView?, private val mainViewModel: PhotoViewModel?) :
  LinearSnapHelper() {
  var snapPending: Boolean = false
  var dragging: Boolean = false
  var scrolling: Boolean = false

  init {
    attachListeners()
  }

  fun createSmoothScroller(distance: Int): LinearSmoothScroller {
    return GallerySmoothScroller(this, distance, recyclerView?.context)
  }

  fun setAdapterActive(active: Boolean) {
    recyclerView?.adapter?.run { (this as GalleryAdapter).setGalleryActive(active) }
  }

  fun selectItem(pos: Int) {
    (recyclerView?.adapter as GalleryAdapter).selectItem(pos, false)
    // postValue lets the position be published from any thread.
    mainViewModel?.galleryPosition?.postValue(pos)
  }

  fun focusItem(pos: Int) {
    (recyclerView?.adapter as GalleryAdapter).selectPosition(pos)
    // The thumbnail is posted only when the item's view is currently laid out.
    recyclerView?.layoutManager?.findViewByPosition(pos)?.let {
      val holder: GalleryViewHolder = recyclerView?.getChildViewHolder(it) as GalleryViewHolder
      mainViewModel?.thumbnail?.postValue(holder.photoView.drawable)
    }
  }

  fun smoothScrollTo(newPos: Int, currentPos: Int): Boolean {
    val recyclerView = recyclerView ?: return false
    val lm = recyclerView.layoutManager ?: return false

    val delta = abs(newPos - currentPos)
    // only scroll smoothly when the target lies within half a screen
    val maxItems =
      (ScreenUtil.getScreenWidth() / 2) / recyclerView.resources.getDimensionPixelSize(R.dimen.gallery_item_width)

    // Integer division: a 1080-pixel screen with 120-pixel items gives 4, so deltas 1 to 3 scroll
    // smoothly, while 0 or 4 and above jump with scrollToPosition.
    val smooth = 1 <= delta && maxItems > delta
    Logger.debug(TAG, "maxSmoothCount: $maxItems, absPos: $delta, smooth: $smooth")

    if (smooth) {
      val smoothScroller: RecyclerView.SmoothScroller = createSmoothScroller(delta)
      smoothScroller.targetPosition = newPos
      lm.startSmoothScroll(smoothScroller)
    } else {
      recyclerView.scrollToPosition(newPos)
    }
    // Returns false only when the RecyclerView or its layout manager is missing.
    return true
  }

  @Suppress("UNUSED")
  fun scrollIfValid(newPos: Int, currentPos: Int): Boolean {
    return if (newPos == RecyclerView.NO_POSITION) false else smoothScrollTo(newPos, currentPos)
  }

  fun attachListeners() {
    recyclerView?.addOnScrollListener(GalleryScrollListener(this))
    recyclerView?.addOnItemTouchListener(GalleryTouchListener(this))
  }

  companion object {
    val TAG = "GallerySnapHelper"
  }
}
