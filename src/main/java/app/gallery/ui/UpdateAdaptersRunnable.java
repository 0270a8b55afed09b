package app.gallery.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.gallery.GalleryAdapter;
import app.photo.model.ImageFile;
import app.photo.recyclebin.RecycleBinManager;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

/**
 * Runs on the UI thread once LoadImagesRunnable has filled and sorted the photos. Rebinds both
 * pagers and the gallery strip to that list.
 */
public final class UpdateAdaptersRunnable implements Runnable {
    public final LoadImagesRunnable loader;

    public UpdateAdaptersRunnable(LoadImagesRunnable loadImagesRunnable) {
        this.loader = loadImagesRunnable;
    }

    @Override
    public final void run() {
        MainActivity.invokeUpdateRecycleBinCount(loader.owner.activity);
        ViewPager vp = loader.owner.activity.getViewPager();
        if (vp != null) {
            vp.setAdapter(MainActivity.getPagerAdapter(loader.owner.activity));
        }
        RecyclerView rv = MainActivity.getPhotoGallery(loader.owner.activity);
        if (rv != null) {
            rv.setAdapter(MainActivity.getGalleryAdapter(loader.owner.activity));
        }
        GalleryAdapter gd = MainActivity.getGalleryAdapter(loader.owner.activity);
        if (gd != null) {
            gd.addItems(loader.owner.activity.getPhotos());
        }
        RecyclerView.Adapter ga = MainActivity.getGalleryAdapter(loader.owner.activity);
        if (ga != null) {
            ga.c();
        }
        ImagePagerAdapter imagePagerAdapter = MainActivity.getPagerAdapter(loader.owner.activity);
        if (imagePagerAdapter != null) {
            imagePagerAdapter.setImages(loader.owner.activity.getPhotos());
        }
        ViewPager vp2 = loader.owner.activity.getViewPager2();
        if (vp2 != null) {
            vp2.setAdapter(MainActivity.getPagerAdapter2(loader.owner.activity));
        }
        ImagePagerAdapter pa2 = MainActivity.getPagerAdapter2(loader.owner.activity);
        if (pa2 != null) {
            pa2.setImages(loader.owner.activity.getPhotos());
        }
        // Only with two or more photos does the second pager open at index 1 and the current image
        // become the newest photo at index 0. With fewer, both stay as they were.
        if (loader.owner.activity.getPhotos().size() > 1) {
            loader.owner.activity.getViewPager2().setCurrentItem(1);
            MainActivity.invokeSetCurrentImage(loader.owner.activity, (ImageFile) loader.owner.activity.getPhotos().get(0));
        }
        RecycleBinView recycleBinView = MainActivity.getRecycleBinView(loader.owner.activity);
        // The recycle bin view is looked up and filled only the first time. Later runs keep the
        // existing view and its items.
        if (recycleBinView == null) {
            MainActivity mainActivity = loader.owner.activity;
            View findViewById = mainActivity.findViewById(R.id.recycle_bin_root_view);
            MainActivity.setRecycleBinView(mainActivity,(RecycleBinView) findViewById);
            RecycleBinView rbv = MainActivity.getRecycleBinView(loader.owner.activity);
            if (rbv != null) {
                RecycleBinManager recycleBinManager = RecycleBinManager.getInstance();
                // Uses getItems here, while LoadImagesRunnable calls loadItems off the UI thread.
                List recycledPhotoInfoList = recycleBinManager.getItems();
                rbv.setItems(recycledPhotoInfoList);
            }
        }
        MainActivity.invokeUpdateEmptyState(loader.owner.activity);
        // The bin is hidden 100 ms later and the all-photos view refreshed 300 ms later. Both run
        // on the activity's handler after this pass.
        MainActivity.getHandler(loader.owner.activity).postDelayed(new HideRecycleBinRunnable(this), 100);
        MainActivity.getHandler(loader.owner.activity).postDelayed(new RefreshAllPhotosRunnable(this), 300);
        // The restore runs before the two saves below.
        MainActivity.invokeRestoreLastExitPhoto(loader.owner.activity);
        MainActivity.invokeSaveLastExitFirstPhotoTime(loader.owner.activity);
        MainActivity.invokeSaveLastExitPhoto(loader.owner.activity);
    }
}
