package app.net;

import b.b.a.s;
import b.b.a.x;

public class ResponseCallbacks<T> implements s.a_2, s.b_2<T> {

  public s.a_2 errorListener;
  public s.b_2<T> successListener;

  public ResponseCallbacks(s.b_2<T> successListener, s.a_2 errorListener) {
    this.errorListener = errorListener;
    this.successListener = successListener;
  }

  public void clear() {
    errorListener = null;
    successListener = null;
  }

  /**
   * Each listener is nulled after firing, so each fires at most once.
   */
  @Override
  public void a(x error) {
    // Read into a local so clear() between the check and the call cannot cause a null call.
    s.a_2 listener = errorListener;
    if (listener != null) {
      listener.a(error);
      errorListener = null;
    }
  }

  @Override
  public void a(T response) {
    s.b_2<T> listener = successListener;
    if (listener != null) {
      listener.a(response);
      successListener = null;
    }
    // Drops the error listener too, so a later error after success does nothing.
    clear(); //直接清空参数
  }
}
