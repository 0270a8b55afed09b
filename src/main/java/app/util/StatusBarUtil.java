/*
 * Configures activity windows: status-bar icon colour, immersive and fullscreen modes, a
 * transparent status bar and display-cutout handling. The icon-colour methods first try a vendor
 * window API reached by reflection and use the standard SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only when
 * that fails. adaptNotchScreen picks the cutout strategy by API level: the platform
 * layoutInDisplayCutoutMode from API 28, or a reflected vendor notch API on API 26–27.
 * setImmersiveStatusBar and setTransparent replace the whole system UI visibility value, so
 * calling either after an icon-colour method clears the light-status-bar flag.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * getIdentifier returns 0 when the resource is not found, which leaves the result at 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 小米
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;

        Class<?> clazz = window.getClass();
        try {
            // Reads the vendor's dark-mode constant and passes it as both value and mask to
            // setExtraFlags, so only that bit changes: set for dark, cleared otherwise. Any
            // exception, such as the class being absent, is swallowed and gives false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");

            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            View decorView = window.getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                // "Dark" means dark icons, which the standard API expresses as the
                // light-status-bar flag; this keeps that flag in step with the vendor flag.
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
            result = true;
        } catch (Exception e) {
        }

        return result;
    }

    public static boolean disableLightStatusBar(Activity activity) {
        boolean result = false;
        // The light-status-bar flag exists from API 23; below it nothing changes and the result is
        // false.
        if (Build.VERSION.SDK_INT >= 23) {

            //如果是小米，图标强制为黑色
            result = StatusBarUtil.setMiuiStatusBarDarkMode(activity.getWindow(), false);
            // The vendor path has already updated the decor view flags, so the standard fallback
            // is skipped.
            if (result) {
                return result;
            }

            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(vis);
            }

            result = true;
        }

        return result;
    }

    /**
     * Mirror of disableLightStatusBar that turns dark icons on instead of off.
     */
    public static boolean enableLightStatusBar(Activity activity) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {

            //如果是小米，图标强制为黑色
            result = StatusBarUtil.setMiuiStatusBarDarkMode(activity.getWindow(), true);
            if (result) {
                return result;
            }

            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(vis);
            }

            result = true;
        }

        return result;
    }

    /**
     * 设置沉浸式状态栏
     */
    public static void setImmersiveStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The option value replaces every existing visibility flag. IMMERSIVE_STICKY lets a swipe
        // reveal the bars briefly before they hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置SystemUI的 显示方式
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * 全屏，隐藏状态栏。顶层权限activity使用，比如：启动页
     */
    public static void setFullScreen(boolean full, Activity activity) {
        final WindowManager.LayoutParams attrs;
        if (full) {
            attrs = activity.getWindow().getAttributes();
            // Only FLAG_FULLSCREEN is set or cleared, and other window flags are kept;
            // setAttributes below applies the change.
            attrs.flags = attrs.flags | (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            attrs = activity.getWindow().getAttributes();
            attrs.flags = attrs.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.getWindow().setAttributes(attrs);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下面
     */
    public static void setTransparent(Activity activity, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS added for the
            // window to paint the transparent bar colour. The visibility value is then replaced
            // outright.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    /**
     * Vendor helper class, loaded through the given context's class loader.
     */
    private static final String HW_NOTCH_SUPPORT = "com.huawei.android.util.HwNotchSizeUtil";
    public static boolean hasNotchInScreen(Context context) {
        String errorReason = "hasNotchInScreen Exception";
        try {

            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass(HW_NOTCH_SUPPORT);

            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Calls a static no-argument method, passing the class object as the ignored receiver,
            // and unboxes its Boolean; failures are logged and give false.
            return (boolean) get.invoke(hwNotchSizeUtil);
        }catch (ClassNotFoundException e){
            errorReason = "hasNotchInScreen ClassNotFoundException";
        } catch (NoSuchMethodException e) {
            errorReason = "hasNotchInScreen NoSuchMethodException";
        } catch (Exception e) {
            //ignore
        }
        Logger.error("test", errorReason);
        return false;
    }

    /**
     * 刘海屏全屏显示FLAG
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * 设置应用窗口在华为刘海屏手机使用刘海区
     * @param window 应用页面window对象
     */
    public static void setHuaweiNotchFlag(Window window) {
        if ( null == window) {
            return;
        }
        // The vendor wrapper is constructed around the window's current LayoutParams object.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        String errorReason = "other Exception";
        try{
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con=layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method=layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
            return;
        }catch(ClassNotFoundException e) {
            errorReason = "hw notch screen flag api error";
        }catch (NoSuchMethodException e) {
            return;
        } catch (InvocationTargetException e) {
            return;
        } catch (IllegalAccessException e) {
            return;
        } catch (InstantiationException e) {
            return;
        }catch (Exception e) {
            //ignore
        }
        Logger.error("test", errorReason);

    }

    public static final boolean isNotchEnabled(Context context) {
        // A stored value of 1 means the notch area is turned off; when the setting is absent it
        // defaults to 0, which counts as enabled.
        return Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) != 1;
    }

    /**
     * Android p 设置刘海屏
     */
    public static void setDisplayCutoutMode(Window window, int layoutInDisplayCutoutMode){
        // A null window or an API level below 28 leaves the window untouched.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
            window.setAttributes(attributes);
        }
    }

    public static void adaptNotchScreen(Context context, Window window){

        // From API 28, SHORT_EDGES lets content extend into cutouts on the short screen edges, and
        // the vendor path is skipped.
        if (Build.VERSION.SDK_INT >= 28) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                StatusBarUtil.setDisplayCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
            return;
        }

        // On API 26–27 the vendor flag is set only when the device reports a notch and the setting
        // leaves it enabled; below API 26 nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (StatusBarUtil.hasNotchInScreen(context)){ //判断是否是刘海屏
                if (isNotchEnabled(context)) {
                    StatusBarUtil.setHuaweiNotchFlag(window); //华为部分机型，刘海屏显示 没有适配的话，这样配置
                }
            }
        }


    }

}
