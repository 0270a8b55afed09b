/*
 * Backs a ViewPager with one PhotoView page per ImageFile and reuses page holders. setImages
 * replaces the list and notifies the pager. instantiateItem takes a pooled holder or inflates one,
 * wires its gesture listeners, records its PhotoView by position and starts the image load.
 * destroyItem detaches the page, clears its Glide request and returns the holder to the pool.
 */
package app.gallery.ui

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.gallery.GalleryViewHolder
import app.photo.model.ImageFile
import app.util.Logger
import com.bumptech.glide.Glide
import com.cyvolio.photoview.R
import com.cyvolio.photoview.main.MainActivity
import com.cyvolio.photoview.photoview.PhotoView
import java.util.LinkedList
import kotlin.jvm.internal.Ref

class ImagePagerAdapter(
    var ctx: MainActivity,
    var model: PhotoViewModel,
    var galleryView: RecyclerView
) : PagerAdapter() {
    /**
     * The !! throws at construction if the layout has no album_photo_preview_photo view.
     */
    class PageHolder(val root: View) {
        val photoView: PhotoView

        init {
            photoView = root.findViewById<PhotoView>(R.id.album_photo_preview_photo)!!
        }
    }

    /**
     * push adds at the front and pollLast takes from the back, so the oldest freed holder is
     * reused first.
     */
    val recycledHolders = LinkedList<PageHolder>()
    /**
     * Filled by instantiateItem, emptied per position by destroyItem and read by getPhotoView.
     */
    val viewsByPosition = LinkedHashMap<Int, PhotoView>()
    val images: MutableList<ImageFile> = ArrayList()

    override fun getCount(): Int {
        return images.size
    }

    /**
     * instantiateItem returns the page root as its key, so a page matches only its own root.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    // POSITION_NONE: pages are always rebuilt on data change
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }


    /**
     * When the gallery cell at the same position is laid out, its current drawable goes to
     * loadImage; otherwise null is passed. The gallery's holders must be GalleryViewHolder for the
     * cast.
     */
    fun displayImage(
        view: PhotoView,
        imageInfo: ImageFile,
        position: Int
    ) {
        val layoutManager = galleryView.layoutManager
        var galleryDrawable: Drawable? = null
        val galleryChild = layoutManager?.findViewByPosition(position)
        if (galleryChild != null) {
            val viewHolder = galleryView.getChildViewHolder(galleryChild)
            galleryDrawable = (viewHolder as GalleryViewHolder).photoView.getDrawable()
        }
        Logger.debug(
            TAG,
            "display image: " + galleryDrawable + ", pos: " + position + ", adapter: " + this
        )
        view.loadImage(
            imageInfo.path,
            PhotoDrawableTarget(this, view, view),
            galleryDrawable
        )
    }

    /**
     * Copies the elements, so later changes to the passed list are not seen. Because of
     * POSITION_NONE, the notify rebuilds every page.
     */
    fun setImages(images: List<ImageFile>) {
        this.images.clear()
        this.images.addAll(images)
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        Logger.debug(TAG, "instantiateItem>>>>")
        // pollLast gives null on an empty pool. A new page is then inflated, and its holder is
        // tagged on its root for destroyItem to find.
        var holder = recycledHolders.pollLast()
        if (holder == null) {
            val view: View =
                LayoutInflater.from(ctx).inflate(
                    R.layout.layout_image_view_holder,
                    container,
                    false
                )
            holder = PageHolder(view)
            holder.root.setTag(R.id.main_view_pager_holder_id, holder)
        }
        // the double-tap and scale listeners share one reference to the holder
        val holderRef = Ref.ObjectRef<PageHolder>()
        holderRef.element = holder
        // Listeners are set on reused holders too, replacing those from the page's earlier
        // position.
        holder.photoView.setOnViewTapListener(ViewTapListener(this))
        holder.photoView.setSlideListener(ScaleListener(this))
        holder.photoView.setOnViewDoubleTapListener(DoubleTapListener(this, holderRef))
        holder.photoView.setOnViewDragListener(PhotoMoveListener(this))
        holder.photoView.setOnScaleChangeListener(FocusZoomListener(this, holderRef))
        holder.photoView.setOnTouchCompleteListener(ResetViewListener(this))
        // Clears any zoom a reused page kept from its earlier image.
        holder.photoView.zoomTo(1f, false)
        viewsByPosition.put(position, holder.photoView)
        displayImage(holder.photoView, images[position], position)
        container.addView(holder.root)
        return holder.root
    }

    /**
     * Acts only when aspectRatio is below 0.4. It passes the negated MTRANS_Y of the matrix to
     * view.setSuppMatrix; for example, MTRANS_Y 120 gives setTranslate(0, -120).
     */
    fun resetVerticalTranslate(aspectRatio: Float, view: PhotoView) {
        if (aspectRatio < 0.4f) {
            val matrix = Matrix()
            view.getDisplayMatrix(matrix)
            // getValues fills nine floats in row-major order, and MTRANS_Y picks the vertical
            // translation.
            val f = FloatArray(9)
            matrix.getValues(f)
            Logger.debug(
                TAG,
                "onResourceReady: matrix " + matrix
            )
            val m2 = Matrix()
            m2.setTranslate(0f, (-f[Matrix.MTRANS_Y]))
            view.setSuppMatrix(m2)
        }
    }

    /**
     * Keys that are not Views are ignored. Only pages that carry the holder tag are unmapped, have
     * their Glide request cleared and go back to the pool.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj !is View) {
            return
        }
        Logger.debug(TAG, "<<<<<<<<destroyItem")
        val view = obj
        val holder = view.getTag(R.id.main_view_pager_holder_id)
        container.removeView(view)
        if (holder is PageHolder) {
            viewsByPosition.remove(position)
            Glide.with(ctx).clear(holder.photoView)
            recycledHolders.push(holder)
        }
    }

    companion object {
        val TAG: String = ImagePagerAdapter::class.java.getSimpleName()
    }

    /**
     * Null for any position that is not currently instantiated.
     */
    fun getPhotoView(position: Int): PhotoView? {
        return viewsByPosition.get(position)
    }
}
