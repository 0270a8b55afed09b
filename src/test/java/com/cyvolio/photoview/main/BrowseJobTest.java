/*
 * Drives `MainActivity` against real JPEG folders and checks loading, paging, the thumbnail strip,
 * permission handling, the return-to-last-photo popup and back-key behaviour. Each test builds its
 * folder and user state with `TestSupport`, then starts the activity through `start`, which also
 * waits for the loaders. Most assertions read state straight from the activity (pagers, gallery
 * adapter, navigation stack, shared preferences) or from shadowed logs and toasts. The `@Before`
 * reset clears bin and database singletons so that state never carries between tests.
 */
package com.cyvolio.photoview.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.ImageListObserver;
import app.gallery.ui.ImagePagerAdapter;
import app.photo.model.ImageFile;
import app.photo.model.ImageGroup;
import app.photo.recyclebin.RecycleBinManager;
import app.photo.recyclebin.RecycleItem;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.TestSupport;
import com.cyvolio.photoview.common.widget.EmptyView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Browsing the device's photos on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest {

    /**
     * Runs before every test because the recycle-bin manager and database holder are static and
     * would otherwise keep the previous test's items and database.
     */
    @Before
    public void resetSingletons() {
        TestSupport.resetBin();
    }

    /**
     * `setup()` takes the activity through create, start and resume. Waiting for the loaders and
     * then 500 ms lets the loaded list reach the pagers and strip before any assertion.
     */
    private static ActivityController<MainActivity> start() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.awaitLoaders(controller.get());
        TestSupport.idle(500);
        return controller;
    }

    /** A finger drag across the middle of a view, from fx0 to fx1 of its width, in 110 ms. */
    private static void drag(MainActivity a, View over, float fx0, float fx1) {
        // Window coordinates are used because the events go to the decor view, which routes them
        // down to whichever view lies under the point.
        int[] at = new int[2];
        over.getLocationInWindow(at);
        float y = at[1] + over.getHeight() / 2f;
        float x0 = at[0] + over.getWidth() * fx0;
        float x1 = at[0] + over.getWidth() * fx1;
        View root = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Ten moves 10 ms apart, then the up at 110 ms. This gives the pager a steady velocity, so
        // a 0.8 to 0.1 drag counts as a fling to the next page.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y, 0));
        TestSupport.idle(1000);
    }

    /**
     * Builds the expected subtitle, such as "2/8 • " followed by the date of `NEWEST - DAY`. The
     * position is 1-based, and the date uses the app's pattern with a root locale.
     */
    private static String subtitle(int i, int n, long millis) {
        return i + "/" + n + " • " + new SimpleDateFormat("yyyy年M月d日", Locale.ROOT).format(new Date(millis));
    }

    /**
     * Needs an exact match of the whole message, so a count of 80 would not pass for "count=8".
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same preference file that `returningUser` writes and the activity writes its exit state
     * to.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("global_preference", 0);
    }

    @Test
    public void browsePhotosFromTheDevice() throws Exception {
        TestSupport.photos("a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg", "f.jpg", "g.jpg", "h.jpg");
        TestSupport.returningUser();
        MainActivity a = start().get();

        // The front pager, the back pager and the strip must all be fed the same eight-item list.
        assertEquals(8, a.getViewPager().getAdapter().getCount());
        assertEquals(8, a.getViewPager2().getAdapter().getCount());
        assertEquals(8, a.getGalleryAdapter().getItemCount());
        assertEquals(View.GONE, a.getEmptyView().getVisibility());
        // Index 0 is a.jpg because it is the newest file.
        assertTrue(a.getImageList().get(0).getPath().endsWith("a.jpg"));
        assertEquals(subtitle(1, 8, TestSupport.NEWEST), a.getSubTitleView().getText().toString());
        // With the front pager on photo 0, the back pager shows the next photo, index 1.
        assertEquals(1, a.getViewPager2().getCurrentItem());
        assertTrue(logged("Analytics", "reportPhotoCount count=8"));
        assertTrue(logged("Analytics", "logPhotoCount count=8"));
        ImageView page = ((ImagePagerAdapter) a.getViewPager().getAdapter()).getPhotoView(0);
        // Polls for up to 200 × 20 ms (4 s). Each round also idles, so decoded images posted to
        // the main looper get applied.
        for (int i = 0; i < 200 && !(page.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20); // Glide decodes on threads of its own
            TestSupport.idle(0);
        }
        Drawable shown = page.getDrawable(); // the 40x30 photo, not the square strip cell (placeholder)
        // 40/30 = 1.333, so a square placeholder would fail this 0.05 tolerance.
        assertEquals(4 / 3f, shown.getIntrinsicWidth() / (float) shown.getIntrinsicHeight(), 0.05f);

        // Dragging from 80% to 10% of the width swipes left to photo 1. The back pager then moves
        // to 2, and the swipe adds one navigation record.
        drag(a, a.getViewPager(), 0.8f, 0.1f);
        assertEquals(1, a.getViewPager().getCurrentItem());
        assertEquals(subtitle(2, 8, TestSupport.NEWEST - TestSupport.DAY), a.getSubTitleView().getText().toString());
        assertEquals(1, a.getGalleryAdapter().getSelected());
        assertEquals(2, a.getViewPager2().getCurrentItem());
        assertEquals(1, a.getStack().size());

        RecyclerView strip = a.getGalleryView();
        // Tapping strip cell 3 selects it, jumps the pager there, centres the cell in the strip
        // and adds a second record.
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestSupport.idle(1000);
        assertEquals(3, a.getViewPager().getCurrentItem());
        assertEquals(3, a.getGalleryAdapter().getSelected());
        View centre = strip.findChildViewUnder(strip.getWidth() / 2f, strip.getHeight() / 2f);
        assertEquals(3, strip.getChildAdapterPosition(centre));
        assertEquals(2, a.getStack().size());

        // A short drag on the strip lands on a different centred cell. That cell becomes the
        // selection and the pager follows it, making a third record.
        drag(a, strip, 0.6f, 0.4f);
        int picked = a.getGalleryAdapter().getSelected();
        assertNotEquals(3, picked);
        assertEquals(picked, a.getViewPager().getCurrentItem());
        assertEquals(3, a.getStack().size());

        // Two back presses in a row finish the activity even with three records on the stack.
        a.onBackPressed();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // On exit, the current photo's path is saved, and so is the newest photo's time in seconds
        // (`NEWEST / 1000`).
        assertEquals(a.getImageList().get(picked).getPath(), prefs().getString("last_exit_current_photo", null));
        assertEquals(TestSupport.NEWEST / 1000, prefs().getLong("last_exit_first_photo_time", 0));

        // Removing item 1 while item 3 is selected shifts the selection down by one, to 2, so it
        // stays on the same photo.
        a.getGalleryAdapter().selectItem(3, false);
        a.getGalleryAdapter().removeItem(a.getImageList().get(1)); // an item before the selected one goes
        assertEquals(2, a.getGalleryAdapter().getSelected());
    }

    @Test
    public void loadSkipsBinMissingAndGifFilesAndSortsNewestFirstWithSortKeys() throws Exception {
        // bin.jpg is placed in the bin below, y.gif is a GIF, and z.jpg is never written.
        File dir = TestSupport.photos("x.jpg", "w.jpg", "v.jpg", "y.gif", "bin.jpg");
        RecycleBinManager bin = RecycleBinManager.getInstance();
        RecycleItem recycled = new RecycleItem();
        recycled.setPath(new File(dir, "bin.jpg").getPath());
        bin.items = new ArrayList<>(Collections.singletonList(recycled));
        bin.itemsByKey = new HashMap<>();
        bin.itemsByKey.put(recycled.getPath(), recycled);
        // `returningUser` is not called, so the automatic load does not run and the list built
        // below is the only input.
        MainActivity a = start().get(); // no storage permission: nothing is loaded yet

        ImageGroup<ImageFile> group = new ImageGroup<>();
        // The input is deliberately out of order. x.jpg and w.jpg share date 5; y.gif, z.jpg and
        // bin.jpg must all be dropped.
        String[] names = {"v.jpg", "x.jpg", "y.gif", "z.jpg", "bin.jpg", "w.jpg"};
        long[] dates = {4, 5, 9, 7, 8, 5};
        for (int i = 0; i < names.length; i++) {
            ImageFile file = new ImageFile();
            file.setPath(new File(dir, names[i]).getPath()); // z.jpg does not exist
            file.setDateModified(dates[i]);
            file.setDateTaken(dates[i]);
            group.getFiles().add(file);
        }
        // Feeding the observer directly bypasses the media store. Its work runs on the task
        // thread, and the result is only posted to the main looper.
        new ImageListObserver(a).onChanged(Collections.singletonList(group));
        TestSupport.drainTasks();
        assertTrue("the shown list changes on the UI thread only", a.getImageList().isEmpty());
        TestSupport.idle(0);

        List<String> paths = new ArrayList<>();
        List<Long> keys = new ArrayList<>();
        for (ImageFile file : a.getImageList()) {
            paths.add(new File(file.getPath()).getName());
            keys.add(file.getSortKey());
        }
        assertEquals(Arrays.asList("x.jpg", "w.jpg", "v.jpg"), paths);
        // The kept files sort newest first, with ties in input order. Their keys fall by one
        // inside a date: x.jpg = 5_999_999, w.jpg = 5_999_998, v.jpg = 4_999_999.
        assertEquals(Arrays.asList(5_999_999L, 5_999_998L, 4_999_999L), keys);
        assertEquals(3, a.getViewPager().getAdapter().getCount());
        assertEquals(3, a.getGalleryAdapter().getItemCount());
    }

    @Test
    public void backPagerShowsTheNextPhotoAndThePreviousAtTheEnd() throws Exception {
        TestSupport.photos("a.jpg", "b.jpg", "c.jpg");
        TestSupport.returningUser();
        MainActivity a = start().get();
        // In the middle of the list the back pager shows the next photo (2). On the last photo it
        // shows the previous one (1), because there is no next.
        a.getViewPager().setCurrentItem(1, false);
        assertEquals(2, a.getViewPager2().getCurrentItem());
        a.getViewPager().setCurrentItem(2, false);
        assertEquals(1, a.getViewPager2().getCurrentItem());
        assertEquals(subtitle(3, 3, TestSupport.NEWEST - 2 * TestSupport.DAY), a.getSubTitleView().getText().toString());
    }

    @Test
    public void withoutPermissionTheGrantButtonAsksThenOpensSettingsAndAGrantLoadsOnce() throws Exception {
        TestSupport.photos("a.jpg", "b.jpg");
        Application app = RuntimeEnvironment.getApplication();
        // No `returningUser` call, so no permissions are granted: the empty view offers the grant
        // button, and the title and bottom bars stay hidden.
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        EmptyView empty = a.getEmptyView();
        assertEquals(View.GONE, a.getTitleContainer().getVisibility());
        assertEquals(View.GONE, a.getBottomContainer().getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, empty.getTipTip1().getVisibility());
        assertEquals(View.VISIBLE, empty.getEmptyActionBtn().getVisibility());

        // While the system would still show a rationale, the button asks for the permission again
        // instead of opening settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        empty.getEmptyActionBtn().performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        // Once no rationale is shown (the permission was denied for good), the button opens this
        // app's details page in system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        empty.getEmptyActionBtn().performClick();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(app.getPackageName(), settings.intent.getData().getSchemeSpecificPart());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Resuming after the grant starts the load. Until it finishes, the empty view must not
        // show the no-photos tip.
        c.pause().resume();
        assertNotEquals("no empty-album state while loading", a.getString(R.string.common_empty_tip), empty.getTipTip2().getText().toString());
        TestSupport.awaitLoaders(a);
        assertEquals(2, a.getImageList().size());
        assertEquals(View.VISIBLE, a.getTitleContainer().getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        c.pause().resume();
        // Loaders are destroyed once they deliver, so a missing loader 0 after the second resume
        // shows that no new load started.
        assertNull("a later resume starts no second load", LoaderManager.getInstance(a).getLoader(0));
    }

    @Test
    public void noPhotosShowsTheEmptyStateBelowTheTitleBar() throws Exception {
        // An empty folder: the permission is granted but there are no photos.
        TestSupport.photos();
        TestSupport.returningUser();
        MainActivity a = start().get();
        EmptyView empty = a.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, a.getTitleContainer().getVisibility());
        assertEquals(View.GONE, empty.getEmptyActionBtn().getVisibility());
        assertEquals(a.getString(R.string.common_empty_tip), empty.getTipTip2().getText().toString());
        // The empty view's top margin equals the title bar height, so the title bar stays visible
        // above it.
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen.title_container_height),
                ((ViewGroup.MarginLayoutParams) empty.getLayoutParams()).topMargin);
        assertEquals(a.getString(R.string.no_photo_tip), a.getSubTitleView().getText().toString());
    }

    @Test
    public void nextStartReturnsSilentlyOrOffersThePopupWhenNewPhotosCame() throws Exception {
        File dir = TestSupport.photos("a.jpg", "b.jpg", "c.jpg", "d.jpg");
        TestSupport.returningUser();
        ActivityController<MainActivity> c = start();
        // Leaving on photo 2 saves it as the last-exit photo for the next start.
        c.get().getViewPager().setCurrentItem(2, false);
        c.pause().stop().destroy();

        ShadowLog.clear();
        // The newest photo's time has not changed, so the start returns to photo 2 with no popup
        // and no navigation record.
        c = start(); // no new photos: silent jump, no undo record; the reopened screen counts the photos again
        MainActivity a = c.get();
        assertTrue(logged("Analytics", "logPhotoCount count=4"));
        assertEquals(2, a.getViewPager().getCurrentItem());
        assertNull(a.getBackLastPhotoPop());
        assertTrue(a.getStack().isEmpty());
        c.pause().stop().destroy();

        // A copy dated one day after `NEWEST` becomes index 0 and pushes c.jpg from index 2 to 3.
        // The start stays on the new photo and offers the way back.
        File newer = new File(dir, "new.jpg");
        Files.copy(new File(dir, "a.jpg").toPath(), newer.toPath());
        newer.setLastModified(TestSupport.NEWEST + TestSupport.DAY);
        a = start().get(); // a new photo: stays on the newest, the popup offers the way back
        assertEquals(0, a.getViewPager().getCurrentItem());
        PopupWindow pop = a.getBackLastPhotoPop();
        assertTrue(pop.isShowing());
        pop.getContentView().performClick();
        TestSupport.idle(0);
        // The popup jumps to the last-exit photo at its new index, 3, closes, and adds no record.
        assertEquals(3, a.getViewPager().getCurrentItem());
        assertFalse(pop.isShowing());
        assertTrue(a.getStack().isEmpty());

        newer = new File(dir, "newest.jpg");
        Files.copy(new File(dir, "a.jpg").toPath(), newer.toPath());
        newer.setLastModified(TestSupport.NEWEST + 2 * TestSupport.DAY);
        a = start().get();
        pop = a.getBackLastPhotoPop();
        assertTrue(pop.isShowing());
        // 32 passes of 100 ms move the clock 3.2 s, past the popup's 3 s timeout. The pager stays
        // on the newest photo.
        TestSupport.idle(3100);
        assertFalse("the popup goes after 3 s", pop.isShowing());
        assertEquals(0, a.getViewPager().getCurrentItem());
    }

    @Test
    public void backClosesTheBinAndFullScreenFirstThenExitsOnASecondPressWithin2500ms() throws Exception {
        // ToastUtils drops a text shown again within 2 s (real time): forget the toasts of earlier tests
        Field lastText = Class.forName("app.ui2.ToastUtils$ToastDisplay").getDeclaredField("lastText");
        // Clearing the static last text lets this test's first toast appear even if an earlier
        // test showed the same text.
        lastText.setAccessible(true);
        lastText.set(null, "");
        TestSupport.photos("a.jpg", "b.jpg");
        TestSupport.returningUser();
        MainActivity a = start().get();

        // Back first closes the open recycle bin, then leaves full screen. Neither of these counts
        // toward exiting or shows a toast.
        a.findViewById(R.id.recycle_bin_icon).performClick();
        TestSupport.idle(1000);
        assertTrue(a.isRecycleBinShowing());
        a.onBackPressed();
        TestSupport.idle(1000);
        assertFalse(a.isRecycleBinShowing());
        a.enterFullScreen(true, false);
        a.onBackPressed();
        assertFalse(a.isFullScreen());
        assertFalse(a.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        TestSupport.idle(500);

        // The first plain back press only shows the press-again toast.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.xl_toast_txt);
        assertEquals("再按一次退出", toast.getText().toString());
        // Sleeping 2600 ms of real time goes past the 2500 ms window, so the next press starts a
        // new sequence and shows the toast again.
        Thread.sleep(2600); // the app reads System.currentTimeMillis
        a.onBackPressed();
        assertFalse("2.6 s later a press counts as a first one again", a.isFinishing());
        // The two toasts are the one from the press at 443 and the one from the press at 448.
        assertEquals(2, ShadowToast.shownToastCount());
        // This press comes right after the previous one, inside the window, so the activity
        // finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
