/*
 * UI-thread step of the load chain. After rebinding the views, it sets up the recycle bin once and
 * schedules the bin hide at 100 ms and the all-photos refresh at 300 ms. The posted runnables keep
 * a reference to this object and reach the activity through loader.owner, so the chain from
 * ImageListObserver through LoadImagesRunnable to here must stay linked.
 */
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
 * Runs on the UI thread once LoadImagesRunnable has sorted the photos. Puts them into the
 * activity's list and rebinds both pagers and the gallery strip to that list.
 */
public final class UpdateAdaptersRunnable implements Runnable {
    public final LoadImagesRunnable loader;

    public UpdateAdaptersRunnable(LoadImagesRunnable loadImagesRunnable) {
        this.loader = loadImagesRunnable;
    }

    @Override
    public final void run() {
        // The list is cleared and refilled in place rather than replaced, so anything holding this
        // list object sees the new photos.
        loader.owner.activity.getImageList().clear();
        loader.owner.activity.getImageList().addAll(loader.photos);
        loader.owner.activity.updateRecycleBinCount();
        ViewPager vp = loader.owner.activity.getViewPager();
        if (vp != null) {
            // Each pager or gallery view gets its adapter before that adapter's data is set; a
            // null view or adapter is skipped one by one.
            vp.setAdapter(loader.owner.activity.getViewPagerAdapter());
        }
        RecyclerView rv = loader.owner.activity.getGalleryView();
        if (rv != null) {
            rv.setAdapter(loader.owner.activity.getGalleryAdapter());
        }
        GalleryAdapter gd = loader.owner.activity.getGalleryAdapter();
        if (gd != null) {
            // The gallery adapter receives the list through addItems and is then told its whole
            // data set changed.
            gd.addItems(loader.owner.activity.getImageList());
        }
        RecyclerView.Adapter ga = loader.owner.activity.getGalleryAdapter();
        if (ga != null) {
            ga.notifyDataSetChanged();
        }
        ImagePagerAdapter imagePagerAdapter = loader.owner.activity.getViewPagerAdapter();
        if (imagePagerAdapter != null) {
            imagePagerAdapter.setImages(loader.owner.activity.getImageList());
        }
        ViewPager vp2 = loader.owner.activity.getViewPager2();
        if (vp2 != null) {
            vp2.setAdapter(loader.owner.activity.getViewPagerAdapter2());
        }
        ImagePagerAdapter pa2 = loader.owner.activity.getViewPagerAdapter2();
        if (pa2 != null) {
            pa2.setImages(loader.owner.activity.getImageList());
        }
        // With two or more photos, the second pager moves to index 1 and the first photo becomes
        // the last selected one; with one or none, both are left as they were.
        if (loader.owner.activity.getImageList().size() > 1) {
            loader.owner.activity.getViewPager2().setCurrentItem(1);
            loader.owner.activity.setLastSelectedImage((ImageFile) loader.owner.activity.getImageList().get(0));
        }
        RecycleBinView recycleBinView = loader.owner.activity.getRecycleBinView();
        // The recycle-bin view is looked up from the layout only while the activity has none, and
        // its items are then filled from RecycleBinManager.getItems.
        if (recycleBinView == null) {
            MainActivity mainActivity = loader.owner.activity;
            View findViewById = mainActivity.findViewById(R.id.recycle_bin_root_view);
            mainActivity.setRecycleBinView((RecycleBinView) findViewById);
            RecycleBinView rbv = loader.owner.activity.getRecycleBinView();
            if (rbv != null) {
                RecycleBinManager recycleBinManager = RecycleBinManager.getInstance();
                List recycledPhotoInfoList = recycleBinManager.getItems();
                rbv.setItems(recycledPhotoInfoList);
            }
        }
        loader.owner.activity.checkEmpty();
        // Both tasks go through the activity's handler, so the bin hide at 100 ms comes before the
        // all-photos refresh at 300 ms.
        loader.owner.activity.getHandler().postDelayed(new HideRecycleBinRunnable(this), 100);
        loader.owner.activity.getHandler().postDelayed(new RefreshAllPhotosRunnable(this), 300);
        // Runs only after the list has been refilled and the pagers rebound.
        loader.owner.activity.restoreLastPosition();
        loader.owner.activity.saveLastExitFirstPhotoTime();
        loader.owner.activity.saveLastExitCurrentPhoto();
    }
}
