/*
 * Robolectric tests of deleting a photo by sliding it up on the main screen, and of undoing that
 * delete. Each test builds MainActivity over a set of photo files through start. It drives the
 * SlideUpLayout with synthetic touches from slide, then runs the main looper with TestSupport.idle
 * so animations finish before it checks the image list, pager, gallery adapter, badge and undo
 * button. The bin is checked in two places: in the RecycleBinManager singleton, and in rows that
 * dbItems reads back through a newly built DatabaseHolder once queued writes are drained.
 */
package com.cyvolio.photoview.main;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.database.DatabaseHolder;
import app.photo.model.ImageFile;
import app.photo.recyclebin.RecycleBinManager;
import app.photo.recyclebin.RecycleItem;

import com.cyvolio.photoview.TestSupport;
import com.cyvolio.photoview.main.widget.SlideUpLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Slide up to the recycle bin, the 20% threshold, the badge, and undo of a delete and of a page change. */
@RunWith(RobolectricTestRunner.class)
public class DeleteUndoJobTest {

    /** The bin singletons outlive a test method; a fresh DatabaseHolder opens this test's database. */
    @Before
    public void resetBin() {
        // Without this, items binned by one test method would count toward the next method's badge
        // and rows.
        TestSupport.resetBin();
    }

    /** One finger drags the photo up by fraction of half the layout's height and lets go. */
    public static void slide(MainActivity a, float fraction) {
        SlideUpLayout l = a.getSlideLayout();
        // end is measured up from the centre. For a 1000 px tall layout and fraction 0.5, y is 500
        // and end is 500 - 0.5 * 500 = 250, so the finger travels 250 px.
        float x = l.getWidth() / 2f, y = l.getHeight() / 2f, end = y - fraction * l.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move goes 2 px past touchSlop so the layout starts a drag before the second
        // move carries the finger to end.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - l.touchSlop - 2, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, end, 0));
        // All four events share downTime t and step 10 ms apart, so they form one gesture; where
        // the finger is released decides between a delete and a spring-back.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, end, 0));
    }

    /** The bin's rows as a new RecycleBinManager reads them from the database, after the queued writes. */
    public static List<RecycleItem> dbItems() {
        // Draining first makes sure background writes have reached the database before the rows
        // are read.
        TestSupport.drainTasks();
        DatabaseHolder.instance = null;
        return new RecycleBinManager().loadItems();
    }

    /**
     * Joins the names in list order, e.g. "[a.jpg, c.jpg]", so a whole list is checked with one
     * string comparison.
     */
    public static String names(List<ImageFile> images) {
        List<String> names = new ArrayList<>();
        for (ImageFile f : images) {
            names.add(f.getName());
        }
        return names.toString();
    }

    /**
     * Writes the photos, marks the user as returning, builds and sets up the activity, then waits
     * for the loaders and 1 s of looper time, so the list and views are filled before a test
     * touches them.
     */
    static MainActivity start(String... photos) throws Exception {
        TestSupport.photos(photos);
        TestSupport.returningUser();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitLoaders(a);
        TestSupport.idle(1000);
        return a;
    }

    @Test
    public void slideUpMovesPhotoToBinAndUndoBringsItBack() throws Exception {
        MainActivity a = start("a.jpg", "b.jpg", "c.jpg", "d.jpg");
        // Position 1 is b.jpg; this page change is itself recorded and is what the second undo
        // reverts.
        a.getCurrentViewPager().setCurrentItem(1, false);
        TestSupport.idle(300);
        // The path is captured before the delete, so it can be compared with the bin row
        // afterwards.
        String bPath = a.getImageList().get(1).getPath();

        slide(a, 0.5f);
        // The bin icon's animation is already set on release, before any idle runs.
        assertNotNull(a.getRecycleBinIconContainer().getAnimation());
        TestSupport.idle(1000);
        assertEquals("[a.jpg, c.jpg, d.jpg]", names(a.getImageList()));
        // The pager adapter and the gallery grid must both shrink with the list, from 4 to 3.
        assertEquals(3, a.getCurrentViewPager().getAdapter().getCount());
        assertEquals(3, a.getGalleryAdapter().getItemCount());
        assertEquals("1", a.getRecycledPhotoNumView().getText().toString());
        assertTrue(a.getUndoOperateBtn().isEnabled());
        List<RecycleItem> rows = dbItems();
        assertEquals(1, rows.size());
        assertEquals(bPath, rows.get(0).getPath());
        assertEquals("b.jpg", rows.get(0).getTitle());

        // Undo of the delete: back in date order, out of the bin and the database.
        a.getUndoOperateBtn().performClick();
        TestSupport.idle(1000);
        assertEquals("[a.jpg, b.jpg, c.jpg, d.jpg]", names(a.getImageList()));
        // Undo puts the restored photo back at position 1 and the pager returns to it.
        assertEquals(1, a.getCurrentViewPager().getCurrentItem());
        assertEquals(4, a.getCurrentViewPager().getAdapter().getCount());
        assertEquals(4, a.getGalleryAdapter().getItemCount());
        assertEquals(View.GONE, a.getRecycledPhotoNumView().getVisibility());
        // Both the in-memory bin and the stored rows must be empty; dbItems drains first, so a
        // pending row removal is seen.
        assertTrue(RecycleBinManager.getInstance().getItems().isEmpty());
        assertTrue(dbItems().isEmpty());

        // Undo of the page change: back to the first photo, nothing left to undo.
        assertTrue(a.getUndoOperateBtn().isEnabled());
        a.getUndoOperateBtn().performClick();
        TestSupport.idle(500);
        assertEquals(0, a.getCurrentViewPager().getCurrentItem());
        assertFalse(a.getUndoOperateBtn().isEnabled());
    }

    @Test
    public void underTwentyPercentSpringsBackAndBadgeShowsDotsPast999() throws Exception {
        MainActivity a = start("a.jpg", "b.jpg");
        SlideUpLayout l = a.getSlideLayout();
        float x = l.getWidth() / 2f, y = l.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up with only a 1 px move between them; this checks that isTouchActive follows
        // the finger even when no drag starts.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 1, 0));
        assertTrue("the finger is still down", l.isTouchActive());
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 1, 0));
        assertFalse(l.isTouchActive());

        // On slide's scale (a fraction of half the layout's height), 0.18 and 0.22 fall either
        // side of 0.2: 0.18 must spring back and 0.22 must delete.
        slide(a, 0.18f);
        // No bin icon animation on release shows that no delete started.
        assertNull(a.getRecycleBinIconContainer().getAnimation());
        TestSupport.idle(1000);
        assertEquals(2, a.getImageList().size());
        assertTrue(RecycleBinManager.getInstance().getItems().isEmpty());
        assertFalse(a.getUndoOperateBtn().isEnabled());
        // After the spring-back the pager is unscaled and back in place, and the back pager is
        // hidden again.
        assertEquals(1f, a.getCurrentViewPager().getScaleX(), 0f);
        assertEquals(0f, a.getCurrentViewPager().getTranslationY(), 0f);
        assertEquals(View.GONE, a.getBackViewPager().getVisibility());

        slide(a, 0.22f);
        TestSupport.idle(1000);
        // The current page is still the first, so a.jpg is the one removed.
        assertEquals("[b.jpg]", names(a.getImageList()));
        assertEquals(1, RecycleBinManager.getInstance().getItems().size());

        // The badge follows additions to the list that getItems returns, so padding it with empty
        // RecycleItems sets any count without a database write.
        List<RecycleItem> items = RecycleBinManager.getInstance().getItems();
        while (items.size() < 999) {
            items.add(new RecycleItem());
        }
        // Nothing else is told about these additions, so the badge is refreshed by hand.
        a.updateRecycleBinCount();
        assertEquals("999", a.getRecycledPhotoNumView().getText().toString());
        items.add(new RecycleItem());
        a.updateRecycleBinCount();
        // At 1000 items the badge switches from digits to the dot string; 999 is the largest count
        // shown as a number.
        assertEquals("•••", a.getRecycledPhotoNumView().getText().toString());
    }
}
