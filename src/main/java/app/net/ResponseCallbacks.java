/*
 * Joins a success and an error listener into one Volley callback object that fires each listener
 * at most once. A success also drops the error listener, so after one successful response neither
 * fires again.
 */
package app.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ResponseCallbacks<T> implements Response.ErrorListener, Response.Listener<T> {

  public Response.ErrorListener errorListener;
  public Response.Listener<T> successListener;

  public ResponseCallbacks(Response.Listener<T> successListener, Response.ErrorListener errorListener) {
    this.errorListener = errorListener;
    this.successListener = successListener;
  }

  public void clear() {
    errorListener = null;
    successListener = null;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // Nulling only after the call means a listener that throws stays registered.
    Response.ErrorListener listener = errorListener;
    if (listener != null) {
      listener.onErrorResponse(error);
      errorListener = null;
    }
  }

  @Override
  public void onResponse(T response) {
    Response.Listener<T> listener = successListener;
    if (listener != null) {
      listener.onResponse(response);
      successListener = null;
    }
    clear(); //直接清空参数
  }
}
