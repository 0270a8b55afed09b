/*
 * Tries its handlers in a fixed order and stops at the first whose dispatch returns true; it
 * returns false when none matches.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PushDispatcher {
    public List<DispatchItem> items = new ArrayList<>();

    {
        // Order matters: notification clicks without an open_url are claimed before the url item
        // sees them.
        items.add(new NotificationClickItem());
        items.add(new ShouleiDispatchItem());
        items.add(new UrlClickItem());
    }

    public boolean dispatch(Context context, Intent intent) {
        for (DispatchItem item : items) {
            if (item.dispatch(context, intent)) {
                return true;
            }
        }
        return false;
    }
}
