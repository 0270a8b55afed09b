package app.gallery.ui;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

import app.common.media.loader.ListCallback;
import app.common.media.model.ImageFile;
import app.common.media.model.ImageGroup;

public class ImageLoadCallback implements ListCallback<ImageFile> {

    public final PhotoViewModel repository;
    public final FragmentActivity activity;

    public ImageLoadCallback(PhotoViewModel repository, FragmentActivity activity) {
        this.repository = repository;
        this.activity = activity;
    }


    @Override
    public void onLoaded(List<ImageGroup<ImageFile>> albums) {
        PhotoViewModel.peekAlbums(repository).b(albums);
        activity.getSupportLoaderManager().a(0);
    }
}
