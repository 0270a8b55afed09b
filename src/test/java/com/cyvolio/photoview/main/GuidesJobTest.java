/*
 * Robolectric tests of the guides and prompts on the main screen: the slide-up delete guide, the
 * recycle bin entry highlight, the main guide before the photo grid, the praise dialog, the
 * operate banner and the notification permission dialog. Each test first sets the remote config
 * through config, which drops GlobalConfig and feeds a JSON response through parseResponse. A test
 * may also seed GlobalPrefs keys that record what was already shown, or when. start then builds a
 * MainActivity, and idle advances the paused main looper so that timed prompts appear. Views are
 * found by walking the window's decor view with find, and photos are deleted by a real upward
 * swipe through deletePhoto.
 */
package com.cyvolio.photoview.main;

import static com.cyvolio.photoview.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GlobalConfig;
import app.notification.NotifPermissionDialog;
import app.prefs.GlobalPrefs;
import app.ui2.GuideMaskView;
import app.util.DipPixelUtil;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.TestSupport;
import com.cyvolio.photoview.main.operate.OperateViewContain;
import com.cyvolio.photoview.praise.PraiseDialog;
import com.cyvolio.photoview.protocol.XLProtocolActivity;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Guides and prompts on the main screen, driven by the remote config's parsed values. */
@RunWith(RobolectricTestRunner.class)
public class GuidesJobTest {
    /**
     * The JSON body of one banner entry, which config wraps inside operate_activity; the banner
     * tests assert its title and url.
     */
    static final String OPERATE =
            "\"main_operate\":{\"title\":\"Spring sale\",\"url\":\"http://127.0.0.1/sale\",\"icon\":\"\",\"config_open\":true}";
    /**
     * Used to back-date stored show times in the once-a-day and once-a-week tests.
     */
    static final long DAY = TestSupport.DAY;

    @Before
    public void setUp() throws Exception {
        TestSupport.returningUser();
        TestSupport.photos("a.jpg", "b.jpg", "c.jpg", "d.jpg");
        // hasShown is a static field that outlives both activities and test methods, so it is
        // cleared before each test.
        OperateViewContain.hasShown = false;
        // Guide animations loop: frames run only as the test moves the clock, else idle() never ends.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, a frame comes every 16 ms of looper time, so idle(n) runs
        // about n / 16 frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** A fresh config singleton fed through its own parse path, as the cache file would be. */
    static void config(String baseConfig, String operate) {
        // The singleton is dropped only after queued tasks have run, and getInstance then builds a
        // new one, so values from an earlier config call cannot carry over.
        TestSupport.drainTasks();
        GlobalConfig.instance = null;
        // The fragments become the bodies of base_config and operate_activity under values;
        // config("", "") parses two empty objects.
        GlobalConfig.getInstance().parseResponse(true, "{\"result\":\"ok\",\"values\":{\"base_config\":{" + baseConfig
                + "},\"operate_activity\":{" + operate + "}}}");
    }

    /**
     * Unlike DeleteUndoJobTest.start, this writes no photos (setUp already did) and idles before
     * it awaits the loaders.
     */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        TestSupport.awaitLoaders(activity);
        return activity;
    }

    static ViewGroup decor(MainActivity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Depth-first and pre-order: a view is checked before its children, the first match in child
     * order wins, and null comes back when nothing matches. Used to tell whether a guide or banner
     * is attached anywhere in the window.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Five evenly spaced moves 10 ms apart. From 500 to 100, they land at 420, 340, 260, 180
        // and 100.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Slides the current photo up by 40% of the screen (past the 20% that deletes) and waits for the animation. */
    static void deletePhoto(MainActivity activity) {
        View root = decor(activity);
        int count = activity.getImageList().size();
        // From the middle to a tenth of the height is a 40% travel, measured on the whole decor
        // view.
        swipe(root, root.getHeight() / 2f, root.getHeight() * 0.1f);
        idle(1000);
        // The count check proves that the swipe deleted exactly one photo before the test goes on.
        assertEquals(count - 1, activity.getImageList().size());
    }

    /** The app's dp (scaled to a 360 dp wide screen). */
    static int dp(float dp) {
        return DipPixelUtil.dipToPx(dp);
    }

    @Test
    public void deleteGuideCoversScreenUntilSwipeUpAndItsButtonLetsTheBannerCome() throws Exception {
        // The delete guide needs slide_up_guide_open; 2.5 s is longer than the banner takes to
        // appear in the banner test, so its absence here is because of the guide.
        config("\"slide_up_guide_open\":true", OPERATE);
        MainActivity activity = start();
        idle(2500);
        DeleteGuideView guide = activity.getDeleteGuideView();
        ViewGroup decor = decor(activity);
        assertSame(decor, guide.getParent());
        assertEquals(decor.getWidth(), guide.getWidth());
        assertEquals(decor.getHeight(), guide.getHeight());
        assertNull("the banner waits for the guide", find(decor, OperateViewContain.class));

        // Swiping from 0.3 to 0.6 of the height is a downward swipe.
        swipe(guide, guide.getHeight() * 0.3f, guide.getHeight() * 0.6f);
        idle(1000);
        assertEquals("a downward swipe does nothing", View.GONE, guide.guideActionButton.getVisibility());
        assertFalse(DeleteGuideView.hasShown());

        // An upward swipe plays the delete animation: the tip text becomes INVISIBLE rather than
        // GONE, the icon animation and action button appear, and the shown flag is set.
        swipe(guide, guide.getHeight() * 0.6f, guide.getHeight() * 0.3f);
        idle(3000);
        assertEquals(View.INVISIBLE, guide.tipText.getVisibility());
        assertEquals(View.VISIBLE, guide.deleteIconAnim.getVisibility());
        assertEquals(View.VISIBLE, guide.guideActionButton.getVisibility());
        assertTrue(DeleteGuideView.hasShown());

        // Closing the guide detaches it from the decor view, and only then does the banner attach.
        guide.guideActionButton.performClick();
        idle(500);
        assertNull(guide.getParent());
        assertNotNull(find(decor, OperateViewContain.class));

        // A second activity gets no guide, because hasShown now reports true.
        assertNull("shown once", start().getDeleteGuideView());
    }

    @Test
    public void recycleBinEntryGuideHighlightsTheBinAfterTheFirstDeleteOnce() throws Exception {
        // No GlobalPrefs flag for the bin guide is set here, so the highlight is absent at first
        // and appears after the first delete.
        config("", "");
        MainActivity activity = start();
        ViewGroup decor = decor(activity);
        assertNull(find(decor, GuideMaskView.class));
        deletePhoto(activity);

        GuideMaskView mask = find(decor, GuideMaskView.class);
        assertNotNull(mask);
        assertEquals(decor.getWidth(), mask.getWidth());
        assertEquals(decor.getHeight(), mask.getHeight());
        View icon = activity.findViewById(R.id.recycle_bin_icon);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        // The target is a circle around the bin icon. Its centre matches the icon's centre in
        // window coordinates to within half a pixel, and its width is twice a radius of half the
        // title container height; a 48 px container gives a 24 px radius and a 48 px width.
        int radius = activity.getResources().getDimensionPixelSize(R.dimen.title_container_height) / 2;
        assertEquals(at[0] + icon.getWidth() / 2f, mask.targetRect.centerX(), 0.5f);
        assertEquals(at[1] + icon.getHeight() / 2f, mask.targetRect.centerY(), 0.5f);
        assertEquals(2f * radius, mask.targetRect.width(), 0.5f);
        View content = mask.customGuideView;
        assertSame(mask, content.getParent());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // The content's top margin is the target's bottom minus 60 dp; with a bottom of 200 px and
        // dp(30) = 30 px, that is 140.
        assertEquals((int) mask.targetRect.bottom - 2 * dp(30), lp.topMargin);
        assertEquals(0f, content.getTranslationX(), 0f);
        // The content is dp(360) wide, the full scaled screen width, and has no horizontal shift.
        assertEquals(dp(360), content.getWidth());

        // Only the action button inside the mask removes it; a tap on the mask itself leaves it
        // attached.
        mask.performClick();
        assertSame("taps on the mask do not close it", decor, mask.getParent());
        mask.findViewById(R.id.guide_action_btn).performClick();
        assertNull(mask.getParent());

        // A second delete shows no mask, so the highlight appears once.
        deletePhoto(activity);
        assertNull(find(decor, GuideMaskView.class));
    }

    @Test
    public void mainGuideComesBeforeTheFirstAllPhotos() throws Exception {
        config("", "");
        MainActivity activity = start();
        // The first tap on the title shows the main guide inside the slide layout instead of
        // opening the grid; the guide view is the button's grandparent.
        activity.findViewById(R.id.photo_title_part).performClick();
        idle(300);
        View button = activity.findViewById(R.id.main_guide_action_btn);
        assertNotNull(button);
        View guide = (View) button.getParent().getParent();
        assertSame(activity.getSlideLayout(), guide.getParent());
        assertFalse(activity.isAllPhotoShowing());

        // The button hides the guide with GONE rather than removing it, and opens the grid.
        button.performClick();
        idle(1000);
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(activity.isAllPhotoShowing());
    }

    /** Config switch off: none; on: at the configured number of deletes, once; close dismisses, rate opens the market. */
    @Test
    public void praiseDialogThresholdConfigSwitchButtonsAndOnce() throws Exception {
        // This test makes five deletes over three activities, so it writes six photos instead of
        // setUp's four.
        TestSupport.photos("a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg", "f.jpg");
        // The slide-up count is set but praise_dialog_open is not, so no dialog may appear;
        // setting the bin guide key keeps that highlight from showing.
        config("\"praise_dialog_slide_up_num\":1", "");
        GlobalPrefs.putBoolean("main_recyclebin_entry_guide_show", true);
        deletePhoto(start());
        assertNull("config off", ShadowDialog.getLatestDialog());

        // With the switch on and a threshold of 2, the first delete in this activity shows nothing
        // and the second shows PraiseDialog.
        config("\"praise_dialog_open\":true,\"praise_dialog_slide_up_num\":2", "");
        MainActivity activity = start();
        deletePhoto(activity);
        assertNull("below the threshold", ShadowDialog.getLatestDialog());
        deletePhoto(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PraiseDialog);
        assertTrue(dialog.isShowing());
        // Close dismisses without starting anything; the dialog is then shown again by hand to try
        // the other button.
        dialog.findViewById(R.id.praise_close_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.show();
        dialog.findViewById(R.id.praise_rate_btn).performClick();
        assertFalse(dialog.isShowing());
        // Rate dismisses and starts an ACTION_VIEW intent for this app's page on the market
        // scheme.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        // Two more deletes in a new activity bring no new dialog: the latest dialog is still the
        // same instance.
        activity = start();
        deletePhoto(activity);
        deletePhoto(activity);
        assertSame("once", dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void operateBannerSlidesInOpensItsPageHidesUnderTheBinAndCloses() throws Exception {
        // The banner is absent right after start and present after 2 more seconds, translated 100
        // dp down to within 1 px.
        config("", OPERATE);
        MainActivity activity = start();
        ViewGroup decor = decor(activity);
        assertNull(find(decor, OperateViewContain.class));
        idle(2000);
        OperateViewContain banner = find(decor, OperateViewContain.class);
        assertNotNull(banner);
        assertEquals("Spring sale", ((TextView) banner.findViewById(R.id.main_operate_title)).getText().toString());
        assertNotNull(banner.findViewById(R.id.main_operate_icon));
        assertEquals(dp(100), banner.getTranslationY(), 1f);

        // Opening the bin sets the banner to GONE, and coming back with Back shows it again; 2.5 s
        // each lets the transitions finish.
        activity.findViewById(R.id.recycle_bin_icon).performClick();
        idle(2500);
        assertEquals(View.GONE, banner.getVisibility());
        activity.onBackPressed();
        idle(2500);

        assertEquals(View.VISIBLE, banner.getVisibility());

        // A tap opens XLProtocolActivity with the configured url as the url extra.
        banner.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(XLProtocolActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sale", page.getStringExtra("url"));

        banner.findViewById(R.id.main_operate_close).performClick();
        assertNull(banner.getParent());
    }

    @Test
    public void operateBannerAtMostTwiceADay() throws Exception {
        config("", OPERATE);
        long now = System.currentTimeMillis();
        // The key holds a JSON array of show times in milliseconds; two from now fill the day's
        // quota, so no banner appears.
        GlobalPrefs.putString("main_operate_show_info", new JSONArray().put(now).put(now).toString());
        MainActivity activity = start();
        idle(2500);
        assertNull(find(decor(activity), OperateViewContain.class));

        // Two times from two days ago do not count, so the banner shows; afterwards the array
        // holds a single entry, so the old times were dropped and this show recorded.
        GlobalPrefs.putString("main_operate_show_info", new JSONArray().put(now - 2 * DAY).put(now - 2 * DAY).toString());
        activity = start();
        idle(2500);
        assertNotNull(find(decor(activity), OperateViewContain.class));
        assertEquals(1, new JSONArray(GlobalPrefs.getString("main_operate_show_info")).length());
    }

    /**
     * Turns the app's notifications off through Robolectric's NotificationManager shadow, which
     * the dialog tests below need before they start.
     */
    static void notificationsOff() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
    }

    @Test
    public void notificationDialogThreeSecondsAfterStartOpensTheNotificationSettings() throws Exception {
        // The bin guide key is set so that highlight is out of the way. No dialog exists at start;
        // start already idled 500 ms, so 2500 more brings the clock to 3 s, when the dialog shows.
        notificationsOff();
        GlobalPrefs.putBoolean("main_recyclebin_entry_guide_show", true);
        config("", "");
        MainActivity activity = start();
        assertNull(ShadowDialog.getLatestDialog());
        idle(2500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotifPermissionDialog);
        assertTrue(dialog.isShowing());
        // Confirm dismisses and opens the app notification settings screen, with this package as
        // EXTRA_APP_PACKAGE.
        dialog.findViewById(R.id.dlg_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void notificationDialogOnlyAfterTheDeleteGuideAndAtMostOnceAWeek() throws Exception {
        notificationsOff();
        config("", "");
        start();
        idle(3000);
        // Without main_recyclebin_entry_guide_show the dialog never appears, even after 3 s.
        assertNull("delete guide not seen", ShadowDialog.getLatestDialog());

        GlobalPrefs.putBoolean("main_recyclebin_entry_guide_show", true);
        // noti_pop_time holds the last show time; 6 days ago still blocks the dialog, while 8 days
        // ago lets it show.
        GlobalPrefs.putLong("noti_pop_time", System.currentTimeMillis() - 6 * DAY);
        start();
        idle(3000);
        assertNull("shown 6 days ago", ShadowDialog.getLatestDialog());

        GlobalPrefs.putLong("noti_pop_time", System.currentTimeMillis() - 8 * DAY);
        MainActivity activity = start();
        idle(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close button dismisses and starts no activity.
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The show just made updated the stored time, so a new activity within the week gets no
        // dialog.
        start();
        idle(3000);
        assertSame("not again within the week", dialog, ShadowDialog.getLatestDialog());
    }
}
