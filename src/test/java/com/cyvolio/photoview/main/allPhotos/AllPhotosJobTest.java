/*
 * Robolectric tests of the all-photos grid on the main screen. It opens when the title is tapped
 * (the first time through the main guide) or when the photo is slid down past a threshold, and it
 * closes through its close button, Back, or picking a cell. The activity comes from
 * ViewModesJobTest.start and loaded; slideDown and drag feed synthetic touches, and frames steps
 * the paused main looper in 10 ms slices so the grid's short scroll can run. The scroll bar test
 * back-dates 38 photo files so the grid's rows fall on four known dates, then checks the bar's
 * visibility, its date label and dragging the bar.
 */
package com.cyvolio.photoview.main.allPhotos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


import com.cyvolio.photoview.R;
import com.cyvolio.photoview.TestSupport;
import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.main.ViewModesJobTest;
import com.cyvolio.photoview.main.widget.SlideUpLayout;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class AllPhotosJobTest {

    @Before
    public void reset() {
        TestSupport.resetBin();
        // The main guide's animation loops: frames run only as the test moves the clock, else idle() never ends.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, a frame comes every 16 ms of looper time.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** A one-finger slide down over the photo by fraction of half the screen height. */
    static void slideDown(MainActivity a, float fraction) {
        SlideUpLayout l = a.getSlideLayout();
        float x = l.getWidth() / 2f, y = l.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move crosses touchSlop by 1 px so a drag starts, then the finger jumps to end.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + l.touchSlop + 1, 0));
        // getHeight() / 2 is integer division: a 1001 px layout gives 500, so fraction 0.22 moves
        // 110 px.
        float end = y + fraction * (l.getHeight() / 2);
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, end, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, end, 0));
    }

    /** Runs the main looper frame by frame (TestSupport.idle moves in 100 ms steps, past the grid's 30 ms scroll). */
    static void frames(long ms) {
        // For 300 ms this is 30 steps of 10 ms, each running whatever came due; the final
        // idle(1000) lets the longer animations end.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        TestSupport.idle(1000);
    }

    static RecyclerView grid(MainActivity a) {
        return a.getAllPhotoView().getRecyclerView();
    }

    @Test
    public void titleOpensGridAndPickedPhotoShowsInPager() throws Exception {
        TestSupport.photos("a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg", "f.jpg");
        MainActivity a = ViewModesJobTest.start();
        // The test starts on the third photo; the grid is already a child of the slide layout,
        // below the animation container, so it sits under the page before it opens.
        a.getCurrentViewPager().setCurrentItem(2, false);
        TestSupport.idle(300);
        assertTrue("the grid waits under the page", a.getSlideLayout().indexOfChild(a.getAllPhotoView())
                < a.getSlideLayout().indexOfChild(a.getAniContainer()));

        // The first title tap shows the main guide, and the guide's button opens the grid.
        a.findViewById(R.id.photo_title_part).performClick();
        TestSupport.idle(300);
        a.findViewById(R.id.main_guide_action_btn).performClick();
        TestSupport.idle(1000);
        assertTrue("the open animation has run", a.isAllPhotoShowing());
        assertEquals(View.GONE, a.getAniContainer().getVisibility());
        // The grid opens scrolled so that the current photo's cell is in view.
        assertNotNull("the current photo is in view", a.getAllPhotoView().getViewForImage(a.getImageList().get(2)));
        // Child 4 is adapter position 4 here, as the pick below confirms; its Glide bitmap is as
        // wide as the cell.
        ImageView thumb = grid(a).getChildAt(4).findViewById(R.id.recycle_view_holder_image);
        ViewModesJobTest.loaded(thumb);
        assertEquals("loaded by Glide, cropped to the cell", thumb.getWidth(),
                ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        // Picking the cell closes the grid, shows the container again and moves the pager to
        // position 4 at full scale; the subtitle starts with the one-based position over the
        // count, 5/6.
        grid(a).getChildAt(4).performClick();
        TestSupport.idle(1000);
        assertFalse(a.isAllPhotoShowing());
        assertEquals(View.VISIBLE, a.getAniContainer().getVisibility());
        assertEquals(4, a.getCurrentViewPager().getCurrentItem());
        assertEquals(1f, a.getCurrentViewPager().getScaleX(), 0.001f);
        assertTrue(a.getSubTitleView().getText().toString().startsWith("5/6"));
    }

    @Test
    public void slideDownOpensPastOneFifthAndCloseOrBackFadesBack() throws Exception {
        TestSupport.photos("a.jpg", "b.jpg", "c.jpg");
        MainActivity a = ViewModesJobTest.start();
        a.getCurrentViewPager().setCurrentItem(1, false);
        TestSupport.idle(300);

        // Fractions 0.18 and 0.22 fall either side of 0.2 on slideDown's half-height scale.
        slideDown(a, 0.18f);
        TestSupport.idle(1000);
        assertFalse("below 20% the grid stays shut", a.isAllPhotoShowing());
        slideDown(a, 0.22f);
        TestSupport.idle(1000);
        assertTrue(a.isAllPhotoShowing());

        // The close button fades the pager back to alpha 1 and keeps position 1.
        a.getAllPhotoView().findViewById(R.id.close_all_btn).performClick();
        TestSupport.idle(1000);
        assertFalse(a.isAllPhotoShowing());
        assertEquals(1f, a.getCurrentViewPager().getAlpha(), 0.001f);
        assertEquals(1, a.getCurrentViewPager().getCurrentItem());

        // The grid has been opened once, so the title opens it without the guide.
        a.findViewById(R.id.photo_title_part).performClick();
        TestSupport.idle(1000);
        assertNull(a.findViewById(R.id.main_guide_action_btn));
        assertTrue(a.isAllPhotoShowing());
        // Back closes the grid without finishing the activity, and the position is kept.
        a.onBackPressed();
        TestSupport.idle(1000);
        assertFalse(a.isAllPhotoShowing());
        assertFalse(a.isFinishing());
        assertEquals(1, a.getCurrentViewPager().getCurrentItem());
    }

    /** Noon of the day that is days away from now, in the default time zone (the app's Calendar uses it too). */
    static long noon(int days) {
        // Only the hour and minute are set; seconds and milliseconds keep the current clock's
        // values.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void scrollBarShowsOnFastDragHidesAndLabelsThePhotosUnderIt() throws Exception {
        String[] names = new String[38];
        for (int i = 0; i < names.length; i++) {
            // Names run from p100.jpg to p137.jpg.
            names[i] = "p" + (100 + i) + ".jpg";
        }
        File dir = TestSupport.photos(names);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Row dates, newest first: today, yesterday, another day of this year, last year.
        long sameYear;
        String sameYearLabel;
        // From day 3 of the year on, January 1 is at least two days back, so it is neither today
        // nor yesterday. Earlier in January, December 31 of the same year is used instead, a date
        // in the future.
        if (c.get(Calendar.DAY_OF_YEAR) >= 3) {
            c.set(year, Calendar.JANUARY, 1, 12, 0);
            sameYearLabel = "1月1日";
        } else {
            c.set(year, Calendar.DECEMBER, 31, 12, 0);
            sameYearLabel = "12月31日";
        }
        sameYear = c.getTimeInMillis();
        c.set(year - 1, Calendar.JUNE, 15, 12, 0);
        long lastYear = c.getTimeInMillis();
        // Newest first. When the same-year date is December 31 it is later than today and leads;
        // otherwise the order is today, yesterday, same year, last year. rowLabels follows the
        // same order.
        long[] rowTimes = sameYear > noon(0) ? new long[] {sameYear, noon(0), noon(-1), lastYear}
                : new long[] {noon(0), noon(-1), sameYear, lastYear};
        String[] rowLabels = sameYear > noon(0) ? new String[] {sameYearLabel, "今天", "昨天", (year - 1) + "年6月"}
                : new String[] {"今天", "昨天", sameYearLabel, (year - 1) + "年6月"};
        for (int i = 0; i < names.length; i++) {
            // i / 4 gives four photos to each date: 0 to 3 get rowTimes[0], 4 to 7 rowTimes[1], 8
            // to 11 rowTimes[2], and from 12 on the min caps the index at 3. Subtracting i minutes
            // keeps each group newest first; photo 9 gets rowTimes[2] minus 9 minutes.
            long time = rowTimes[Math.min(i / 4, 3)] - i * 60_000L;
            new File(dir, names[i]).setLastModified(time);
        }
        MainActivity a = ViewModesJobTest.start();
        // Position 30 is in the last-year group; a 0.4 slide opens the grid, and frames lets its
        // open animation and scroll run.
        a.getCurrentViewPager().setCurrentItem(30, false);
        TestSupport.idle(300);
        slideDown(a, 0.4f);
        frames(300);
        AllPhotoView v = a.getAllPhotoView();
        assertNotNull("the grid opens on the current photo", v.getViewForImage(a.getImageList().get(30)));
        ScrollBarView bar = v.getScrollBarView();
        RecyclerView rv = grid(a);

        // 38 photos fill 10 rows of four: the last two cells are blank and do nothing.
        assertEquals(40, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(39).itemView.performClick();
        TestSupport.idle(1000);
        assertTrue("a blank cell picks nothing", a.isAllPhotoShowing());
        assertEquals(View.GONE, bar.scrollbarIcon.getVisibility());

        // A slow drag leaves the bar hidden, a fast one (over 5000 px/s) shows it.
        drag(rv, 400, 300, 5, 100);
        assertEquals(View.GONE, bar.scrollbarIcon.getVisibility());
        // The 2 s pause lets the first drag settle before the grid returns to the top.
        TestSupport.idle(2000);
        rv.scrollToPosition(0);
        TestSupport.idle(100);
        // Six 50 px moves at 5 ms each is 10000 px/s.
        drag(rv, 400, 100, 6, 5);
        assertEquals(View.VISIBLE, bar.scrollbarIcon.getVisibility());
        assertTrue(bar.scrollbarText.isShown());
        TestSupport.idle(3000);
        assertEquals("hidden after a pause", View.GONE, bar.scrollbarIcon.getVisibility());
        assertFalse("the date label goes with the bar", bar.scrollbarText.isShown());

        // The label names the date of the photos under the middle of the bar.
        float f = (rv.computeVerticalScrollExtent() - bar.getHeight()) * 1f
                / (rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent());
        // The distance between the tops of children 0 and 4, four cells apart: one row of four.
        int row = rv.getChildAt(4).getTop() - rv.getChildAt(0).getTop();
        for (int r = 0; r < 4; r++) {
            float centre = r * row + row / 2f;
            int offset = Math.round((centre - bar.getHeight() / 2f) / (1 + f));
            // Scrolls to offset, adding 1 px when the grid is already there, so scrollBy is never
            // called with zero.
            rv.scrollBy(0, offset - rv.computeVerticalScrollOffset() + (offset == rv.computeVerticalScrollOffset() ? 1 : 0));
            assertEquals("row " + r, rowLabels[r], bar.scrollbarText.getText().toString());
        }

        // Dragging the bar scrolls the grid.
        bar.show();
        TestSupport.idle(400);
        int before = rv.computeVerticalScrollOffset();
        long t = SystemClock.uptimeMillis();
        bar.scrollbarIcon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.scrollbarIcon.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, 105, 0));
        bar.scrollbarIcon.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 105, 0));
        assertTrue(rv.computeVerticalScrollOffset() > before);
    }

    /**
     * Events are at x = 150. The UP comes stepMs after the last move, and the speed is (toY -
     * fromY) / (steps * stepMs).
     */
    static void drag(View v, float fromY, float toY, int steps, long stepMs) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        for (int i = 1; i <= steps; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * stepMs, MotionEvent.ACTION_MOVE, 150,
                    fromY + (toY - fromY) * i / steps, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + (steps + 1) * stepMs, MotionEvent.ACTION_UP, 150, toY, 0));
    }
}
