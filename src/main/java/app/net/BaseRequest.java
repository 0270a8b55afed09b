package app.net;

import android.os.Looper;
import android.os.SystemClock;

import app.util.Logger;
import b.b.a.q;
import b.b.a.s;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequest<T> extends q<T> {
  public static final String JSON_CONTENT_TYPE = String
      .format("application/json; charset=%s", "utf-8");
  public String body;

  /**
   * Per-request map; e() hands out this same instance, so changes to it affect only this request.
   */
  public HashMap<String, String> headers = defaultHeaders();
  public ResponseCallbacks<T> listener = null;

  public BaseRequest(int method, String url, String body, ResponseCallbacks<T> listener) {
    super(method, url, listener);
    this.body = body;
    this.listener = listener;
  }

  public BaseRequest(int method, String url, JSONObject body, s.b_2<T> listener,
      s.a_2 errorListener) {
    // A null JSON body becomes an empty string, so methods that send a body send zero bytes.
    this(method, url, (body == null) ? "" : body.toString(),
        new ResponseCallbacks<T>(listener, errorListener));
  }

  public static HashMap<String, String> defaultHeaders() {
    return new DefaultHeaders();
  }

  @Override
  public void a(T response) {
    long current = SystemClock.elapsedRealtime();
    // Local copy so the listener field changing between the check and the call cannot cause a null
    // call.
    ResponseCallbacks<T> tmpListener = listener;
    if (tmpListener != null) {
      tmpListener.a(response);
    }
    // Cost covers only the listener callback, measured from just before it.
    logDeliveryCost(p(), current);
  }

  /**
   * Logs how long delivery took, flagging calls made on the main thread.
   */
  public static void logDeliveryCost(String url, long current) {
    long costTime = SystemClock.elapsedRealtime() - current;
    boolean isInMainThread = Thread.currentThread().getId() == Looper.getMainLooper().getThread()
        .getId();
    if (costTime >= 0) {
      Logger.warn("BaseRequest",
          ((((isInMainThread) ? "In main thread " : "") + "deliverResponse costTime:" + costTime)
              + "ms, url = " + url));
    }
  }

  @Override
  public String b() {
    return JSON_CONTENT_TYPE;
  }

  @Override
  public byte[] a() {
    // With f() equal to 0 or 3, or a null body, the superclass body is used.
    if (body != null && f() != 0 && f() != 3) {
      try {
        return body.getBytes("utf-8");
      } catch (UnsupportedEncodingException e) {
        // On encoding failure this falls through to super.a().
        e.printStackTrace();
      }
    }
    return super.a();
  }

  @Override
  public Map<String, String> e() {
    return headers;
  }
}
