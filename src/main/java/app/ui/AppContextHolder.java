/*
 * Keeps one Context in a static field, set by the caller, and gives out that context and its
 * Resources.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;

public class AppContextHolder {

    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Resources getResources(){
        try{
            return getContext().getResources();
        }catch (Throwable e){
           // Reached when no context was set or the lookup throws; the system Resources hold only
           // platform resources, not the app's own.
           return Resources.getSystem();
        }
    }

}
