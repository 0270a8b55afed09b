/*
 * Entry points for push traffic. One builds the LaunchActivity intent that NotificationClickItem
 * later recognises, and the other hands an incoming intent to a PushDispatcher.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.cyvolio.photoview.LaunchActivity;

public class PushLauncher {


    public static void startNotificationLaunch(Context context, int notificationId, String launchExtra) {
        Intent intent = new Intent();
        intent.setClass(context, LaunchActivity.class);
        // These three extras are exactly the ones NotificationClickItem.matches reads.
        intent.putExtra("launch_key_from", "launch_value_notification_click");
        intent.putExtra("launch_key_notification_id", notificationId);
        intent.putExtra("launch_key_extra", launchExtra);
        // The caller is JPush's receiver (PushMessageReceiver), not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean dispatch(Context context, Intent intent) {
        // A fresh dispatcher per call means field values set by earlier matches never carry over.
        return new PushDispatcher().dispatch(context, intent);
    }
}
