package app.event;

import a.k.l;
import a.k.s;
import a.k.t;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends s<T> {

  private static final String TAG = "SingleLiveEvent";

  public final AtomicBoolean pending = new AtomicBoolean(false);

  public static AtomicBoolean getPending(SingleLiveEvent event) {
    return event.pending;
  }

  @Override
  public void a(l owner, t<? super T> observer) {

    if (b()) {
      Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
    }

    // Every registration is wrapped; with several observers, only the first wrapper to run
    // consumes the pending value.
    super.a(owner, new OnceObserver<T>(this, observer));
  }

  @Override
  public void b(T t) {
    // Raised before super.b so a wrapper invoked from that call finds the value pending.
    pending.set(true);
    super.b(t);
  }
}
