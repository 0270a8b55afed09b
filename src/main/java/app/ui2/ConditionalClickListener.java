/*
 * Forwards each click to the owner's onAction when enabled, fixed at construction, is true, and
 * ignores clicks otherwise.
 */
package app.ui2;

import android.view.View;

public class ConditionalClickListener implements View.OnClickListener {
  public final GuideMaskView owner;
  public final boolean enabled;

  public ConditionalClickListener(GuideMaskView owner, boolean enabled) {
    this.owner = owner;
    this.enabled = enabled;
  }

  @Override
  public void onClick(View v) {
    if (enabled) {
      owner.onAction();
    }
  }
}
