/*
 * Shows the about screen with a version label, links to the user agreement and privacy pages, a
 * copy action and a device info dialog. onCreate colours the system bars, records a page view and
 * routes each clickable view to onClick. onClick dispatches by view id and records at most one
 * analytics action per click. The agreement links open XLProtocolActivity through its Companion
 * with a remote url and a title from a string resource, sliding in from the right; finish slides
 * this screen back out. Tapping the version label builds device details into a text and shows it
 * in a dialog.
 */
package com.cyvolio.photoview.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.analytics.Analytics;
import com.cyvolio.photoview.base.BaseActivity;
import app.notification.PushManager;
import app.setting.CopyClickListener;
import app.setting.OkClickListener;
import app.util.ClipboardUtils;
import app.util.DeviceInfo;
import com.cyvolio.photoview.R;
import com.cyvolio.photoview.protocol.XLProtocolActivity;

public final class AboutActivity extends BaseActivity implements View.OnClickListener {

    public static final AboutActivity.Companion companion = new AboutActivity.Companion();
    /**
     * Passed as the url extra to XLProtocolActivity, which loads it instead of its bundled page.
     */
    public final String userAgreementUrl = "https://account.example/user/wap/agreement.html";
    public final String privacyUrl = "https://account.example/user/wap/privacy.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        // System bar colours are set only on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(Color.BLACK);
            window.setStatusBarColor(this.getResources().getColor(R.color.black));
        }

        Analytics.trackAboutPageView();
        View view = this.findViewById(R.id.app_version);
        TextView appVersion = (TextView) view;
        appVersion.setText("v" + "1.2.1");
        // The activity itself is the listener, so every view registered here is handled in
        // onClick.
        appVersion.setOnClickListener(this);
        view = this.findViewById(R.id.copy_to_clip_board);
        view.setOnClickListener(this);
        view = this.findViewById(R.id.about_bar_back);
        view.setOnClickListener(this);
        view = this.findViewById(R.id.qq_group);
        view.setOnClickListener(this);
        view = this.findViewById(R.id.about_permission_protocol_tv);
        view.setOnClickListener(this);
        view = this.findViewById(R.id.about_privacy_protocol_tv);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null in the cases that record their own analytics or record none, so no click is
        // recorded twice. The copy cases record inside copyFeedbackQq, and the privacy case
        // records directly.
        String action = null;
        switch (v.getId()) {
            case R.id.about_bar_back:
                this.finish();
                action = "back";
                break;
            case R.id.copy_to_clip_board:
            case R.id.qq_group:
                this.copyFeedbackQq();
                break;
            case R.id.about_permission_protocol_tv:
                XLProtocolActivity.companion.start(this, "", this.userAgreementUrl, this.getResources().getString(R.string.register_user_protocol));
                // Called right after start, so the new screen slides in from the right while this
                // one stays in place.
                this.overridePendingTransition(R.anim.translate_between_interface_right_in, R.anim.no_anim);
                action = "authorization";
                break;
            case R.id.about_privacy_protocol_tv:
                XLProtocolActivity.companion.start(this, "", this.privacyUrl, this.getResources().getString(R.string.register_user_privacy_protection_protocol));
                Analytics.trackAboutClick("privacy");
                this.overridePendingTransition(R.anim.translate_between_interface_right_in, R.anim.no_anim);
                break;
            // As the last case it needs no break, and it records no analytics action.
            case R.id.app_version:
                this.showAppInfo();
        }

        if (action != null) {
            Analytics.trackAboutClick(action);
        }

    }

    public final void showAppInfo() {
        StringBuilder sb = new StringBuilder();

        // Any exception stops the appending and is swallowed, so the dialog shows whatever lines
        // were built up to then, possibly none.
        try {
            Context appContext = this.getApplicationContext();
            sb.append("\r\nimei : ");
            sb.append(DeviceInfo.getDeviceIdOrDefault(appContext));
            sb.append("\r\nchannel : ");
            sb.append(DeviceInfo.getPid(appContext));
            sb.append("\r\nversionCode : ");
            sb.append(6);
            sb.append("\r\nBuildType: ");
            sb.append("release");
            sb.append("");
            sb.append("\r\nGuid : ");
            sb.append(DeviceInfo.getChannelId(appContext));
            sb.append("\r\nPushToken : ");
            PushManager pushManager = PushManager.getInstance();
            sb.append(pushManager.getRegistrationId());
        } catch (Exception e) {
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("信息");
        dialog.setMessage(sb.toString());
        // Both buttons get the same builder holding the info text.
        dialog.setPositiveButton("确定", new OkClickListener(sb));
        dialog.setNegativeButton("复制", new CopyClickListener(this, sb));

        try {
            // No dialog is shown while the activity is finishing, and a failure from show is
            // printed instead of thrown.
            if (!this.isFinishing()) {
                dialog.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void copyFeedbackQq() {
        ClipboardUtils.copyWithListener(this.getApplicationContext(), this.getResources().getString(R.string.setting_feedback_qq), "", "", true);
        Analytics.trackAboutClick("copy_qq");
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after finish, so both the back button and any other finish
        // call slide the screen out.
        this.overridePendingTransition(-1, R.anim.translate_between_interface_right_out);
    }

    public static final class Companion {

        public Companion() {
        }

        public final void start(Context context) {
            Intent intent = new Intent();
            intent.setClass(context, AboutActivity.class);
            context.startActivity(intent);
        }
    }
}
