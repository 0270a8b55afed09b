/*
 * Accepts intents built by PushLauncher.startNotificationLaunch that carry a positive notification
 * id and no open_url. It answers them by opening MainActivity with an action taken from the id.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.gallery.ui.MainLauncher;
import app.notification.NotificationIdUtils;
import app.tracking.AppEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickItem extends DispatchItem {

    public int notificationId;
    public String extraJson;

    @Override
    public void handle(Context context) {
        if (NotificationIdUtils.isNotificationIdValid(notificationId)) {
            // The id is checked again before launching, and the push event is tracked whether or
            // not the launch happens.
            MainLauncher.launchMainWithAction(context, NotificationIdUtils.getNotificationChannelType(notificationId), true, extraJson);
        }
        AppEventTracker.getInstance().track("push");
    }

    @Override
    public boolean matches(Intent intent) {
        if (intent != null && TextUtils.equals(
            intent.getStringExtra("launch_key_from"),
            "launch_value_notification_click")) {
            extraJson = intent.getStringExtra("launch_key_extra");
            // A missing id reads as -1, which fails the id > 0 test below.
            notificationId = intent.getIntExtra("launch_key_notification_id", -1);
            boolean url = false;
            if (extraJson != null) {
                try {
                    // Extras with a non-empty open_url are refused, so UrlClickItem later in
                    // PushDispatcher can take them. Unparseable JSON counts as having no url.
                    url = !TextUtils.isEmpty(new JSONObject(extraJson).optString("open_url", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if ((notificationId > 0) && !url) {
                return true;
            }
        }
        return false;
    }
}
