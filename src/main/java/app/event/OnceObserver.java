/*
 * Wraps an observer so each value set on a SingleLiveEvent reaches it at most once: delivering
 * consumes the event's shared pending flag, so later notifications skip it.
 */
package app.event;

import androidx.lifecycle.Observer;

public class OnceObserver<T> implements Observer<T> {
  public final SingleLiveEvent<T> singleEvent;
  public final Observer<? super T> observer;

  public OnceObserver(SingleLiveEvent<T> event, Observer<? super T> observer) {
    singleEvent = event;
    this.observer = observer;
  }

  @Override
  public void onChanged(T t) {
    // Deliver only while a value is pending, consuming it
    if (SingleLiveEvent.getPending(singleEvent).compareAndSet(true, false)) {
      observer.onChanged(t);
    }
  }
}
