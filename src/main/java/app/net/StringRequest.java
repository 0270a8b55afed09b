package app.net;

import b.b.a.a.f;
import b.b.a.m;
import b.b.a.o;
import b.b.a.s;

import org.json.JSONObject;

public class StringRequest extends BaseRequest<String> {

  public StringRequest(int method, String url, JSONObject body,
      s.b_2<String> listener, s.a_2 errorListener) {
    super(method, url, body, listener, errorListener);
  }

  public StringRequest(String url, s.b_2<String> listener, s.a_2 errorListener) {
    // Method 0 with no body; the body becomes an empty string.
    this(0, url, null, listener, errorListener);
  }

  @Override
  public s<String> a(m response) {
    String str;
    // Any exception while decoding is returned wrapped in o instead of being thrown.
    try {
      str = new String(response.b,
          f.a(response.c, "utf-8"));
      return s.a(str, f.a(response));
    } catch (Exception e) {
      return s.a(new o(e));
    }
  }
}
