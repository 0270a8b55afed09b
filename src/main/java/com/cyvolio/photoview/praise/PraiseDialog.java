/*
 * Shows a rating prompt with the dialog style and layout from resources. Both buttons share one
 * click handler, which always dismisses first; only the rate button then tries to open the app's
 * store page.
 */
package com.cyvolio.photoview.praise;

import android.app.Activity;
import android.view.View;

import app.ui.BaseDialog;
import app.ui2.ToastUtils;
import app.util.MarketUtils;

import com.cyvolio.photoview.R;

/**
 * Asks the user to rate the app: rating opens the app's page in a store app, closing just
 * dismisses.
 */
public class PraiseDialog extends BaseDialog implements View.OnClickListener {

    public final Activity activity;

    public PraiseDialog(Activity activity) {
        super(activity, R.style.ThunderTheme_Dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_praise);
        findViewById(R.id.praise_rate_btn).setOnClickListener(this);
        findViewById(R.id.praise_close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.praise_rate_btn) {
            try {
                MarketUtils.openMarketApp(activity);
            } catch (Exception e) {
                // Any exception from opening the store app is caught here and shown as a toast
                // instead.
                ToastUtils.show("您没有安装应用市场");
            }
        }
    }
}
