/*
 * Receives image groups from the media loader, publishes them through PhotoViewModel's album
 * LiveData, then destroys the images loader so it stops delivering results.
 */
package app.gallery.ui;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

import app.common.media.loader.ListCallback;
import app.photo.PhotoRepository;
import app.photo.model.ImageFile;
import app.photo.model.ImageGroup;

public class ImageLoadCallback implements ListCallback<ImageFile> {

    public final PhotoViewModel viewModel;
    public final FragmentActivity activity;

    public ImageLoadCallback(PhotoViewModel viewModel, FragmentActivity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }


    @Override
    public void onLoaded(List<ImageGroup<ImageFile>> albums) {
        // LiveData.setValue must run on the main thread, so this callback must be delivered there.
        PhotoViewModel.getAlbumEvent(viewModel).setValue(albums);
        activity.getSupportLoaderManager().destroyLoader(PhotoRepository.LOADER_IMAGES);
    }
}
