/*
 * Gives every laid-out gallery item equal left and right insets, so neighbouring items sit twice
 * the spacing apart.
 */
package app.gallery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvolio.photoview.R
import com.cyvolio.photoview.base.CustomApplication

internal class GallerySpacingDecoration : RecyclerView.ItemDecoration() {
  private val spacing = CustomApplication.instance.resources.getDimensionPixelSize(R.dimen.gallery_item_space)

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    super.getItemOffsets(outRect, view, parent, state)
    val layoutManager = parent.layoutManager!!
    val itemCount = layoutManager.itemCount
    val pos = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
    // Views with no adapter position, or an empty layout manager, keep the offsets set by super.
    if (pos == RecyclerView.NO_POSITION || itemCount == 0) return
    outRect.left = spacing
    outRect.right = spacing
  }
}
