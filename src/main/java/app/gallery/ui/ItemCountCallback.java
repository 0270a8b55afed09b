package app.gallery.ui;

import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.common.media.loader.ListCallback;
import app.common.media.model.GalleryImageItem;
import app.common.media.model.ImageGroup;

import java.util.List;

public class ItemCountCallback implements ListCallback<GalleryImageItem> {

    public final PhotoViewModel repository;

    public final FragmentActivity activity;

    public ItemCountCallback(PhotoViewModel repository, FragmentActivity activity) {
        this.repository = repository;
        this.activity = activity;
    }


    @Override
    public void onLoaded(List<ImageGroup<GalleryImageItem>> allItem) {
        int count = 0;
        for (ImageGroup<GalleryImageItem> imageGroup : allItem) {
            count += imageGroup.getItems().size();
        }
        Analytics.logPhotoCount(count);

        activity.getSupportLoaderManager().a(1);
    }
}
