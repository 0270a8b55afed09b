package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.Logger;
import b.b.a.a.b_2;
import b.b.a.a.e_2;
import b.b.a.h;
import b.b.a.r;

import java.io.File;
import java.util.concurrent.Executor;

public class RequestQueues {
  public static final String TAG = "b";
  /**
   * Volatile is needed for the double-checked locking in getDiskCache.
   */
  public volatile static e_2 diskCache;


  public static r newRequestQueue(Context context, Executor executor) {
    TimedHurlStack stack = new TimedHurlStack();
    Logger.debug(TAG,"newRequestQueue, HurlStack");

    b_2 network = new b_2(stack);
    h delivery;
    // A null executor means responses are delivered through a main-looper Handler; otherwise they
    // run on the executor.
    if (executor == null) {
      delivery = new h(new Handler(Looper.getMainLooper()));
    } else {
      delivery = new h(executor);
    }
    e_2 diskCache = getDiskCache(context);
    r queue = new r(diskCache,
        network,  8,delivery);
    queue.b();
    return queue;
  }

  /**
   * Only the first context's cache directory is used; every later queue shares that instance.
   */
  public static e_2 getDiskCache(Context context) {
    if (diskCache == null) {
      synchronized(RequestQueues.class) {
        if(diskCache == null) {
          File cacheDir = new File(context.getCacheDir(), "volley_shoulei");
          diskCache = new e_2(cacheDir);
        }
      }
   }
    return diskCache;
  }
}
