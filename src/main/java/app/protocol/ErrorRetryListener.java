/*
 * Retries a failed page load: clears the error view, shows the loading state, then reloads
 * activity.pageUrl, all through XLProtocolActivity's static helpers.
 */
package app.protocol;

import android.view.View;

import com.cyvolio.photoview.protocol.XLProtocolActivity;

/**
 * Retry on the error view: back to the loading state and load the page again.
 */
public class ErrorRetryListener implements View.OnClickListener {

    public final XLProtocolActivity activity;

    public ErrorRetryListener(XLProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading state shown here lasts until ProtocolWebViewClient.onPageFinished hides it,
        // or until a new error shows the error view again.
        XLProtocolActivity.hideErrorOf(activity);
        XLProtocolActivity.showLoadingOf(activity);
        XLProtocolActivity.loadUrlOf(activity, activity.pageUrl);
    }
}
