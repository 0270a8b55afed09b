/*
 * Forwards pinch-zoom events from a page to the adapter's context, adding the page's photo view,
 * which it reads from a shared Ref each time a zoom arrives.
 */
package app.gallery.ui;

import kotlin.jvm.internal.Ref;

import app.gallery.listener.OnZoomListener;

public final class FocusZoomListener implements OnZoomListener {
        public final ImagePagerAdapter adapter;
        public final Ref.ObjectRef holder;

        public FocusZoomListener(ImagePagerAdapter imagePagerAdapter, Ref.ObjectRef viewRef) {
            adapter = imagePagerAdapter;
            holder = viewRef;
        }

        @Override
        public void onZoom(float scaleFactor, float focusX, float focusY) {
            // Scale and focus pass through unchanged; holder.element must hold a PageHolder by
            // then.
            adapter.getCtx().onPhotoScale(scaleFactor,focusX,focusY, ((ImagePagerAdapter.PageHolder) holder.element).getPhotoView());
        }
    }
