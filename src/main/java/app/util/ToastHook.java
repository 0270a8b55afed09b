/*
 * Patches a Toast through reflection so showing it tolerates failures. applyToastHack always wraps
 * the toast's internal handler in SafeHandler, which drops exceptions thrown while dispatching.
 * When app notifications are disabled and needsHook holds, it also replaces Toast's static
 * notification service with a proxy built from NotificationProxyHandler. Reflection handles are
 * resolved once in the static block; if that fails they stay null, and each hook's own catch
 * absorbs the resulting error.
 */
package app.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import app.ui.AppContextHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastHook {

    public static Field tnField;

    public static Field handlerField;

    // reflective access to the handler of the toast's internal TN object
    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    /**
     * Original service object captured before the proxy is installed; exposed through
     * getCachedService, and being non-null also marks the swap as done.
     */
    public static Object cachedService;

    public static Object getCachedService() {
        return cachedService;
    }

    public static void applyToastHack(Toast toast) {
        hookHandler(toast);
        if (!isNotificationEnabled()) {
            if (needsHook()) {
                hookService(toast);
            }
        }
    }

    // wraps the toast's handler so exceptions while dispatching are swallowed
    public static void hookHandler(Toast toast) {
        try {
            Object TN = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(TN);
            handlerField.set(TN, new SafeHandler(preHandler));
        } catch (Exception e) {
        }
    }

    /**
     * True only below API level Q, unless the string from DeviceUtil.getOsVersion starts with
     * "10". Example: SDK 28 with version "9" gives true; SDK 28 with "10.0" gives false.
     */
    public static boolean needsHook() {
        boolean needsHook = false;

        String version = DeviceUtil.getOsVersion();

        int sysVersion = DeviceUtil.getSdkVersion();
        if (sysVersion < Build.VERSION_CODES.Q) {
            needsHook = true;
        }

        if (!TextUtils.isEmpty(version)) {
            if (needsHook && version.startsWith("10")) {
                needsHook = false;
            }
        }

        return needsHook;
    }

    // replaces Toast's static notification service with a proxy, once
    public static void hookService(Toast toast) {
        try {
            // Guarded so the proxy is set once and the cached object stays the first service
            // captured.
            if (cachedService == null) {
                Method method = Toast.class.getDeclaredMethod("getService");
                method.setAccessible(true);
                cachedService = method.invoke(null);
                Class<?> iNotificationManagerCls = Class.forName("android.app.INotificationManager");
                // The proxy implements only INotificationManager; every call made on it goes to
                // NotificationProxyHandler.
                Object iNotificationManagerProxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(),
                        new Class[] { iNotificationManagerCls }, new NotificationProxyHandler());

                Field sService = Toast.class.getDeclaredField("sService");
                sService.setAccessible(true);
                sService.set(null, iNotificationManagerProxy);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
    }

    /**
     * Delegating handler: only dispatchMessage catches exceptions, while a direct handleMessage
     * call still propagates them.
     */
    private static class SafeHandler extends Handler {
        public Handler delegate;

        public SafeHandler(Handler impl) {
            delegate = impl;
        }

        /**
         * Dispatch goes through the delegate, so its callbacks and message handling run unchanged
         * and only thrown exceptions are dropped.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                delegate.dispatchMessage(msg);
            } catch (Exception e) {
            }

        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }

    }
}
