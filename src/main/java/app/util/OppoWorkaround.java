/*
 * Stops the runtime's finalizer watchdog daemon through reflection: it reads the static INSTANCE
 * of the hidden watchdog class and calls stop, declared on its superclass. Any failure, such as a
 * missing class or blocked access, is only logged.
 */
package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * OPPO 低版本系统上 FinalizerWatchdogDaemon 会报 "finalize() timed out after 10 seconds"，停掉这个守护线程
 */
public class OppoWorkaround {

    private static final String TAG = "OppoWorkaround";

    public static void apply() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instanceField = clazz.getDeclaredField("INSTANCE");
            instanceField.setAccessible(true);
            Object watchdog = instanceField.get(null);
            Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable e) {
            Logger.logThrowable(TAG, e);
        }
    }
}
