/*
 * Receives the upgrade dialog's lifecycle callbacks, which BetaConfig.configureBeta installs. Each
 * callback only logs its own event name under the BetaConfig tag. The context, view and upgrade
 * info are ignored, so the dialog's content and behaviour stay as the SDK sets them.
 */
package app.upgrade;

import android.content.Context;
import android.view.View;

import app.util.Logger;

import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;

public final class UpgradeUiLogger implements UILifecycleListener<UpgradeInfo> {
    @Override
    public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
        // Any code that needs to change the dialog's view or read the upgrade info would go in
        // these callbacks, because they receive both.
        Logger.debug(BetaConfig.getTag(), "onCreate");
    }

    @Override
    public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
        Logger.debug(BetaConfig.getTag(), "onDestory");
    }

    @Override
    public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
        Logger.debug(BetaConfig.getTag(), "onPause");
    }

    @Override
    public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
        Logger.debug(BetaConfig.getTag(), "onResume");
    }

    @Override
    public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
        Logger.debug(BetaConfig.getTag(), "onStart");
    }

    @Override
    public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
        Logger.debug(BetaConfig.getTag(), "onStop");
    }
}
