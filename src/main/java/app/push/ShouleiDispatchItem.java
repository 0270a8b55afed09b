/*
 * Matches intents carrying a non-empty launch_by_shoulei or install_by_shoulei extra, and answers
 * them by opening MainActivity and tracking a shoulei event.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.gallery.ui.MainLauncher;
import app.tracking.AppEventTracker;
import app.util.Logger;

public class ShouleiDispatchItem extends DispatchItem {
    public boolean matched = false;

    @Override
    public void handle(Context context) {
        MainLauncher.launchMain(context);
        AppEventTracker.getInstance().track("shoulei");
    }

    @Override
    public boolean matches(Intent intent) {
        String launchByShoulei = intent.getStringExtra("launch_by_shoulei");
        String installByShoulei = intent.getStringExtra("install_by_shoulei");
        // Either extra suffices: launch_by_shoulei "1" with no install extra matches, while both
        // missing or empty do not.
        matched = !TextUtils.isEmpty(launchByShoulei) || !TextUtils.isEmpty(installByShoulei);
        Logger.debug("ShouLeiDispatchItem", "launch _____ " + launchByShoulei + "    install:   " + installByShoulei);
        return matched;
    }
}
