/*
 * Settings screen offering share, rate, feedback, about and a copy action for the feedback
 * contact. onCreate colours the system bars, records a page view, keeps several views in fields
 * and routes their clicks to onClick. onClick dispatches by view id and records an analytics
 * action when one is set. Feedback goes through FeedbackHelper with a permission check, and
 * onRequestPermissionsResult completes that flow once the user answers. About opens AboutActivity
 * sliding in from the right, and finish slides this screen out.
 */
package com.cyvolio.photoview.setting;

import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.analytics.Analytics;
import com.cyvolio.photoview.base.BaseActivity;
import app.feedback.FeedbackHelper;
import app.share.ShareHelper;
import app.ui2.ToastUtils;
import app.util.ClipboardUtils;
import app.util.Logger;
import app.util.MarketUtils;
import app.notification.NotificationUtils;
import com.cyvolio.photoview.R;

public final class SettingActivity extends BaseActivity implements View.OnClickListener {

    public static final Companion companion = new Companion();
    public View likeViewBtn;
    public View feedbackView;
    public View aboutView;
    public TextView aboutSubTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(Color.BLACK);
            window.setStatusBarColor(this.getResources().getColor(R.color.black));
        }

        Analytics.trackSettingPageView();
        View view = this.findViewById(R.id.title_bar_back);
        view.setOnClickListener(this);
        view = this.findViewById(R.id.share_qing_shan_tv);
        view.setOnClickListener(this);
        view = this.findViewById(R.id.setting_like_tv);
        this.likeViewBtn = view;
        this.likeViewBtn.setOnClickListener(this);
        view = this.findViewById(R.id.setting_feedback);
        this.feedbackView = view;
        this.feedbackView.setOnClickListener(this);
        view = this.findViewById(R.id.setting_about);
        this.aboutView = view;
        this.aboutView.setOnClickListener(this);
        view = this.findViewById(R.id.setting_about_sub);
        this.aboutSubTitleView = (TextView) view;
        // The subtitle is formatted from setting_tu_cao_tip with the setting_feedback_qq string
        // inserted, and tapping it copies that same string.
        this.aboutSubTitleView.setText(this.getResources().getString(R.string.setting_tu_cao_tip, this.getResources().getString(R.string.setting_feedback_qq)));
        this.aboutSubTitleView.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 80001 is handled; other codes just reach super. The code checks the
        // camera permission again instead of reading grantResults. It opens feedback when the
        // permission is granted, and otherwise logs and shows a toast asking the user to enable it
        // manually.
        if (requestCode == 80001) {
            Logger.debug(FeedbackHelper.tag, "onRequestPermissionsResult");
            if (FeedbackHelper.hasCameraPermission(this)) {
                FeedbackHelper.openFeedback();
            } else {
                Logger.debug(FeedbackHelper.tag, "用户禁止了摄像头权限");
                ToastUtils.show("权限已禁止，请手动打开");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Null means nothing is recorded after the switch. The share case records "share" itself
        // before doing its work, and the other cases set action to be recorded below.
        String action = null;
        switch (v.getId()) {
            case R.id.title_bar_back:
                this.finish();
                action = "back";
                break;
            case R.id.share_qing_shan_tv:
                Analytics.trackSettingClick("share");
                String title = this.getResources().getString(R.string.setting_share_tittle);
                String content = this.getResources().getString(R.string.setting_share_description);
                String url = "http://share.example/h5/photo?sfrom=share";
                // The decoded logo bitmap goes to ShareHelper together with the title, the
                // description, the share url and the source "setting".
                Bitmap logoBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_for_share);
                ShareHelper.share(this, title, content, url, logoBitmap, "setting");
                break;
            case R.id.setting_about:
                AboutActivity.companion.start(this);
                this.overridePendingTransition(R.anim.translate_between_interface_right_in, R.anim.no_anim);
                action = "about";
                break;
            case R.id.setting_feedback:
                this.openFeedback();
                action = "feedback";
                break;
            case R.id.setting_like_tv:
                this.rateApp();
                action = "rate";
                break;
            // As the last case it needs no break. Here action is set explicitly, because this
            // class's copyFeedbackQq records nothing itself, unlike the one in AboutActivity.
            case R.id.setting_about_sub:
                action = "copy_qq";
                this.copyFeedbackQq();
        }

        if (action != null) {
            Analytics.trackSettingClick(action);
        }

    }

    public final void copyFeedbackQq() {
        ClipboardUtils.copyWithListener(this.getApplicationContext(), this.getResources().getString(R.string.setting_feedback_qq), "", "", true);
    }

    public final void rateApp() {
        // Which store helper runs depends on NotificationUtils.isNotificationEnabled. An exception
        // from either helper is reported as no app market installed, shown in a toast.
        try {
            if (NotificationUtils.isNotificationEnabled()) {
                MarketUtils.openSamsungStore(this, this.getPackageName());
            } else {
                MarketUtils.openMarketApp(this);
            }
        } catch (Exception e) {
            ToastUtils.show("您没有安装应用市场");
        }

    }

    public final void openFeedback() {
        // When the helper requests a permission, the answer arrives in onRequestPermissionsResult,
        // which checks the camera permission before opening feedback.
        FeedbackHelper.openFeedbackWithPermissionCheck(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out animation after any finish call, including the back button.
        this.overridePendingTransition(-1, R.anim.translate_between_interface_right_out);
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Starts SettingActivity with no extras and no intent flags.
         */
        public final void start(Context context) {
            Intent intent = new Intent();
            intent.setClass(context, SettingActivity.class);
            context.startActivity(intent);
        }
    }
}
