/*
 * Assembles and starts a Volley RequestQueue: a TimedHurlStack inside a BasicNetwork and eight
 * network dispatcher threads. Responses are delivered through the main looper when executor is
 * null, or through the given executor otherwise. One disk cache is shared by every queue.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.Logger;
import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;
import java.util.concurrent.Executor;

public class RequestQueues {
  public static final String TAG = "b";
  public volatile static DiskBasedCache diskCache;


  public static RequestQueue newRequestQueue(Context context, Executor executor) {
    TimedHurlStack stack = new TimedHurlStack();
    Logger.debug(TAG,"newRequestQueue, HurlStack");

    BasicNetwork network = new BasicNetwork(stack);
    ExecutorDelivery delivery;
    if (executor == null) {
      delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    } else {
      delivery = new ExecutorDelivery(executor);
    }
    DiskBasedCache diskCache = getDiskCache(context);
    RequestQueue queue = new RequestQueue(diskCache,
        network,  8,delivery);
    // Without start() no dispatcher threads run and added requests are never processed.
    queue.start();
    return queue;
  }

  public static DiskBasedCache getDiskCache(Context context) {
    if (diskCache == null) {
      // Double-checked with the volatile field, so the cache is built once; the directory comes
      // from whichever context arrives first.
      synchronized(RequestQueues.class) {
        if(diskCache == null) {
          File cacheDir = new File(context.getCacheDir(), "volley_shoulei");
          diskCache = new DiskBasedCache(cacheDir);
        }
      }
   }
    return diskCache;
  }
}
