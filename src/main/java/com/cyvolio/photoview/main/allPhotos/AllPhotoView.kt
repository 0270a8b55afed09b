/*
 * Full-screen grid of all photos with a draggable scroll bar whose position and date label follow
 * the list. onFinishInflate builds the grid, adapter and scroll bar, and hands this view to the
 * scroll listener, the scroll-bar touch listener and the touch forwarder; every other method
 * depends on that setup having run. The photo list lives in mDatas and the photo opened from the
 * viewer in currentImageFile, which the grid highlights. Tapping a cell posts its photo to the
 * activity's PhotoViewModel as the selected image, and closing posts currentImageFile as the
 * current image. A VelocityTracker is obtained lazily by trackMotion and released by
 * resetVelocityTracker.
 */
package com.cyvolio.photoview.main.allPhotos

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.GridSpacingDecoration
import app.photo.model.ImageFile
import app.gallery.ui.PhotoViewModel
import app.photo.listener.AllPhotoScrollListener
import app.photo.listener.AllPhotoTouchForwarder
import app.photo.listener.AllPhotoTouchListener
import app.photo.listener.LargeBitmapRequestListener
import app.photo.listener.ScrollToPositionRunnable
import app.util.CollectionUtils
import app.util.DateUtil
import app.util.DipPixelUtil
import app.util.Logger
import app.util.ScreenUtil
import app.util.ViewUtils

import com.bumptech.glide.Glide
import com.cyvolio.photoview.R

import java.io.File
import java.util.ArrayList

import kotlin.math.abs

class AllPhotoView : ConstraintLayout, View.OnClickListener {
    lateinit var viewModel: PhotoViewModel
    lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var closeIcon: ImageView
    lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PhotoAdapter
    lateinit var scrollBarView: ScrollBarView

    /**
     * Nullable; methods that index it with !! check it first with isNullOrEmpty, sizeOf or
     * isValidIndex.
     */
    var mDatas: List<ImageFile>? = ArrayList()

    var scrollFactor = 0f
    var isScrolling = false

    private var velocityTracker: VelocityTracker? = null
    private var maxFlingVelocity = 0f
    var currentImageFile: ImageFile? = null
        private set

    companion object {
        var columnCount = 4
        val itemSpacing = DipPixelUtil.dipToPx(4f)
        /**
         * Computed once when the companion is initialised, from the screen width at that time, in
         * whole pixels. For example, a 1080 px screen with 12 px spacing gives (1080 - 36) / 4 =
         * 261.
         */
        private val itemWidth =
            (ScreenUtil.getScreenWidth() - itemSpacing * (columnCount - 1)) / columnCount
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Only the children currently attached to the RecyclerView are searched, so the result is null
     * when the image is scrolled off screen or not in the list. first and last are used only for
     * logging.
     */
    fun getViewForImage(imageFile: ImageFile): View? {
        // 获取当前图片 在RecyclerView中的索引.
        val pos = mDatas?.indexOf(imageFile)
        val childCount = recyclerView.childCount
        val first = gridLayoutManager.findFirstVisibleItemPosition()
        val last = gridLayoutManager.findLastVisibleItemPosition()
        Logger.debug(
            "getViewForImage",
            " first: " + first + "   last : " + last + " "
        )
        // 遍历当前可视范围内的 ViewHolder, 获取 子View
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            val childPos = recyclerView.getChildAdapterPosition(child)
            if (childPos == pos) {
                return child
            }
        }
        return null
    }

    /**
     * 根据拖动 ScrollBar 的百分比, 滚动 RecyclerView
     */
    fun scrollRecyclerBy(offset: Float) {
        // Converts a thumb drag in pixels into a content scroll, the inverse of
        // updateScrollBarPosition. With range 10000, extent 2000 and a 200 px bar: max 8000,
        // factor 8000 / 1800 ≈ 4.44, so a 90 px drag scrolls 400 px.
        val range = recyclerView.computeVerticalScrollRange()
        val extend = recyclerView.computeVerticalScrollExtent()
        val max = range - extend
        val factor = max * 1.0F / (extend - scrollBarView.height)
        recyclerView.scrollBy(0, (factor * offset).toInt())
    }

    fun trackMotion(event: MotionEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
    }

    fun updatePhotos(allPhotos: List<ImageFile>) {
        mDatas = allPhotos
        adapter.notifyDataSetChanged()
    }

    fun scrollToImage(imageFile: ImageFile) {
        currentImageFile = imageFile
        // currentImageFile is set before this check, so the highlight still applies once photos
        // arrive later.
        if (CollectionUtils.isNullOrEmpty(mDatas)) {
            return
        }
        val position = mDatas!!.indexOf(imageFile)
        // Rebinding every cell moves the selection highlight to the new image; the scroll itself
        // runs through the view's handler 30 ms later.
        adapter.notifyDataSetChanged()
        handler.postDelayed(ScrollToPositionRunnable(this, position), 30)
    }

    private fun isValidIndex(position: Int): Boolean {
        return position >= 0 && position < CollectionUtils.sizeOf(
            mDatas
        )
    }

    /**
     * Maps the list's scroll offset onto the track the thumb can move along, which is the extent
     * minus the bar height. With the numbers above, factor 1800 / 8000 = 0.225, so offset 4000
     * puts the bar at y 900.
     */
    fun updateScrollBarPosition() {
        val range = recyclerView.computeVerticalScrollRange()
        val extend = recyclerView.computeVerticalScrollExtent()
        val offset = recyclerView.computeVerticalScrollOffset()
        val delta = range - extend
        val factor = (extend - scrollBarView.height) * 1.0F / delta
        scrollBarView.y = factor * offset
    }

    /**
     * Estimates which photo lies level with the middle of the thumb and shows its date. Example:
     * first visible index 8, item 261 px, spacing 12, half of the first row visible: firstMaxY =
     * 130 + 12 = 142 and nextMaxY = 273. A thumb middle of 700 gives fixedIndex 12, 558 / 273 = 2
     * more rows, so index 20.
     */
    fun updateDateLabel() {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            var index = layoutManager.findFirstVisibleItemPosition()
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(index)
            val thumbMidY = (scrollBarView.y + scrollBarView.height / 2).toInt()
            if (viewHolder != null) {
                val visibleFraction = ViewUtils.getVisibleFraction(Rect(), viewHolder.itemView)
                val firstMaxY = (itemWidth * visibleFraction).toInt() + itemSpacing
                val nextMaxY = itemWidth + itemSpacing
                if (thumbMidY > firstMaxY) {
                    // 当前滑动指针 thumbMidY 已经超过了 第一行Item 的 maxY的时候.
                    val fixedIndex = index + columnCount
                    val fixedThumbMidY = thumbMidY - firstMaxY
                    val nextIndex = fixedThumbMidY / nextMaxY
                    index = fixedIndex + nextIndex * columnCount
                }
            } else {
                // Without a holder for the first visible row, whole rows are counted from the top
                // instead.
                val nextIndex = thumbMidY / (itemWidth + itemSpacing)
                index += nextIndex * columnCount
            }
            if (isValidIndex(index)) {
                val imageFile = mDatas!![index]
                // ImageFile.time is multiplied by 1000 to give the milliseconds DateUtil is called
                // with.
                val time = imageFile.time * 1000
                val labelText: String = when {
                    DateUtil.isToday(time) -> "今天"
                    DateUtil.isYesterday(time) -> "昨天"
                    DateUtil.isSameYear(time, System.currentTimeMillis()) -> DateUtil.formatMonthDay(
                        time
                    )
                    else -> DateUtil.formatYearMonth(time)
                }
                scrollBarView.setTime(labelText)
            }
        }
    }

    fun computeFlingVelocity() {
        // Units of 1000 give pixels per second. Nothing happens until trackMotion has created the
        // tracker.
        velocityTracker?.computeCurrentVelocity(1000)
        velocityTracker?.yVelocity?.let {
            if (abs(it) > 5000) {
                // 滑动速度过快, 显示 ScrollBar.
                scrollBarView.show()
            }
        }
    }

    inner class PhotoAdapter : RecyclerView.Adapter<PhotoViewHolder>() {
        /**
         * Pads the count up to whole rows so the last row is filled. For example, 10 photos in 4
         * columns leave remainder 2, so 4 - 2 + 10 = 12 cells. An empty list gives 0.
         */
        override fun getItemCount(): Int {
            var size = CollectionUtils.sizeOf(mDatas)
            if (size != 0) {
                val rowCount = size % columnCount
                if (rowCount != 0) {
                    size = columnCount - rowCount + size
                }
            }
            return size
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            // Padding positions beyond the data bind null and show the empty mask.
            if (position >= CollectionUtils.sizeOf(mDatas)) {
                holder.bindImage(null)
            } else {
                val imageFile = mDatas!![position]
                holder.bindImage(imageFile)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val itemView = LayoutInflater.from(this@AllPhotoView.context)
                .inflate(R.layout.layout_recycle_image_view_holder, parent, false)
            return PhotoViewHolder(
                itemView
            )
        }
    }

    inner class PhotoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val imageView: ImageView = itemView.findViewById(R.id.recycle_view_holder_image)
        private val selectIcon: ImageView = itemView.findViewById(R.id.select_tip_icon)
        private var imageFile: ImageFile? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun bindImage(file: ImageFile?) {
            if (file == null) {
                imageFile = null
                // Clearing the Glide request stops a recycled holder from later receiving the
                // image of the photo it showed before.
                Glide.with(context).clear(imageView)
                imageView.setImageResource(R.drawable.un_selected_mask)
                selectIcon.setBackgroundResource(R.drawable.un_selected_mask)
            } else {
                imageFile = file
                //比较当前显示的, 在打开RecyclerView的时候标识为当前选中的图片, 默认选择.
                if (file == currentImageFile) {
                    selectIcon.setBackgroundResource(R.drawable.selected_mask)
                } else {
                    selectIcon.setBackgroundResource(R.drawable.un_selected_mask)
                }
                Glide.with(context)
                    .load(File(file.path))
                    .centerCrop()
                    .thumbnail(0.2f)
                    .placeholder(R.drawable.common_placeholder_icon)
                    .listener(LargeBitmapRequestListener())
                    .into(imageView)
            }
        }

        override fun onClick(v: View?) {
            // 这里将选中的图片通知到 PhotoViewModel.
            imageFile?.let {
                viewModel.getSelectedImage().postValue(it)
            }
        }
    }

    fun notifyAdapter(){
        adapter.notifyDataSetChanged()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        closeIcon = findViewById(R.id.close_all_btn)
        closeIcon.setOnClickListener(this)
        recyclerView = findViewById(R.id.all_photo_recycler_view)
        // context must be a FragmentActivity; the ViewModel is scoped to that activity, so its
        // values are shared with whatever else observes it there.
        viewModel = ViewModelProviders.of(context as FragmentActivity).get(
            PhotoViewModel::class.java
        )
        gridLayoutManager = GridLayoutManager(context, columnCount)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(
            GridSpacingDecoration(itemSpacing, columnCount, 1)
        )
        adapter = PhotoAdapter()
        recyclerView.adapter = adapter
        // 滑动指示条.
        scrollBarView = findViewById(R.id.all_photo_scrollbar)
        scrollBarView.setTouchListener(AllPhotoTouchListener(this))
        recyclerView.addOnScrollListener(
            AllPhotoScrollListener(
                this
            )
        )
        val vc = ViewConfiguration.get(context)
        maxFlingVelocity = vc.scaledMaximumFlingVelocity.toFloat()
        recyclerView.setOnTouchListener(
            AllPhotoTouchForwarder(
                this
            )
        )

        scrollBarView.scheduleHide()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_all_btn -> {
                postCloseEvent()
            }
        }
    }

    fun postCloseEvent() {
        // 通知关闭全部照片页面, 并带上当前图片.
        viewModel.getCurrentImage().postValue(
            currentImageFile
        )
    }

    /**
     * recycle returns the tracker to the pool; clearing the field makes the next trackMotion
     * obtain a fresh one, so this must run after each gesture ends.
     */
    fun resetVelocityTracker() {
        velocityTracker?.let {
            it.clear()
            it.recycle()
            velocityTracker = null
        }
    }
}
