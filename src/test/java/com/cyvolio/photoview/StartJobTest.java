/*
 * Drives the app's start through Robolectric: the guide pages and protocol checkbox in
 * LaunchActivity, the permission request and its results, launch counting and install reports, and
 * how LaunchActivity hands push intents to MainActivity. State lasts between tests in static
 * fields and in the global_preference SharedPreferences. For that reason setUp resets the
 * LaunchUtil and MainLauncher flags and runs Lottie tasks inline, and tearDown puts the Lottie
 * executor back. Helpers build notification-click intents, launch LaunchActivity and collect the
 * MainActivity intent it starts, drain started activities, and count install reports in the log.
 */
package com.cyvolio.photoview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.channel.ChannelResolver;
import app.gallery.ui.MainLauncher;
import app.permission.PermissionDialog;
import app.ui.AppContextHolder;
import app.ui.privacy.PrivacyDialog;
import app.util.CrashHandler;
import app.util.DeviceUtil;
import app.util.LaunchUtil;
import app.upgrade.UpgradeStateLogger;

import com.airbnb.lottie.LottieTask;
import com.tencent.bugly.beta.Beta;
import com.cyvolio.photoview.base.CustomApplication;
import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.main.widget.GuideViewLayout;
import com.cyvolio.photoview.protocol.XLProtocolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Executor;

/** Start: Application, first-run guide, privacy consent, permissions, push dispatch (through LaunchActivity). */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    /**
     * Order matters: the result arrays given to onRequestPermissionsResult follow it, so {0, -1}
     * means storage granted (0) and phone state denied (-1).
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private Application app;
    /**
     * Kept from construction so tearDown can restore it after setUp replaces it.
     */
    private final Executor lottieExecutor = LottieTask.EXECUTOR;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LottieTask.EXECUTOR = Runnable::run; // guide animations load on the main thread, in step with the looper
        LaunchUtil.hasUpdatedLoadingCount = false; // a new process (Robolectric keeps statics between tests)
        MainLauncher.useWebView = false; // no MainActivity is running yet
        TestSupport.photos("a.jpg", "b.jpg");
    }

    @After
    public void tearDown() {
        LottieTask.EXECUTOR = lottieExecutor;
    }

    @Test
    public void newUserGoesThroughGuideConsentAndPermissionsToMain() throws Exception {
        // the application did its main-process work
        assertEquals(app.getPackageName(), DeviceUtil.getCurrentProcessName());
        assertSame(app, AppContextHolder.getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(Beta.upgradeStateListener instanceof UpgradeStateLogger);
        // Cleared so the null check below shows that initServices set nothing up while consent is
        // still missing.
        ChannelResolver.context = null;
        CustomApplication.initServices();
        assertNull("nothing is set up before consent", ChannelResolver.context);

        // The launcher intent from the manifest, as when the user taps the app icon.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        LaunchActivity a = c.get();
        GuideViewLayout guide = a.getGuideView();
        TextView next = guide.findViewById(R.id.guide_next_btn);
        // Each 1500 ms idle lets the guide's animation run until the next button shows; its text
        // carries the step number out of three.
        TestSupport.idle(1500);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("下一步（1/3）", next.getText().toString());
        next.performClick();
        TestSupport.idle(1500);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_lottie_view2).getVisibility());
        assertEquals("下一步（2/3）", next.getText().toString());
        next.performClick();
        TestSupport.idle(1500);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_lottie_view3).getVisibility());
        // The last step shows another button text and reveals the protocol box.
        assertEquals("开始使用", next.getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.protocol_container).getVisibility());

        // Ticking the box and pressing next finishes the guide: it is detached, both flags are
        // saved and the services come up.
        guide.findViewById(R.id.protocol_checkbox).performClick();
        next.performClick();
        assertNull("guide removed", guide.getParent());
        SharedPreferences prefs = app.getSharedPreferences("global_preference", 0);
        assertTrue(prefs.getBoolean("first_guide_showed", false));
        assertTrue(prefs.getBoolean("guide_agree_privacy", false));
        assertSame("services set up after consent", app, ChannelResolver.context);

        // Consent leads straight to a request for both permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Both granted: MainActivity is started and LaunchActivity finishes.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        // The first launch of this process counts once.
        assertEquals(1, LaunchUtil.getLaunchCount());

        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestSupport.awaitLoaders(m);
        // The two photos from setUp are listed, and the subtitle begins with position 1 of 2.
        assertEquals(2, m.getImageList().size());
        assertTrue(m.getSubTitleView().getText().toString(), m.getSubTitleView().getText().toString().startsWith("1/2"));
    }

    /** At the last step an unticked protocol box holds the guide (PrivacyDialog); its text opens the protocol page. */
    @Test
    public void guideWaitsForTheProtocolCheckbox() {
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        GuideViewLayout guide = a.getGuideView();
        TextView next = guide.findViewById(R.id.guide_next_btn);
        // Two rounds bring the guide to its third and last step.
        for (int i = 0; i < 2; i++) {
            TestSupport.idle(1500);
            next.performClick();
        }
        TestSupport.idle(1500);
        // Cleared so the later null check proves the refused consent set nothing up.
        ChannelResolver.context = null;
        View box = guide.findViewById(R.id.protocol_checkbox);
        box.performClick();
        box.performClick(); // ticked, then unticked again
        // With the box unticked, next opens a PrivacyDialog instead of finishing the guide.
        next.performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        assertTrue(privacy.isShowing());
        // Its continue button only closes the dialog.
        privacy.findViewById(R.id.protocol_next_continue).performClick();
        assertFalse(privacy.isShowing());
        next.performClick();
        // A second press of next builds a new dialog rather than reshowing the first.
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, again);
        // Back is sent as a down event followed by an up event; the dialog acts on the up.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isShowing());
        // After both refusals the guide is still attached, no consent is stored, no service is set
        // up and no permission has been asked for.
        assertSame("the guide stays", a.getRootView(), guide.getParent());
        assertFalse(app.getSharedPreferences("global_preference", 0).contains("guide_agree_privacy"));
        assertNull(ChannelResolver.context);
        assertNull(shadowOf(a).getLastRequestedPermission());

        // Tapping the protocol text opens XLProtocolActivity, which loads the bundled protocol
        // page from the assets and finishes on its back button.
        guide.findViewById(R.id.protocol_text).performClick();
        Intent p = shadowOf(app).getNextStartedActivity();
        XLProtocolActivity page = Robolectric.buildActivity(XLProtocolActivity.class, p).setup().get();
        assertEquals("file:///android_asset/launch_protocol/protocol.html",
                shadowOf((WebView) page.findViewById(R.id.protocol_webview)).getLastLoadedUrl());
        page.findViewById(R.id.protocol_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Phone-state denial: the tip dialog asks again (rationale) or the settings dialog sends to the app's settings; both stay. */
    @Test
    public void phoneStateDenialHoldsTheStartStorageDenialDoesNot() {
        // Guide and consent are already recorded, so LaunchActivity goes straight to the
        // permission request.
        guideDone();
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Only storage is granted on the app side; phone state stays denied for the checks that
        // follow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // With a rationale to show, the phone-state denial opens a PermissionDialog whose confirm
        // asks again for phone state alone.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        a.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[] {0, -1});
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PermissionDialog);
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.dlg_confirm_btn).performClick();
        assertFalse(tip.isShowing());
        assertArrayEquals("asks again for what is missing", new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);

        // Without a rationale the denial opens a different dialog, whose confirm starts this
        // package's app details settings screen for a result.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        a.onRequestPermissionsResult(request.requestCode, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {-1});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotSame(tip, settings);
        assertEquals("去设置", ((TextView) settings.findViewById(R.id.dlg_confirm_btn)).getText().toString());
        settings.findViewById(R.id.dlg_confirm_btn).performClick();
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        assertEquals("package:" + app.getPackageName(), open.getData().toString());
        // Neither dialog lets the start go on: LaunchActivity stays and no MainActivity is
        // started.
        assertFalse(a.isFinishing());
        assertFalse(mainStarted());

        // Storage denied with phone state granted does not hold the start: MainActivity starts and
        // LaunchActivity finishes.
        a.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[] {-1, 0});
        assertTrue(mainStarted());
        assertTrue(a.isFinishing());
    }

    /** The install-launch case is reported once per version (1 new, 2 update); the launch count grows once per process. */
    @Test
    public void installLaunchCaseOncePerVersionLaunchCountOncePerProcess() {
        TestSupport.returningUser();
        // Before any launch the case is 1.
        assertEquals(1, LaunchUtil.getInstallLaunchCase());
        launchAndClose();
        launchAndClose();
        // Two launches give one report, for a new install with no last version. Afterwards the
        // case is 0 and the count stays 1, because hasUpdatedLoadingCount stays set.
        assertEquals(1, installReports("update=false lastVersion="));
        assertEquals(0, LaunchUtil.getInstallLaunchCase());
        assertEquals(1, LaunchUtil.getLaunchCount());

        LaunchUtil.hasUpdatedLoadingCount = false; // next process
        launchAndClose();
        // Clearing the flag lets the count grow to 2, while the empty filter, which matches every
        // install report, shows no new report.
        assertEquals(2, LaunchUtil.getLaunchCount());
        assertEquals(1, installReports(""));

        // an update: another version stored and no launches of this one yet
        app.getSharedPreferences("global_preference", 0).edit()
                .putString("current_install_version", "1.2.0").remove("1.2.1").commit();
        // A stored version of 1.2.0 and no key for 1.2.1 make the case 2. The launch reports the
        // update with its last version and stores 1.2.1 as current.
        assertEquals(2, LaunchUtil.getInstallLaunchCase());
        launchAndClose();
        assertEquals(1, installReports("update=true lastVersion=1.2.0"));
        assertEquals("1.2.1", app.getSharedPreferences("global_preference", 0).getString("current_install_version", null));
    }

    /** Push items in order: notification click, then launch_by_shoulei, then an open_url extra. */
    @Test
    public void pushIntentsAreDispatchedInOrder() throws Exception {
        TestSupport.returningUser();
        // a recycle-bin notification (ids 1000-1003), even with launch_by_shoulei: MainActivity with action 1
        Intent bin = notificationClick(1001, "{}").putExtra("launch_by_shoulei", "1");
        Intent main = dispatched(bin);
        assertEquals(1, main.getIntExtra("main_key_action", -1));
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, main).setup();
        TestSupport.awaitLoaders(mc.get());
        TestSupport.idle(500);
        // Creating the main screen with the action does not open the bin; only the new intent
        // delivered to the running screen does.
        assertFalse(mc.get().isRecycleBinShowing());
        mc.newIntent(main); // singleTask: the running main screen gets the intent
        TestSupport.idle(500);
        assertTrue("the bin opens", mc.get().isRecycleBinShowing());
        mc.get().finish(); // the main screen is gone again

        // a notification whose extra has open_url goes to the url item: the main screen, which opens the page
        String url = "http://127.0.0.1:9/news";
        // An open_url extra gives a main intent without an action; the main screen then starts
        // XLProtocolActivity with the url and an empty title.
        main = dispatched(notificationClick(2001, "{\"open_url\":\"" + url + "\"}"));
        assertFalse(main.hasExtra("main_key_action"));
        TestSupport.awaitLoaders(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(XLProtocolActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        XLProtocolActivity shown = Robolectric.buildActivity(XLProtocolActivity.class, page).setup().get();
        assertEquals("the empty title it was given", "", ((TextView) shown.findViewById(R.id.protocol_title)).getText().toString());

        // launch_by_shoulei comes before an open_url extra
        MainLauncher.useWebView = false;
        // The flag is reset first because the main screen built above set it. The intent reaching
        // MainActivity then carries no extras at all, so the url is dropped.
        main = dispatched(new Intent(app, LaunchActivity.class).putExtra("launch_by_shoulei", "1")
                .putExtra("launch_key_extra", "{\"open_url\":\"" + url + "\"}"));
        assertNull(main.getExtras());
    }

    /** An open_url extra opens the web page only for an http(s) url, and the running main screen reads each new intent. */
    @Test
    public void pushUrlOpensOnlyWebPagesAndEachNewIntentIsRead() throws Exception {
        TestSupport.returningUser();
        String file = "file:///data/data/com.cyvolio.photoview/shared_prefs/global_preference.xml";
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.awaitLoaders(mc.get());
        // A running main screen has set useWebView.
        assertTrue(MainLauncher.useWebView);
        Intent main = dispatched(notificationClick(2001, "{\"open_url\":\"" + file + "\"}"));
        mc.newIntent(main);
        // A file url starts no page, while the https url put on a copy of the intent does, which
        // shows that each new intent is read again.
        assertNull("no page for a file url", shadowOf(app).getNextStartedActivity());
        String url = "https://127.0.0.1:9/news";
        mc.newIntent(new Intent(main).putExtra("launch_key_extra", "{\"open_url\":\"" + url + "\"}"));
        assertEquals(url, shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * A LaunchActivity intent shaped like a notification click, carrying the notification id and a
     * JSON extra string.
     */
    private Intent notificationClick(int id, String extra) {
        return new Intent(app, LaunchActivity.class).putExtra("launch_key_from", "launch_value_notification_click")
                .putExtra("launch_key_notification_id", id).putExtra("launch_key_extra", extra);
    }

    /** Starts LaunchActivity with the intent; it must dispatch it and leave at once: returns the started intent. */
    private Intent dispatched(Intent intent) {
        // Only create runs, since the test expects LaunchActivity to finish there.
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class, intent).create().get();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private boolean mainStarted() {
        boolean found = false;
        // Drains every recorded start, so later checks see an empty queue; intents without a
        // component are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            found |= i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    private void launchAndClose() {
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Setup must end with LaunchActivity finishing; the rest of its lifecycle runs so the next
        // launch starts after a destroyed activity.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    private static int installReports(String values) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // An empty values string matches every reportInstallLaunch line, since every string
            // contains it.
            n += item.msg.startsWith("reportInstallLaunch") && item.msg.contains(values) ? 1 : 0;
        }
        return n;
    }

    private void guideDone() {
        // commit writes synchronously, so the flags are in place before the next LaunchActivity
        // reads them.
        app.getSharedPreferences("global_preference", 0).edit()
                .putBoolean("first_guide_showed", true).putBoolean("guide_agree_privacy", true).commit();
    }
}
