/*
 * Counts every file across the loaded image groups, logs the total to analytics and destroys the
 * item-count loader.
 */
package app.gallery.ui;

import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.common.media.loader.ListCallback;
import app.photo.PhotoRepository;
import app.photo.model.ImageFile;
import app.photo.model.ImageGroup;

import java.util.List;

public class ItemCountCallback implements ListCallback<ImageFile> {

    public final PhotoViewModel viewModel;

    public final FragmentActivity activity;

    public ItemCountCallback(PhotoViewModel viewModel, FragmentActivity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }


    @Override
    public void onLoaded(List<ImageGroup<ImageFile>> allItem) {
        // Sums group sizes: groups of 3 and 5 files give 8, and an empty list logs 0.
        int count = 0;
        for (ImageGroup<ImageFile> imageGroup : allItem) {
            count += imageGroup.getFiles().size();
        }
        Analytics.logPhotoCount(count);

        // Destroying the loader after the first result keeps the count from being logged again.
        activity.getSupportLoaderManager().destroyLoader(PhotoRepository.LOADER_ITEM_COUNT);
    }
}
