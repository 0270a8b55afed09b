/*
 * Bridges GuideViewLayout's finish callback to the launch activity it was built with, keeping that
 * activity in a final field and no other state.
 */
package app;

import com.cyvolio.photoview.LaunchActivity;
import com.cyvolio.photoview.main.widget.GuideViewLayout;

/**
 * When the first-run guide is finished, the launch screen goes on to the permission check.
 */
public class GuideCallback implements GuideViewLayout.GuideOverCallback {

    public final LaunchActivity activity;

    public GuideCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideFinished() {
        LaunchActivity.Companion.recheckPermissions(activity);
    }
}
