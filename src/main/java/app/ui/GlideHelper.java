package app.ui;

import android.content.Context;

public final class GlideHelper {

    public static GlideRequests getRequests(Context context){
        // The cast holds only when this call returns a GlideRequests; otherwise it throws
        // ClassCastException.
        return (GlideRequests) b.c.a.e_2.e(context);
    }
}
