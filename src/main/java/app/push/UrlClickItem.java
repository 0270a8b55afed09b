/*
 * Matches intents whose launch_key_extra JSON has a non-empty open_url. It keeps the raw extra and
 * the url for handle, which opens one target and then tracks a push event.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.gallery.ui.MainLauncher;
import app.tracking.AppEventTracker;
import app.util.Logger;

import com.cyvolio.photoview.protocol.XLProtocolActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlClickItem extends DispatchItem {

    public boolean popUrl = false;
    public String jumpString;
    public String openUrl;


    @Override
    public void handle(Context context) {
        // useWebView decides whether an http(s) openUrl opens in the web view or the raw extra goes
        // to MainActivity, which checks the url the same way.
        if (MainLauncher.useWebView && URLUtil.isNetworkUrl(openUrl)) {
            XLProtocolActivity.companion.start(context, "push", openUrl, "");
        } else {
            // jumpString is the unparsed extra, passed on under launch_key_extra.
            MainLauncher.launchMainWithExtra(context, jumpString);
        }
        AppEventTracker.getInstance().track("push");
    }

    @Override
    public boolean matches(Intent intent) {
        // With no extra nothing is parsed, and popUrl keeps its current value, which is false on a
        // new instance.
        String extra = intent.getStringExtra("launch_key_extra");
        Logger.debug("processNotificationClickJump", "------------------");
        if (extra != null) {
            jumpString = extra;
            Logger.debug("processNotificationClickJump", extra);
            try {
                JSONObject object = new JSONObject(extra);
                openUrl = object.optString("open_url", "");
                popUrl = !TextUtils.isEmpty(openUrl);
            } catch (JSONException e) {
                // On malformed JSON, openUrl and popUrl keep their earlier values, while
                // jumpString is already set.
                e.printStackTrace();
            }
        }
        return popUrl;
    }
}
