/*
 * Supplies screen width, real screen height, status-bar height and navigation-bar height in
 * pixels. The first three are cached in public static fields that start at 0. A cached field is
 * recomputed only while it is still 0, so a lookup that yields 0 is retried, and later rotation or
 * display changes are not picked up. getBottomNavigationOffset combines the cached real height
 * with an activity's visible frame.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cyvolio.photoview.base.CustomApplication;

import java.lang.reflect.Field;

public class ScreenUtil {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int statusBarHeight = 0;

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(){
        if(screenWidth == 0){
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)CustomApplication.getApp().getSystemService(Context.WINDOW_SERVICE);
            // getMetrics reports the app's usable display area, whereas getScreenHeight uses
            // getRealMetrics for the full panel.
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public static int getStatusBarHeight(){
        if(statusBarHeight == 0){
            try {
                // Reads the framework's internal dimen id by reflection. Only these four exception
                // types are caught; they leave the cache at 0 so the next call retries, and any
                // other exception propagates.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = CustomApplication.getApp().getResources().getDimensionPixelSize(x);
            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }catch (IllegalAccessException e){
                e.printStackTrace();
            }catch (InstantiationException e){
                e.printStackTrace();
            }catch (NoSuchFieldException e){
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(){
        if(screenHeight == 0){
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)CustomApplication.getApp().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static int getBottomNavigationOffset(Activity activity){
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        // Real height minus the bottom of the visible frame; 2340 − 2214 gives 126 px when a
        // navigation bar or the keyboard covers the bottom.
        return ScreenUtil.getScreenHeight()  - bottom ;
    }

    public static int getNavigationBarHeight(){
        int resourceId = 0;
        int id_config_showNavigationBar = CustomApplication.getApp().getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // Returns 0 when the framework does not define the flag or the flag is false; only
        // otherwise is the height dimen looked up.
        if (id_config_showNavigationBar == 0){
            return 0;
        }
        boolean hasNavigationBar = CustomApplication.getApp().getResources().getBoolean(id_config_showNavigationBar);
        if (!hasNavigationBar){
            return 0;
        }
        resourceId = CustomApplication.getApp().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return CustomApplication.getApp().getResources().getDimensionPixelSize(resourceId);
    }
}
