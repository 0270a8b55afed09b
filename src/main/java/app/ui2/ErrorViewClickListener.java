/*
 * Forwards a click to the listener that ErrorBlankView.getListener returns for the wrapped view,
 * and does nothing while that listener is null.
 */
package app.ui2;

import android.view.View;

import com.cyvolio.photoview.common.widget.ErrorBlankView;

public class ErrorViewClickListener implements View.OnClickListener {
    public final ErrorBlankView errorView;

    public ErrorViewClickListener(ErrorBlankView view) {
        this.errorView = view;
    }

    @Override
    public void onClick(View v) {
        if (ErrorBlankView.getListener(errorView) != null) {
            ErrorBlankView.getListener(errorView).onClick(v);
        }
    }
}
