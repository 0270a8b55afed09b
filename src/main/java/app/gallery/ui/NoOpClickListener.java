/*
 * Shared stateless click listener that ignores clicks, so its single INSTANCE can be reused
 * anywhere.
 */
package app.gallery.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
