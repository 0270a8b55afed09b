/*
 * Consumes every touch: onTouch returns true for all events, so the view it is set on swallows
 * them and its own onTouchEvent is not called.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.cyvolio.photoview.common.widget.ErrorBlankView;

public class BlankViewTouchListener implements View.OnTouchListener {

  public final ErrorBlankView view;

  public BlankViewTouchListener(ErrorBlankView view) {
    this.view = view;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
