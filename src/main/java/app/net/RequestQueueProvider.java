/*
 * Lazily creates and hands out two process-wide Volley queues held in one static Holder. One
 * delivers responses on the main thread; the deprecated one delivers on TaskExecutor's executor.
 * Each getter is synchronized on the holder, so concurrent first calls build a queue only once.
 * Both queues share RequestQueues' disk cache.
 */
package app.net;

import android.annotation.SuppressLint;

import app.task.TaskExecutor;
import com.android.volley.RequestQueue;

import com.cyvolio.photoview.base.CustomApplication;

import java.util.concurrent.ExecutorService;

public abstract class RequestQueueProvider {

  private static class Holder {
    public RequestQueue queue = null;
    public RequestQueue executorQueue = null;

    public Holder(){
    }

    /**
     * The marker argument is ignored; this constructor behaves exactly like the no-argument one.
     */
    public Holder(ConstructorMarker marker) {
      this();
    }

    public static RequestQueue queueOf(Holder holder) {
      return holder.getQueue();
    }

    public static RequestQueue executorQueueOf(Holder holder) {
      return holder.getExecutorQueue();
    }

    public final synchronized RequestQueue getQueue() {
      if (queue == null) {
        queue = RequestQueues.newRequestQueue(CustomApplication.getApp(), null);
      }
      return queue;
    }

    public final synchronized RequestQueue getExecutorQueue() {
      if (executorQueue == null) {
        ExecutorService executor = TaskExecutor.getExecutor();
        executorQueue = RequestQueues.newRequestQueue(CustomApplication.getApp(), executor);
      }
      return executorQueue;
    }
  }


  @SuppressLint("StaticFieldLeak")
  public static Holder holder = new Holder(null);

  public static RequestQueue getRequestQueue() {
    return Holder.queueOf(holder);
  }

  @Deprecated
  public static RequestQueue getLegacyRequestQueue() {
    return Holder.executorQueueOf(holder);
  }
}
