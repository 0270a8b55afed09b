/*
 * Builds explicit intents for MainActivity. Each variant adds a different set of extras;
 * launch_key_extra is written only when non-null, while the int action is always written.
 */
package app.gallery.ui;

import android.content.Context;
import android.content.Intent;

import com.cyvolio.photoview.main.MainActivity;

import app.util.Logger;

public class MainLauncher {

    /**
     * Global flag read by UrlClickItem.handle when it chooses a target.
     */
    public static boolean useWebView;
    public static void launchMain(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        Logger.debug("photoViewS", "start main Activity -------   " );
        // No task flag is added, so the context must be one that can start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }

    public static void launchMainWithExtra(Context context, String launchExtra) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        if (launchExtra != null) {
            intent.putExtra("launch_key_extra", launchExtra);
        }
        context.startActivity(intent);
    }

    public static void launchMainWithAction(Context context, int action, Boolean ack, String value) {
        Intent intent = new Intent();
        intent.putExtra("main_key_action", action);
        intent.setClass(context, MainActivity.class);
        Logger.debug("photoViewS", "start main Activity ------- 2 action:  " + action );
        if (value != null) {
            intent.putExtra("launch_key_extra", value);
        }
        context.startActivity(intent);
    }
}
