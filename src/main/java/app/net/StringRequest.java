/*
 * Volley request whose result is the response body decoded as a String. It uses the charset named
 * in the Content-Type header, or UTF-8 when none is given, and takes its cache entry fields from
 * the response headers.
 */
package app.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

public class StringRequest extends BaseRequest<String> {

  public StringRequest(int method, String url, JSONObject body,
      Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, body, listener, errorListener);
  }

  public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    // Method 0 is Volley's GET. BaseRequest turns the null body into an empty string, and getBody
    // then defers to Volley for GET.
    this(0, url, null, listener, errorListener);
  }

  @Override
  public Response<String> parseNetworkResponse(NetworkResponse response) {
    String str;
    // Any exception while decoding is returned wrapped in ParseError instead of being thrown.
    try {
      str = new String(response.data,
          HttpHeaderParser.parseCharset(response.headers, "utf-8"));
      return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
    } catch (Exception e) {
      return Response.error(new ParseError(e));
    }
  }
}
