/*
 * Handles a tap on a gallery item: it posts the holder's bound GalleryItem to the view model's
 * click LiveData and reports a "gallery_click" action.
 */
package app.gallery;

import android.view.View;

import app.analytics.Analytics;

public final class GalleryClickListener implements View.OnClickListener {
    public GalleryClickListener(GalleryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // postValue delivers the item to observers on the main thread; a tap before the first bind
        // posts null.
        GalleryViewHolder.getViewModel(holder).getGalleryItemClick().postValue(holder.getImageInfo());
        Analytics.reportAction("gallery_click");
    }

    public final GalleryViewHolder holder;
}
