/*
 * Base for Volley requests that send a string body as UTF-8 JSON with a per-request header map.
 * The constructors merge the success and error listeners into one ResponseCallbacks. It goes to
 * Volley as the error listener and is kept for success delivery. deliverResponse forwards the
 * parsed result and logs how long the callback took. Subclasses supply parseNetworkResponse.
 */
package app.net;

import android.os.Looper;
import android.os.SystemClock;

import app.util.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequest<T> extends Request<T> {
  public static final String JSON_CONTENT_TYPE = String
      .format("application/json; charset=%s", "utf-8");
  public String body;

  /**
   * Per-request map; getHeaders() hands out this same instance, so changes to it affect only this request.
   */
  public HashMap<String, String> headers = defaultHeaders();
  public ResponseCallbacks<T> listener = null;

  public BaseRequest(int method, String url, String body, ResponseCallbacks<T> listener) {
    super(method, url, listener);
    this.body = body;
    this.listener = listener;
  }

  public BaseRequest(int method, String url, JSONObject body, Response.Listener<T> listener,
      Response.ErrorListener errorListener) {
    // A null JSON body becomes the empty string, not null, so getBody still sends an empty byte
    // array for methods that carry a body.
    this(method, url, (body == null) ? "" : body.toString(),
        new ResponseCallbacks<T>(listener, errorListener));
  }

  public static HashMap<String, String> defaultHeaders() {
    return new DefaultHeaders();
  }

  /**
   * The start time is taken before the callback so the logged cost covers only the listener's
   * work. The field is read once into a local before the null check.
   */
  @Override
  public void deliverResponse(T response) {
    long current = SystemClock.elapsedRealtime();
    ResponseCallbacks<T> tmpListener = listener;
    if (tmpListener != null) {
      tmpListener.onResponse(response);
    }
    logDeliveryCost(getUrl(), current);
  }

  /**
   * Logs the milliseconds elapsed since current, prefixed when running on the main looper's
   * thread. SystemClock.elapsedRealtime does not go backwards, so costTime is non-negative and
   * each call logs.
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
  public String getBodyContentType() {
    return JSON_CONTENT_TYPE;
  }

  @Override
  public byte[] getBody() throws AuthFailureError {
    // With getMethod() equal to 0 or 3, or a null body, the superclass body is used.
    if (body != null && getMethod() != 0 && getMethod() != 3) {
      try {
        return body.getBytes("utf-8");
      } catch (UnsupportedEncodingException e) {
        // On encoding failure this falls through to super.getBody().
        e.printStackTrace();
      }
    }
    return super.getBody();
  }

  @Override
  public Map<String, String> getHeaders() {
    return headers;
  }
}
