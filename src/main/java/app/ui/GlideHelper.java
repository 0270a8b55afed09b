/*
 * Returns Glide's request manager for a Context, as a thin static wrapper over Glide.with.
 */
package app.ui;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideHelper {

    public static RequestManager getRequests(Context context){
        return Glide.with(context);
    }
}
