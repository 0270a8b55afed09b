/*
 * Shows each non-null drawable it receives in the PhotoView of the pager's current page, which it
 * finds through ImagePagerAdapter.getPhotoView.
 */
package app.gallery.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.Observer
import app.util.Logger
import com.cyvolio.photoview.main.MainActivity

internal class DrawableLoadObserver(
    val activity: MainActivity
) : Observer<Drawable> {
    override fun onChanged(it: Drawable?) {
        if (it == null) {
            return
        }
        val adapter = activity.currentViewPager.adapter as ImagePagerAdapter
        // Null when the current position has no instantiated page in the adapter's
        // viewsByPosition.
        val view = adapter.getPhotoView(activity.currentViewPager.getCurrentItem())
        Logger.debug(
            MainActivity.TAG,
            "it: " + it + ", view: " + view
        )
        // A bitmap drawable whose bitmap is null or recycled is dropped, and any drawable is
        // dropped when no view was found.
        if (it is BitmapDrawable) {
            val bitmap = it.bitmap
            if (bitmap == null || bitmap.isRecycled || view == null) {
                return
            }
        } else if (view == null) {
            return
        }

        view?.setImageDrawable(it)
    }
}
