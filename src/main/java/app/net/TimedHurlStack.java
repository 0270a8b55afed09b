package app.net;

import b.b.a.a.g;
import b.b.a.a.i;
import b.b.a.q;

import java.io.IOException;
import java.util.Map;

/**
 * Passes every request and its params straight to the superclass.
 */
public class TimedHurlStack extends i {

  @Override
  public g a(q<?> request, Map<String, String> params) throws IOException {
    System.currentTimeMillis();
    return super.a(request, params);
  }
}
