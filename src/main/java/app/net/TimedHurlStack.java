/*
 * HurlStack subclass whose executeRequest passes the request and additional headers to HurlStack
 * and returns its response unchanged.
 */
package app.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.util.Map;

public class TimedHurlStack extends HurlStack {

  @Override
  public HttpResponse executeRequest(Request<?> request, Map<String, String> params) throws IOException, AuthFailureError {
    System.currentTimeMillis();
    return super.executeRequest(request, params);
  }
}
