package app.net;

import android.annotation.SuppressLint;

import app.task.TaskExecutor;
import b.b.a.r;

import com.cyvolio.photoview.base.CustomApplication;

import java.util.concurrent.ExecutorService;

public abstract class RequestQueueProvider {

  private static class Holder {
    public r queue = null;
    public r executorQueue = null;

    public Holder(){
    }

    public Holder(ConstructorMarker marker) {
      this();
    }

    public static r queueOf(Holder holder) {
      return holder.getQueue();
    }

    public static r executorQueueOf(Holder holder) {
      return holder.getExecutorQueue();
    }

    /**
     * Synchronized so concurrent callers get one queue instead of creating two.
     */
    public final synchronized r getQueue() {
      if (queue == null) {
        queue = RequestQueues.newRequestQueue(CustomApplication.getApp(), null);
      }
      return queue;
    }

    /**
     * A separate queue whose deliveries run on TaskExecutor's executor instead of the main thread.
     */
    public final synchronized r getExecutorQueue() {
      if (executorQueue == null) {
        ExecutorService executor = TaskExecutor.getExecutor();
        executorQueue = RequestQueues.newRequestQueue(CustomApplication.getApp(), executor);
      }
      return executorQueue;
    }
  }


  /**
   * One process-wide holder; both lazily created queues share the same disk cache.
   */
  @SuppressLint("StaticFieldLeak")
  public static Holder holder = new Holder(null);

  public static r getRequestQueue() {
    return Holder.queueOf(holder);
  }

  @Deprecated
  public static r getLegacyRequestQueue() {
    return Holder.executorQueueOf(holder);
  }
}
