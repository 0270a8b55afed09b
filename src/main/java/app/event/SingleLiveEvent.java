/*
 * A MutableLiveData that hands each set value to one observer, once. Every registered observer is
 * wrapped in a OnceObserver, and setValue raises the shared pending flag. The first wrapper
 * notified clears the flag, so other observers see nothing, and neither does an observer attaching
 * later to which LiveData replays the latest value.
 */
package app.event;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

  private static final String TAG = "SingleLiveEvent";

  public final AtomicBoolean pending = new AtomicBoolean(false);

  public static AtomicBoolean getPending(SingleLiveEvent event) {
    return event.pending;
  }

  @Override
  public void observe(LifecycleOwner owner, Observer<? super T> observer) {

    if (hasActiveObservers()) {
      Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
    }

    super.observe(owner, new OnceObserver<T>(this, observer));
  }

  @Override
  public void setValue(T t) {
    // Raised before super.setValue so a wrapper invoked from that call finds the value pending.
    pending.set(true);
    super.setValue(t);
  }
}
