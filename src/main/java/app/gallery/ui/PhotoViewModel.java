/*
 * View model holding the photo screen's state as SingleLiveEvent channels, plus flags for
 * visibility, full screen and zoom. Most events are created lazily on first get. albums is made at
 * construction and exposed both as LiveData and through the static getAlbumEvent. observeData
 * starts an image load through PhotoRepository on every call but registers the item count load
 * only once per model.
 */
package app.gallery.ui;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.event.SingleLiveEvent;
import app.gallery.GalleryItem;
import app.photo.PhotoRepository;
import app.photo.model.ImageFile;
import app.photo.model.ImageGroup;

public class PhotoViewModel extends ViewModel {
    private SingleLiveEvent<GalleryItem> galleryItemClick;
    /**
     * galleryPosition and position are separate Integer channels, each with its own lazy getter.
     */
    private SingleLiveEvent<Integer> galleryPosition;
    private SingleLiveEvent<ImageFile> currentImage;
    private SingleLiveEvent<List<String>> paths;
    private SingleLiveEvent<Object> event;
    private SingleLiveEvent<Integer> position;
    private SingleLiveEvent<List<ImageFile>> imageList;
    private SingleLiveEvent<ImageFile> selectedImage;
    /**
     * Created at construction, unlike the lazily made events, so it exists before any getter runs.
     */
    public SingleLiveEvent<List<ImageGroup<ImageFile>>> albums = new SingleLiveEvent<>();

    private SingleLiveEvent<Object> refresh;
    private SingleLiveEvent<Drawable> thumbnail;
    private SingleLiveEvent<Boolean> enabled;
    public boolean visible;
    /**
     * Read by ViewTapListener, which toggles full screen by passing this flag's negation to
     * enterFullScreen.
     */
    public boolean fullscreen;
    public boolean zoomed;
    /**
     * animating is static, so every instance shares it and it lasts for the whole process.
     */
    public static boolean animating;
    /**
     * Set by observeData on its first call and not cleared in this class.
     */
    public boolean registered;

    /**
     * Static accessor returning the albums field with its SingleLiveEvent type, where getAlbums
     * returns it as LiveData.
     */
    public static SingleLiveEvent<List<ImageGroup<ImageFile>>> getAlbumEvent(PhotoViewModel model) {
        return model.albums;
    }

    public void observeData(FragmentActivity activity) {
        // A new callback is made on each call, so each call starts a fresh image load.
        ImageLoadCallback imageLoadCallback = new ImageLoadCallback(this, activity);
        PhotoRepository.loadImages(activity, imageLoadCallback);
        // The item count callback is registered only once per model
        if (!registered) {
            registered = true;
            // Like the image callback, ItemCountCallback gets this model and the activity.
            PhotoRepository.loadItemCount(activity, new ItemCountCallback(this, activity));

        }
    }



    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Lazy getter: the event is created on the first call and the same instance is returned
     * afterwards; the other event getters follow this pattern.
     */
    public SingleLiveEvent<ImageFile> getCurrentImage() {
        SingleLiveEvent singleLiveEvent = this.currentImage;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.currentImage = singleLiveEvent;
        }
        return singleLiveEvent;
    }

    public void setZoomed(boolean zoomed) {
        this.zoomed = zoomed;
    }

    public SingleLiveEvent<List<String>> getPaths() {
        SingleLiveEvent singleLiveEvent = this.paths;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.paths = singleLiveEvent;
        }
        return singleLiveEvent;
    }
    /**
     * Unlike the other getters, a newly created event is given false through setValue before it is
     * returned.
     */
    public SingleLiveEvent<Boolean> getEnabled() {
        SingleLiveEvent singleLiveEvent = this.enabled;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.enabled = singleLiveEvent;
            // LiveData.setValue must run on the main thread, so the first getEnabled call has to
            // come from it; later calls leave the value untouched.
            singleLiveEvent.setValue(false);
        }
        return singleLiveEvent;
    }

    public SingleLiveEvent<GalleryItem> getGalleryItemClick() {
        SingleLiveEvent singleLiveEvent = this.galleryItemClick;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.galleryItemClick = singleLiveEvent;
        }
        return singleLiveEvent;
    }

    /**
     * Returns the same object as getAlbumEvent, typed as read-only LiveData.
     */
    public LiveData<List<ImageGroup<ImageFile>>> getAlbums() {
        return this.albums;
    }

    public SingleLiveEvent<Integer> getPosition() {
        SingleLiveEvent singleLiveEvent = this.position;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.position = singleLiveEvent;
        }
        return singleLiveEvent;
    }

    public SingleLiveEvent<Object> getRefresh() {
        SingleLiveEvent singleLiveEvent = this.refresh;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.refresh = singleLiveEvent;
        }
        return singleLiveEvent;
    }

    public SingleLiveEvent<Integer> getGalleryPosition() {
        SingleLiveEvent singleLiveEvent = this.galleryPosition;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.galleryPosition = singleLiveEvent;
        }
        return singleLiveEvent;
    }

    /**
     * This channel carries a flat list of ImageFile, while albums carries them grouped.
     */
    public SingleLiveEvent<List<ImageFile>> getImageList() {
        SingleLiveEvent singleLiveEvent = this.imageList;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.imageList = singleLiveEvent;
        }
        return singleLiveEvent;
    }


    public SingleLiveEvent<Object> getEvent() {
        SingleLiveEvent singleLiveEvent = this.event;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.event = singleLiveEvent;
        }
        return singleLiveEvent;
    }

    public SingleLiveEvent<ImageFile> getSelectedImage() {
        SingleLiveEvent singleLiveEvent = this.selectedImage;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.selectedImage = singleLiveEvent;
        }
        return singleLiveEvent;
    }

    public SingleLiveEvent<Drawable> getThumbnail() {
        SingleLiveEvent singleLiveEvent = this.thumbnail;
        if(singleLiveEvent == null) {
            singleLiveEvent = new SingleLiveEvent();
            this.thumbnail = singleLiveEvent;
        }
        return singleLiveEvent;
    }


    public boolean isVisible() {
        return this.visible;
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }
    public boolean isZoomed() {
        return this.zoomed;
    }



}
