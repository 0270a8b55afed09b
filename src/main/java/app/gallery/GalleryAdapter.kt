/*
 * Turns image files into gallery rows and tracks one selected row, marked through each item's
 * flagged field. Row alpha follows the shared enabled value in the view model. An active gallery
 * shows the selected row at 1.0 and other rows at 0.6, while an inactive gallery fades rows to
 * 0.5. Selection reaches the views in two ways: selectItem uses change notifications with a
 * Boolean payload, and selectPosition sets alpha directly on on-screen holders.
 */
package app.gallery

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ui.PhotoViewModel
import app.photo.model.ImageFile
import app.util.CollectionUtils
import app.util.Logger
import com.cyvolio.photoview.R
import com.cyvolio.photoview.main.MainActivity

class GalleryAdapter(
  private val activity: MainActivity,
  private val recyclerView: RecyclerView?
) : RecyclerView.Adapter<GalleryViewHolder>() {
  private val items = mutableListOf<GalleryItem>()
  /**
   * Index into items of the selected row, or NO_POSITION before any selection; it is checked with
   * isValidPosition before use.
   */
  private var selectedPosition = RecyclerView.NO_POSITION
  private val mainViewModel = ViewModelProviders.of(activity).get(PhotoViewModel::class.java)

  override fun getItemCount() = items.size

  fun addItems(imageFiles: MutableList<ImageFile>?) {
    if (CollectionUtils.isNullOrEmpty(imageFiles)) return

    imageFiles?.forEach { imgInfo ->
      items.add(GalleryItem(imgInfo))
    }
    // The input was non-empty, so index 0 exists; each batch moves the selection to the first row.
    selectFirstItem()
  }

  fun setGalleryActive(active: Boolean) {
    mainViewModel.enabled.value = active
    // Passing active as the payload sends bound rows down the partial-bind path instead of a full
    // rebind.
    notifyItemRangeChanged(0, itemCount, active)
  }

  fun addItem(imgInfo: ImageFile) {
    items.add(GalleryItem(imgInfo))
  }

  fun updateItemAlpha(position: Int, focused: Boolean) {
    // Only a holder attached at this position is changed; otherwise nothing happens and no rebind
    // is requested.
    val vh: RecyclerView.ViewHolder? = recyclerView?.findViewHolderForAdapterPosition(position)
    if (vh is GalleryViewHolder) {
      // Assumes enabled has already been set; a null value throws here.
      val active = mainViewModel.enabled.value!!
      Logger.debug(TAG, "pos: $position, isFocus: $focused, active: $active")
      vh.photoView.alpha = when {
        active.not() -> ALPHA_INACTIVE
        focused -> GALLERY_ALPHA_FOCUSED
        else -> GALLERY_ALPHA_UNFOCUSED
      }
    }
  }

  fun addItem(position: Int, imgInfo: ImageFile) {
    items.add(position, GalleryItem(imgInfo))
  }

  fun updateAlphaAnimated(holder: GalleryViewHolder, focused: Boolean) {
    // A focused row starts from full alpha; any other row starts from the alpha it shows now.
    val start: Float = if (focused) {
      GALLERY_ALPHA_FOCUSED
    } else {
      holder.photoView.alpha
    }
    val end = ALPHA_INACTIVE
    // Nothing is animated when the row already sits at the inactive alpha, e.g. an unfocused row
    // at 0.5.
    if (start == end) return
    val animator = ValueAnimator.ofFloat(start, end)
    animator.duration = 400L
    animator.addUpdateListener(AlphaUpdateListener(holder))
    animator.interpolator = LinearInterpolator()
    animator.start()
  }

  override fun onBindViewHolder(holder: GalleryViewHolder, position: Int, payloads: MutableList<Any>) {
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position)
      return
    }
    val active = mainViewModel.enabled.value!!
    if (active) {
      holder.photoView.alpha = when {
        items[position].flagged -> GALLERY_ALPHA_FOCUSED
        else -> GALLERY_ALPHA_UNFOCUSED
      }
    } else {
      // Only the first payload is read. setGalleryActive(false) sends false, so each changed row
      // fades from its current alpha, while a true payload from selectItem starts the fade at 1.0.
      val isFocused: Boolean = payloads[0] as Boolean
      updateAlphaAnimated(holder, isFocused)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
    val itemView = LayoutInflater.from(activity).inflate(R.layout.item_gallery_layout, parent, false)
    return GalleryViewHolder(itemView, mainViewModel)
  }

  override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
    holder.bind(items[position])
  }

  fun selectItem(position: Int, focused: Boolean) {
    items[position].flagged = true
    // The old row is unflagged and rebound with a false payload only when it differs from the new
    // one and is still in range.
    if (selectedPosition != position && isValidPosition(selectedPosition)) {
      items[selectedPosition].flagged = false
      notifyItemChanged(selectedPosition, false)
    }
    notifyItemChanged(position, focused)
    selectedPosition = position
  }

  fun removeItem(imgInfo: ImageFile) {
    val index = items.indexOfFirst { it.path == imgInfo.path }
    if (index != -1) {
      items.removeAt(index)
      notifyItemRemoved(index)
      // The selected item moves down one place when an item before it goes.
      if (index < selectedPosition) selectedPosition--
    }
  }

  @Suppress("MemberVisibilityCanBePrivate")
  fun isValidPosition(position: Int) = (position > -1) && position < itemCount

  fun selectPosition(position: Int) {
    // Same bookkeeping as selectItem, but alpha is set at once on visible holders instead of
    // through notifications.
    if (selectedPosition != position && isValidPosition(selectedPosition)) {
      items[selectedPosition].flagged = false
      updateItemAlpha(selectedPosition, false)
    }
    items[position].flagged = true
    updateItemAlpha(position, true)
    selectedPosition = position
  }

  @Suppress("unused")
  val selected: Int
    get() = if (selectedPosition == RecyclerView.NO_POSITION) 0 else selectedPosition

  fun selectFirstItem() {
    // Requires at least one item, or the list access throws.
    items[0].flagged = true
    selectedPosition = 0
  }

  companion object {
    private val TAG = "GalleryAdapter"
    val ALPHA_INACTIVE = .5f
    val GALLERY_ALPHA_FOCUSED = 1.0f
    val GALLERY_ALPHA_UNFOCUSED = .6f
  }
}
