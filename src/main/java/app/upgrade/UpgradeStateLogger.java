/*
 * Receives the upgrade state callbacks that BetaConfig.configureBeta registers. Each callback logs
 * its event name and isManual under the shared tag. Only the no-new-version case also shows a
 * toast, and only when the user started the check by hand.
 */
package app.upgrade;

import app.ui2.ToastUtils;
import app.util.Logger;

import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public final class UpgradeStateLogger implements UpgradeStateListener {
    public UpgradeStateLogger() {

    }

    @Override
    public void onDownloadCompleted(boolean isManual) {
        Logger.debug(BetaConfig.getTag(), "onDownloadCompleted - isManual = " + isManual);
    }

    @Override
    public void onUpgradeFailed(boolean isManual) {
        Logger.debug(BetaConfig.getTag(), "onUpgradeFailed - isManual = " + isManual);
    }

    @Override
    public void onUpgradeNoVersion(boolean isManual) {
        Logger.debug(BetaConfig.getTag(), "onUpgradeNoVersion - isManual = " + isManual);
        // Automatic checks that find nothing stay silent; only a manual check tells the user they
        // already have the latest version.
        if (isManual) {
            ToastUtils.show("你已经安装了最新版本");
        }
    }

    @Override
    public void onUpgradeSuccess(boolean isManual) {
        Logger.debug(BetaConfig.getTag(), "onUpgradeSuccess - isManual = " + isManual);
    }

    @Override
    public void onUpgrading(boolean isManual) {
        Logger.debug(BetaConfig.getTag(), "onUpgrading - isManual = " + isManual);
    }
}
