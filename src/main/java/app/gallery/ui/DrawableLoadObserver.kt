package app.gallery.ui

import a.k.t
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.util.Logger
import com.cyvolio.photoview.main.MainActivity

internal class DrawableLoadObserver<T>(
    val activity: MainActivity
) : t<Drawable> {
    /**
     * Puts a loaded drawable into the current page's photo view. A null drawable, a missing view,
     * or a BitmapDrawable whose bitmap is null or recycled is dropped.
     */
    override fun a(it: Drawable?) {
        if (it == null) {
            return
        }
        val adapter = activity.currentViewPager.adapter as ImagePagerAdapter
        val view = adapter.getPhotoView(activity.currentViewPager.getCurrentItem())
        Logger.debug(
            MainActivity.tag,
            "it: " + it + ", view: " + view
        )
        // A recycled bitmap cannot be drawn, so it is rejected before use.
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
