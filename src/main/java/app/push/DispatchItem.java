/*
 * Base for push intent handlers: dispatch asks matches first and calls handle only on a match.
 * Subclasses may therefore fill fields in matches that handle then reads.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

public abstract class DispatchItem {
    public abstract void handle(Context context);

    public boolean dispatch(Context context, Intent intent) {
        if (matches(intent)) {
            handle(context);
            return true;
        }
        return false;
    }

    public abstract boolean matches(Intent intent);

}
