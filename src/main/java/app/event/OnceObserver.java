package app.event;

import a.k.t;

/**
 * Wraps an observer so each pending value reaches it at most once, through whichever wrapper
 * clears the flag first.
 */
public class OnceObserver<T> implements t<T> {
  public final SingleLiveEvent<T> singleEvent;
  public final t<? super T> observer;

  public OnceObserver(SingleLiveEvent<T> event, t<? super T> observer) {
    singleEvent = event;
    this.observer = observer;
  }

  @Override
  public void a(T t) {
    // Deliver only while a value is pending, consuming it
    if (SingleLiveEvent.getPending(singleEvent).compareAndSet(true, false)) {
      observer.a(t);
    }
  }
}
