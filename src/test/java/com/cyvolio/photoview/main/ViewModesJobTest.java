/*
 * Robolectric tests of the photo page's view modes. A single tap toggles full screen, a double tap
 * zooms, Back leaves full screen, and outside full screen a pinch enlarges an overlay image
 * instead of the page. Tests build the activity through start and wait for Glide through loaded,
 * then feed single- and multi-finger MotionEvents built by touch, tap and pinch into the
 * SlideUpLayout. Results are read from the activity's views and from the page's display matrix
 * through zoom, which gives scale relative to the fitted picture. start and loaded are public so
 * AllPhotosJobTest can use them.
 */
package com.cyvolio.photoview.main;

import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.gallery.ui.ImagePagerAdapter;

import com.cyvolio.photoview.TestSupport;
import com.cyvolio.photoview.main.widget.SlideUpLayout;
import com.cyvolio.photoview.photoview.PhotoView;

import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewModesJobTest {

    @Before
    public void reset() {
        // Clears recycle bin state left by an earlier test method.
        TestSupport.resetBin();
    }

    /** The main screen of a returning user, once the photos (loaded on a loader thread) and the grid are in. */
    public static MainActivity start() throws InterruptedException {
        // The caller must write photos with TestSupport.photos first; unlike the other start
        // helpers, this one takes no names.
        TestSupport.returningUser();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitLoaders(a);
        TestSupport.idle(500);
        return a;
    }

    /** Waits until Glide has put its picture into the view (Glide decodes on its own threads). */
    public static void loaded(View view) throws InterruptedException {
        // Polls up to 100 times. Each time it sleeps 50 ms of real time for Glide's threads and
        // idles 50 ms of looper time for main-thread callbacks, so it gives up after about 5 s.
        for (int i = 0; i < 100; i++) {
            // Glide keeps its request as a view tag under this id; null means no request is set
            // yet.
            Request request = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            if (request != null && request.isComplete()) {
                return;
            }
            Thread.sleep(50);
            TestSupport.idle(50);
        }
        fail("Glide did not load " + view);
    }

    static MotionEvent touch(long down, long at, int action, float[]... fingers) {
        // Each finger gets its index as pointer id, the finger tool type, and pressure and size 1.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The pointer-array form of obtain is needed for several fingers; metaState and
        // buttonState are 0, precision is 1 on both axes, and deviceId, edgeFlags, source and
        // flags are 0.
        return MotionEvent.obtain(down, at, action, fingers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void tap(View v, long at) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Down and up 50 ms apart at the view's centre; the caller passes the time, so two taps
        // can be placed 120 ms apart for a double tap.
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two fingers on the photo, spread (or pinched) horizontally from one gap to another in 20 px steps. */
    static void pinch(View v, float fromGap, float toGap, boolean lift) {
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, so
        // POINTER_DOWN and POINTER_UP refer to the second finger.
        int pointer2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        float gap = fromGap;
        v.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, new float[] {cx - gap / 2, cy}));
        v.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | pointer2,
                new float[] {cx - gap / 2, cy}, new float[] {cx + gap / 2, cy}));
        // The gap change divided by 20, truncated: from 100 to 320 gives 11 moves, with gaps 120,
        // 140, up to 320. A change under 20 gives 0 and sends no move.
        int steps = (int) Math.abs(toGap - fromGap) / 20;
        for (int i = 1; i <= steps; i++) {
            gap = fromGap + (toGap - fromGap) * i / steps;
            v.dispatchTouchEvent(touch(t, t + 10 + i * 20, MotionEvent.ACTION_MOVE,
                    new float[] {cx - gap / 2, cy}, new float[] {cx + gap / 2, cy}));
        }
        // With lift false both fingers stay down, so a test can inspect the state mid-gesture and
        // end the gesture itself.
        if (lift) {
            v.dispatchTouchEvent(touch(t, t + 200, MotionEvent.ACTION_POINTER_UP | pointer2,
                    new float[] {cx - gap / 2, cy}, new float[] {cx + gap / 2, cy}));
            // The final UP carries only the first finger, since the second was already lifted.
            v.dispatchTouchEvent(touch(t, t + 220, MotionEvent.ACTION_UP, new float[] {cx - gap / 2, cy}));
        }
    }

    static PhotoView page(MainActivity a) {
        // Casts the pager's adapter to ImagePagerAdapter to get the PhotoView at the current
        // position.
        return ((ImagePagerAdapter) a.getCurrentViewPager().getAdapter()).getPhotoView(a.getCurrentViewPager().getCurrentItem());
    }

    /** The page's zoom over the picture fitted into the view. */
    static float zoom(PhotoView v) {
        Matrix m = new Matrix();
        v.getDisplayMatrix(m);
        float[] values = new float[9];
        m.getValues(values);
        Drawable d = v.getDrawable();
        // fit is the scale at which the whole picture fits the view. A 1080 by 720 view with a
        // 2000 by 1000 picture gives min(0.54, 0.72) = 0.54, and a matrix scale of 0.864 then
        // reads as 1.6.
        float fit = Math.min(v.getWidth() * 1f / d.getIntrinsicWidth(), v.getHeight() * 1f / d.getIntrinsicHeight());
        return values[Matrix.MSCALE_X] / fit;
    }

    static void assertNormalLayout(MainActivity a) {
        // Normal layout means the bars and status bar view are shown, and the pager is inset by a
        // top padding and a bottom margin; the full-screen checks expect all of these gone or
        // zero.
        assertFalse(a.isFullScreen());
        assertEquals(View.VISIBLE, a.getTitleContainer().getVisibility());
        assertEquals(View.VISIBLE, a.getBottomContainer().getVisibility());
        assertEquals(View.VISIBLE, a.getStatusBarView().getVisibility());
        assertTrue(a.getCurrentViewPager().getPaddingTop() > 0);
        assertTrue(((ViewGroup.MarginLayoutParams) a.getCurrentViewPager().getLayoutParams()).bottomMargin > 0);
    }

    @Test
    public void tapTogglesFullScreenDoubleTapZoomsBackLeaves() throws Exception {
        TestSupport.photos("a.jpg", "b.jpg", "c.jpg");
        MainActivity a = start();
        loaded(page(a));
        SlideUpLayout screen = a.getSlideLayout();
        assertNormalLayout(a);

        // isFullScreen is already true after 400 ms; the bars are checked after another 600 ms,
        // once their hide has run.
        tap(screen, SystemClock.uptimeMillis());
        TestSupport.idle(400);
        assertTrue(a.isFullScreen());
        TestSupport.idle(600);
        assertEquals(View.GONE, a.getTitleContainer().getVisibility());
        assertEquals(View.GONE, a.getBottomContainer().getVisibility());
        assertEquals(View.GONE, a.getStatusBarView().getVisibility());
        assertEquals(0, a.getCurrentViewPager().getPaddingTop());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) a.getCurrentViewPager().getLayoutParams()).bottomMargin);

        tap(screen, SystemClock.uptimeMillis());
        TestSupport.idle(1000);
        assertNormalLayout(a);

        // Two taps 120 ms apart form a double tap, which both enters full screen and zooms the
        // page to 1.6 times the fitted size.
        long t = SystemClock.uptimeMillis();
        tap(screen, t);
        tap(screen, t + 120);
        TestSupport.idle(1000);
        assertTrue(a.isFullScreen());
        assertEquals(View.GONE, a.getTitleContainer().getVisibility());
        assertEquals(1.6f, zoom(page(a)), 0.01f);

        // Back leaves full screen and keeps the activity open.
        a.onBackPressed();
        TestSupport.idle(1000);
        assertNormalLayout(a);
        assertFalse(a.isFinishing());
    }

    @Test
    public void pinchZoomsTheOverlayNotBelowOneWithBarsAtHalfAndSpringsBack() throws Exception {
        TestSupport.photos("a.jpg", "b.jpg", "c.jpg");
        MainActivity a = start();
        loaded(page(a));
        SlideUpLayout screen = a.getSlideLayout();

        // lift is false, so both fingers stay down 320 px apart while the overlay is measured.
        pinch(screen, 100, 320, false);
        assertEquals(View.VISIBLE, a.getScaleImage().getVisibility());
        // panFrom is the animation container's height over the pager's height; the overlay's scale
        // must be above it.
        float zoomed = a.getScaleImage().getScaleX();
        float panFrom = a.getAniContainer().getHeight() * 1f / a.getCurrentViewPager().getHeight();
        assertTrue("zoomed " + zoomed + " past " + panFrom, zoomed > panFrom);
        // During the pinch the pager is hidden with alpha 0 and the bars fade, stopping at 0.5.
        assertEquals(0f, a.getViewPager().getAlpha(), 0.001f);
        assertEquals("bars fade to no less than half", 0.5f, a.getTitleContainer().getAlpha(), 0.001f);
        assertEquals(0.5f, a.getBottomContainer().getAlpha(), 0.001f);
        assertEquals("the page itself does not zoom outside full screen", 1f, zoom(page(a)), 0.001f);
        // a one-finger drag pans the zoomed overlay
        float cx = screen.getWidth() / 2f, cy = screen.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int pointer2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Lifting the second finger leaves one at cx - 160. Moving it to cx - 130, cy + 20 is a
        // shift of (30, 20), and the overlay pans by exactly that.
        screen.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_POINTER_UP | pointer2,
                new float[] {cx - 160, cy}, new float[] {cx + 160, cy}));
        screen.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, new float[] {cx - 130, cy + 20}));
        assertEquals(30f, a.getScaleImage().getTranslationX(), 0.5f);
        assertEquals(20f, a.getScaleImage().getTranslationY(), 0.5f);
        screen.dispatchTouchEvent(touch(t, t + 40, MotionEvent.ACTION_UP, new float[] {cx - 130, cy + 20}));
        // After 500 ms the overlay is back at scale 1 with no translation and is GONE, the pager
        // is opaque again, and paging is enabled again.
        TestSupport.idle(500);
        // springs back (the overlay's scale and pan animate to rest) and gives the pagers back
        assertEquals(View.GONE, a.getScaleImage().getVisibility());
        assertEquals(1f, a.getScaleImage().getScaleX(), 0.001f);
        assertEquals(0f, a.getScaleImage().getTranslationX(), 0.001f);
        assertEquals(1f, a.getViewPager().getAlpha(), 0.001f);
        assertEquals(1f, a.getTitleContainer().getAlpha(), 0.001f);
        assertTrue(a.getCurrentViewPager().isSlideEnabled());

        // pinching in never shrinks the overlay below 1, and the bars stay opaque
        pinch(screen, 300, 160, false);
        // The gap shrank by 140 px in 7 moves; the overlay's scale stays clamped at 1 and the bars
        // stay at alpha 1.
        assertEquals(1f, a.getScaleImage().getScaleX(), 0.001f);
        assertEquals(1f, a.getTitleContainer().getAlpha(), 0.001f);
        t = SystemClock.uptimeMillis();
        // The pinch was left open, so a CANCEL ends it before the next step.
        screen.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_CANCEL, new float[] {cx, cy}));
        TestSupport.idle(500);

        // in full screen the page zooms itself
        tap(screen, SystemClock.uptimeMillis());
        TestSupport.idle(1000);
        pinch(screen, 100, 260, true);
        TestSupport.idle(500);
        assertEquals(View.GONE, a.getScaleImage().getVisibility());
        assertTrue(zoom(page(a)) > 1.1f);
        assertTrue(a.isFullScreen());
    }
}
