/*
 * One shared single-thread executor for background work: tasks queue and run one at a time in the
 * order they were submitted, so a slow task delays every later one.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs background work on one thread, so tasks run one at a time in the order they were given
 * (recycle-bin writes, config loading and the config queue's deliveries).
 */
public class TaskExecutor {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskExecutor");
            // As a daemon, this thread never keeps the process's JVM alive on its own.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
