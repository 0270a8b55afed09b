/*
 * ViewHolder for one gallery image. bind stores the GalleryItem, loads its image into the
 * GalleryPhotoView through ImageLoadTarget, and sets the view's alpha from the view model's
 * enabled value and the item's flag. The constructor attaches a GalleryClickListener, which reads
 * the bound item and the view model back through getImageInfo and getViewModel. The static tag
 * names the log source that ImageLoadTarget uses.
 */
package app.gallery;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.PhotoViewModel;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.gallery.GalleryPhotoView;

public final class GalleryViewHolder extends RecyclerView.ViewHolder {

    /**
     * The layout must contain an item_gallery_img view of type GalleryPhotoView, or the cast
     * throws ClassCastException.
     */
    public GalleryViewHolder(View itemView, PhotoViewModel viewModel) {
        super(itemView);
        View view = itemView.findViewById(R.id.item_gallery_img);
        this.photoView = (GalleryPhotoView) view;
        this.viewModel = viewModel;
        itemView.setOnClickListener(new GalleryClickListener(this));
    }

    public static final String getTag() {
        return tag;
    }

    public static final PhotoViewModel getViewModel(GalleryViewHolder holder) {
        return holder.viewModel;
    }

    public final GalleryPhotoView getPhotoView() {
        return this.photoView;
    }

    public final void bind(GalleryItem imageInfo) {
        this.imageInfo = imageInfo;
        this.loadImage(this.photoView, imageInfo);
        // Reads the current value only; a later change to enabled does not update this item until
        // it is bound again.
        LiveData activeState = this.viewModel.getEnabled();
        Object active = activeState.getValue();

        // Unboxing throws NullPointerException if active is null. When enabled, flagged
        // items get the focused alpha and others the unfocused one; when disabled, the inactive
        // alpha applies regardless of flag.
        if ((Boolean) active) {
            if (imageInfo.isFlagged()) {
                this.photoView.setAlpha(GalleryAdapter.Companion.getGALLERY_ALPHA_FOCUSED());
            } else {
                this.photoView.setAlpha(GalleryAdapter.Companion.getGALLERY_ALPHA_UNFOCUSED());
            }
        } else {
            this.photoView.setAlpha(GalleryAdapter.Companion.getALPHA_INACTIVE());
        }

    }

    public final void loadImage(GalleryPhotoView view, GalleryItem imageInfo) {
        // The same view is both the ImageView that Glide draws into and the GalleryPhotoView that
        // the target keeps.
        view.loadImage(imageInfo.getPath(), new ImageLoadTarget(view, view));
    }

    public final GalleryItem getImageInfo() {
        return this.imageInfo;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public GalleryPhotoView photoView;
    public GalleryItem imageInfo;
    public final PhotoViewModel viewModel;
    public static String tag;
    public static final Companion Companion;

    static {
        tag = "GalleryViewHolder";
        Companion = new Companion(null);
    }

}
