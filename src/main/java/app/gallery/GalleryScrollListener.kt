/*
 * Drives gallery selection from horizontal scroll events by setting the dragging and scrolling
 * flags on the shared snap helper. While a drag scrolls, the middle visible item is focused. When
 * scrolling stops after a drag, the snapped view's position becomes the selection, and then every
 * flag is cleared.
 */
package app.gallery

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger

internal class GalleryScrollListener(private val snapHelper: GallerySnapHelper) : RecyclerView.OnScrollListener() {
  /**
   * Kept across gestures, so a new drag does not refocus the same middle position.
   */
  private var lastPosition: Int = -1

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)
    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      snapHelper.dragging = true
    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      if (snapHelper.dragging && snapHelper.scrolling) {
        val targetSnapView: View? = snapHelper.findSnapView(recyclerView.layoutManager)
        if (targetSnapView != null) {
          val position = recyclerView.layoutManager?.getPosition(targetSnapView)
          Logger.debug(GallerySnapHelper.TAG, " pos: $position")
          position?.run { snapHelper.selectItem(this) }
        }
      }
      snapHelper.scrolling = false
      snapHelper.dragging = false
      if (snapHelper.snapPending) {
        // An idle state with snapPending set deactivates the gallery before the flag is cleared.
        snapHelper.setAdapterActive(false)
      }
      snapHelper.snapPending = false
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    if (dx != 0) {
      snapHelper.scrolling = true

      if (snapHelper.dragging) {
        // focus the item in the middle of the visible range
        val lm: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val first: Int = lm.findFirstVisibleItemPosition()
        val last: Int = lm.findLastVisibleItemPosition()
        // Integer midpoint, e.g. first 3 and last 8 give 5.
        val pos = (first + last) / 2
        if (pos != lastPosition) {
          lastPosition = pos
          snapHelper.focusItem(pos)
        }
      }
    }
  }
}
