/*
 * Exercises the settings and about screens as the app reaches them. A test clicks buttons and
 * checks what they produce: started intents, transition animations, permission requests, clipboard
 * text, toasts, alert dialogs and log lines. All of these are read through Robolectric shadows.
 * Share and feedback calls are observed through log lines under the tags their code writes. The
 * helpers at the end install packages, read the clipboard and custom toasts, and check the intents
 * sent to the protocol page.
 */
package com.cyvolio.photoview.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.TestSupport;
import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.protocol.XLProtocolActivity;

import app.util.DeviceUtil;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The settings and about screens as the app opens them, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * The application whose package manager, clipboard and permissions the shadows control.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsScreen() throws Exception {
        TestSupport.photos("a.jpg");
        TestSupport.returningUser();
        installed("com.tencent.mm");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitLoaders(main);
        TestSupport.idle(300);
        main.findViewById(R.id.setting_icon_btn).performClick();
        // Settings is started as a new activity, and the enter animation recorded on main shows
        // the slide-in transition is set.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.translate_between_interface_right_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        TextView tip = s.findViewById(R.id.setting_about_sub);
        // The QQ group number appears in this tip as well as in the about screen, and both places
        // copy the same number.
        assertEquals("吐槽请加QQ群：123456789（点击复制）", tip.getText().toString());

        // Clearing the log makes get(0) the line written by the share click that follows.
        ShadowLog.clear();
        s.findViewById(R.id.share_qing_shan_tv).performClick();
        String shared = ShadowLog.getLogsForTag("JShareStandIn").get(0).msg;
        // The logged share carries its type, title and link, and each is checked by substring so
        // that other text in the line does not matter.
        assertTrue(shared, shared.contains("type 3") && shared.contains("title 星云相册")
                && shared.contains("url http://share.example/h5/photo?sfrom=share"));

        s.findViewById(R.id.setting_like_tv).performClick();
        Intent market = shadowOf(s).getNextStartedActivity();
        // The market link ends with the app's own package, so rating points to the app's own page.
        assertTrue(market.getDataString(), market.getDataString().endsWith("=com.cyvolio.photoview"));

        s.findViewById(R.id.setting_feedback).performClick();
        // Feedback asks for the camera permission before doing anything else.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(s).getLastRequestedPermission().requestedPermissions);

        // Clicking the tip copies only the number, not the whole tip text.
        tip.performClick();
        TestSupport.idle(100);
        assertEquals("123456789", clip());
        // This toast's text is read from the toast view itself, unlike toast(), which reads the
        // xl_toast_txt child.
        assertEquals("已复制到剪贴板", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        s.findViewById(R.id.title_bar_back).performClick();
        assertTrue(s.isFinishing());
        // Back finishes the screen with the slide-out exit animation.
        assertEquals(R.anim.translate_between_interface_right_out, shadowOf(s).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void aboutScreen() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.setting_about).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(R.anim.translate_between_interface_right_in, shadowOf(s).getPendingTransitionEnterAnimationResourceId());
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView version = a.findViewById(R.id.app_version);
        assertEquals("v1.2.1", version.getText().toString());

        // Both views copy the same number; clearing the clipboard before each click makes sure
        // that click wrote it.
        for (int id : new int[] {R.id.copy_to_clip_board, R.id.qq_group}) {
            clipboard().setText("");
            a.findViewById(id).performClick();
            assertEquals("123456789", clip());
        }

        a.findViewById(R.id.about_permission_protocol_tv).performClick();
        // Each protocol link opens XLProtocolActivity with url and title extras and the slide-in
        // animation.
        assertPage(shadowOf(a).getNextStartedActivity(), "https://account.example/user/wap/agreement.html", "用户协议");
        assertEquals(R.anim.translate_between_interface_right_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        a.findViewById(R.id.about_privacy_protocol_tv).performClick();
        assertPage(shadowOf(a).getNextStartedActivity(), "https://account.example/user/wap/privacy.html", "隐私政策");

        // Clicking the version opens the app info alert, and its negative button copies the whole
        // message.
        version.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String info = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(info, info.contains("versionCode : 6"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Running posted work lets the clipboard write from the click land before it is read.
        TestSupport.idle(0);
        assertEquals(info, clip());

        a.findViewById(R.id.about_bar_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(R.anim.translate_between_interface_right_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }

    /** Feedback waits for the camera permission: granted opens the feedback service, denied says so. */
    @Test
    public void feedbackPermissionBranches() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        s.findViewById(R.id.setting_feedback).performClick();
        // The camera request goes out with this code, and the results below are delivered with the
        // same code so the activity handles them.
        assertEquals(80001, shadowOf(s).getLastRequestedPermission().requestCode);

        // A denied result shows the toast and never calls openFeedbackActivity.
        s.onRequestPermissionsResult(80001, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("权限已禁止，请手动打开", toast());
        assertTrue(ShadowLog.getLogsForTag("FeedbackStandIn").stream().noneMatch(l -> l.msg.startsWith("openFeedbackActivity")));

        // Granting the permission in the shadow lets the later click find it already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        s.onRequestPermissionsResult(80001, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        // the feedback stand-in answers "service unavailable" through the app's error callback
        assertEquals("对不起，用户反馈出错了", toast());

        // The log is cleared so the count below covers only the next click, which now opens
        // feedback once without asking again.
        ShadowLog.clear();
        s.findViewById(R.id.setting_feedback).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackStandIn").stream().filter(l -> l.msg.startsWith("openFeedbackActivity")).count());
    }

    /** The app info dialog: device id fallback, channel from the package config, fixed version code and build type. */
    @Test
    public void appInfoText() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        a.findViewById(R.id.app_version).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each field starts with CRLF; Guid and PushToken are built from the same calls the
        // activity makes, so the test does not fix their values.
        assertEquals("\r\nimei : 000000000000000\r\nchannel : 0x40800000\r\nversionCode : 6\r\nBuildType: release"
                        + "\r\nGuid : " + DeviceUtil.getDeviceUuid() + "\r\nPushToken : " + JPushInterface.getRegistrationID(app),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button only closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        assertFalse(dialog.isShowing());
    }

    /** Rate: with notifications off the market link goes to the first preferred store; no store at all gives the toast. */
    @Test
    public void rateOpensMarketOrToasts() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With notifications off, the market intent is tied to a store package; of the two stores
        // registered, the huawei one is chosen, not the first one registered.
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.cyvolio.photoview"));
        for (String store : new String[] {"com.xiaomi.market", "com.huawei.appmarket"}) {
            android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = store;
            info.activityInfo.name = store + ".Details";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
        }
        s.findViewById(R.id.setting_like_tv).performClick();
        Intent market = shadowOf(s).getNextStartedActivity();
        assertEquals("market://details?id=com.cyvolio.photoview", market.getDataString());
        assertEquals("com.huawei.appmarket", market.getPackage());

        // With checkActivities on, starting an activity that nothing resolves fails, so removing
        // both stores leads to the no-market toast.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(view, "com.xiaomi.market");
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(view, "com.huawei.appmarket");
        s.findViewById(R.id.setting_like_tv).performClick();
        assertEquals("您没有安装应用市场", toast());
    }

    /**
     * Installs a bare PackageInfo so that checks for the package's presence find it.
     */
    private void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Checks the target class together with the url and title extras the page reads.
     */
    private static void assertPage(Intent intent, String url, String title) {
        assertEquals(XLProtocolActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Reads the text of the primary clip's first item; this throws if no clip has been set.
     */
    private String clip() {
        return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Reads the text of the latest toast from its custom layout's xl_toast_txt view.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.xl_toast_txt)).getText().toString();
    }
}
