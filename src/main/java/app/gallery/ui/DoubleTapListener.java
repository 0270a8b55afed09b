/*
 * Double-tap handler for a pager page: it puts the adapter's context into full screen and zooms
 * the page's photo to 1.6 times with animation, reading the page holder from a shared Ref at tap
 * time rather than at construction.
 */
package app.gallery.ui;

import android.view.View;

import kotlin.jvm.internal.Ref;

import app.gallery.listener.OnDoubleTapListener;
import app.util.Logger;

public final class DoubleTapListener implements OnDoubleTapListener {
    public final ImagePagerAdapter adapter;
    public final Ref.ObjectRef holder;

    public DoubleTapListener(ImagePagerAdapter imagePagerAdapter, Ref.ObjectRef viewRef) {
        adapter = imagePagerAdapter;
        holder = viewRef;
    }

    @Override
    public void onDoubleTap(View view) {
        Logger.debug("ViewPagerAdapter", "  onDoubleTap --------- ");
        // Full screen is entered first, with the flags true and false; the zoom then reads
        // holder.element, which must hold a PageHolder by the time the tap arrives.
        adapter.getCtx().enterFullScreen(true, false);
        ((ImagePagerAdapter.PageHolder) holder.element).getPhotoView().zoomTo(1.6f, true);
    }
}
