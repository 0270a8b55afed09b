/*
 * Drives local reminder notifications by moving the main looper's clock forward and reading the
 * notification manager's active list. Bin reminders use ids 1000 to 1003 and the others 2000 to
 * 2003. Which set is scheduled depends on whether the bin holds items when the app goes to the
 * background, and coming back cancels the bin ones. Taps are replayed through each notification's
 * PendingIntent into LaunchActivity, then MainActivity.
 */
package app.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import app.photo.recyclebin.RecycleBinManager;
import app.photo.recyclebin.RecycleItem;
import app.tracking.AppEventTracker;

import com.cyvolio.photoview.LaunchActivity;
import com.cyvolio.photoview.R;
import com.cyvolio.photoview.TestSupport;
import com.cyvolio.photoview.base.CustomApplication;
import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.setting.SettingActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Local push reminders: scheduled as the app goes to the background or comes back; a tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Static across tests: no activity of an earlier test counts as started; the bin reloads from this test's database.
        AppEventTracker.instance.startedCount = 0;
        RecycleBinManager.getInstance().items = null;
        TestSupport.photos("a.jpg", "b.jpg");
        TestSupport.returningUser();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void binReminderPostedInTheBackgroundOpensTheBin() throws Exception {
        CustomApplication.initServices(); // as on privacy consent
        assertFalse(PushManager.getInstance().getRegistrationId().isEmpty());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.awaitLoaders(main.get());
        // Polls up to 50 times at 100 ms, about five seconds, for the bin view.
        for (int i = 0; i < 50 && main.get().getRecycleBinView() == null; i++) {
            TestSupport.idle(100); // the photos load, then the bin view is found
        }
        putInBin();
        main.pause().stop();
        // Two days covers the first bin reminder, which is due at 20:00 after the next midnight
        // and so at most 44 hours away.
        advanceDays(2);

        Notification reminder = posted().get(1000);
        // The title carries the bin count, 1 for the single item put in.
        assertEquals(app.getString(R.string.push_recycle_bin_clean_tip, 1),
                reminder.extras.getString(Notification.EXTRA_TITLE));
        Intent launch = tap(reminder);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(LaunchActivity.class, launch).create();
        // The MainActivity start that LaunchActivity made is handed to the running main screen as
        // a new intent.
        main.newIntent(shadowOf(app).getNextStartedActivity()).restart().resume();
        TestSupport.idle(500);
        assertTrue(main.get().isRecycleBinShowing());
    }

    @Test
    public void remindersAreScheduledAtTheirTimes() throws Exception {
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
        long midnight = nextMidnight();
        page.pause().stop(); // background with an empty bin: no bin reminders
        advanceDays(30);
        // With the bin empty only the 2000 ids appear; the TreeMap key set prints them in
        // ascending order.
        assertEquals("[2000, 2001, 2002, 2003]", posted().keySet().toString());
        for (int i = 0; i < 4; i++) {
            // Each 2000+i is due at 09:00, (i+1) weeks after the next midnight, so 2003 lands 28
            // days and 9 hours out, inside the 30 days advanced. 1000 ms of slack is allowed.
            assertEquals(midnight + 9 * HOUR + (i + 1) * 7 * DAY, posted().get(2000 + i).when, 1000);
        }

        putInBin();
        // The stop here schedules bin reminders with the bin now holding an item, and the second
        // restart cancels them, so 30 days later nothing new is posted.
        page.restart().stop().restart(); // coming back cancels the bin reminders the background set
        advanceDays(30);
        assertEquals("[2000, 2001, 2002, 2003]", posted().keySet().toString());

        midnight = nextMidnight();
        page.stop();
        advanceDays(30);
        // headMap(2000) keeps only the bin ids.
        assertEquals("[1000, 1001, 1002, 1003]", posted().headMap(2000).keySet().toString());
        for (int i = 0; i < 4; i++) {
            // Each 1000+i is due at 20:00, 3i days after the next midnight: 1000 on the first
            // evening, 1003 nine days later.
            assertEquals(midnight + 20 * HOUR + i * 3 * DAY, posted().get(1000 + i).when, 1000);
        }
    }

    @Test
    public void tappedReminderOpensMainWithItsChannel() throws Exception {
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
        putInBin();
        page.pause().stop();
        advanceDays(30);
        TreeMap<Integer, Notification> posted = posted();
        // Pairs of notification id and the main_key_action that MainActivity must get: 1 for bin
        // reminders, -1 for the others. 0 is the fallback, so a missing extra fails.
        int[][] channels = {{1000, 1}, {1003, 1}, {2000, -1}, {2003, -1}};
        for (int[] idChannel : channels) {
            Robolectric.buildActivity(LaunchActivity.class, tap(posted.get(idChannel[0]))).create();
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("id " + idChannel[0], idChannel[1], main.getIntExtra("main_key_action", 0));
        }
    }

    private void putInBin() {
        RecycleBinManager bin = RecycleBinManager.getInstance();
        // Loads first because setUp dropped the items, so the add goes into this test's freshly
        // loaded list.
        bin.loadItems();
        bin.addItem(new RecycleItem("a.jpg", "/photos/a.jpg", 10, "/photos/a.jpg", "image/jpeg",
                System.currentTimeMillis(), 1, 0, 0));
    }

    /** The shown notifications by id. */
    private TreeMap<Integer, Notification> posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TreeMap<Integer, Notification> byId = new TreeMap<>();
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            byId.put(n.getId(), n.getNotification());
        }
        return byId;
    }

    /** The activity start the tap leads to. */
    private Intent tap(Notification notification) throws Exception {
        // Cleared first so the intent returned is the one this tap starts; the idle lets the
        // PendingIntent's start be processed.
        shadowOf(app).clearNextStartedActivities();
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void advanceDays(int days) {
        // idleFor moves the main looper's clock forward and runs every task that comes due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(days));
    }

    /**
     * Local-time midnight at the start of tomorrow. It is called before the stop that schedules,
     * since reminder times count from that midnight.
     */
    private static long nextMidnight() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
