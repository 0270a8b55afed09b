/*
 * Proxy handler for INotificationManager that passes every call through to the service cached by
 * ToastHook, rewriting only the first argument of the two toast-enqueue methods.
 */
package app.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards every INotificationManager call to the real service kept by ToastHook. A toast is
 * enqueued as the "android" package, so it still shows while the app's notifications are off.
 */
public class NotificationProxyHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
            args[0] = "android";
        }
        // An exception thrown by the real service comes back wrapped in InvocationTargetException.
        return method.invoke(ToastHook.getCachedService(), args);
    }
}
